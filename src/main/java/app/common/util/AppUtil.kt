/*
 * Reads this package's version name from the package manager, giving an empty string when it is
 * null.
 */
package app.common.util

import com.app.main.App

object AppUtil {
    @JvmStatic
    fun getVersionName(): String {
        val context = App.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
