package core.data.config

import core.util.common.PrefsHelper

/**
 * The settings screen's check switch, kept in the app's preferences so it survives a restart.
 */
class SettingsManager private constructor() {

    /**
     * Reads false until setChecked has stored a value.
     */
    fun isChecked(): Boolean = PrefsHelper.getBoolean(KEY_CHECKED)

    fun setChecked(checked: Boolean) {
        PrefsHelper.put(KEY_CHECKED, checked)
    }

    companion object {
        private const val KEY_CHECKED = "settings_checked"
        /**
         * Built along with the companion; every caller shares this one instance.
         */
        private val instance = SettingsManager()

        @JvmStatic
        fun getInstance(): SettingsManager = instance
    }
}
