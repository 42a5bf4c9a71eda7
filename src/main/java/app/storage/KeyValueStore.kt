/*
 * Wraps one private SharedPreferences file, opened through the app-wide context, for boolean reads
 * and writes; getStore opens a file by name on each call.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import com.app.main.App

/**
 * A named preferences file, such as "app_config".
 */
class KeyValueStore private constructor(private val prefs: SharedPreferences) {

    /**
     * apply() queues the disk write and returns at once.
     */
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    companion object {
        @JvmStatic
        fun getStore(name: String) =
            KeyValueStore(App.getContext().getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
