/*
 * Stores booleans, ints, longs and floats under a key, and anything else as text. Only booleans
 * and strings can be read back. A missing boolean gives the default, false unless one is passed,
 * and a missing string gives null.
 */
package core.util.common

import android.content.Context
import android.content.SharedPreferences
import com.app.main.App

/**
 * The app's default preferences store; every screen reads and writes its keys here.
 */
object PrefsHelper {
    /**
     * Looked up on each access rather than held; the platform returns the same instance for the
     * same file name.
     */
    private val prefs: SharedPreferences
        get() = App.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun put(key: String, value: Any) {
        val editor = prefs.edit()
        // Any other type, such as the Double 1.5, is stored as its text "1.5" and must be read
        // back with getString.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply() returns before the disk write finishes.
        editor.apply()
    }

    @JvmStatic
    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)
}
