/*
 * Reports whether the active network is connected, using the connectivity service of the app-wide
 * context.
 */
package app.core.common

import android.content.Context
import android.net.ConnectivityManager
import com.app.main.App

object NetworkUtil {
    @JvmStatic
    fun isConnected(): Boolean {
        val manager = App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the left side is null, so the result is false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
