/*
 * Writes debug messages to Logcat under one fixed tag.
 */
package common.util.helper

import android.util.Log

object LogUtils {
    @JvmStatic
    fun log(message: String) {
        Log.d("LogUtils", message)
    }
}
