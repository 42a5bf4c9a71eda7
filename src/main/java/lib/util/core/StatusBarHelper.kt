package lib.util.core

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarHelper {
    /** Pads the top bar by the status bar's height so its content sits below the bar. */
    @JvmStatic
    fun applyTo(activity: Activity, topBar: View) {
        ImmersionBar.setTitleBar(activity, topBar)
    }

    /** Draws under a transparent status bar with dark icons. */
    @JvmStatic
    fun install(activity: Activity) {
        // Nothing takes effect until init(). Dark icons suit the light content drawn behind the
        // transparent bar.
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(true).init()
    }
}
