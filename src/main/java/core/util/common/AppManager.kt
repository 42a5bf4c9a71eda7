/*
 * Tracks live activities through lifecycle callbacks. Each activity is added when created and
 * removed when destroyed, and exitApp finishes every tracked one. There is one shared instance,
 * which App registers once.
 */
package core.util.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the open activities (App registers it as lifecycle callbacks) so the app can close them all.
 */
class AppManager private constructor() : Application.ActivityLifecycleCallbacks {

    private val activities = mutableListOf<Activity>()

    fun exitApp() {
        // A copy is iterated so that removals from the live list cannot disturb the loop.
        activities.toList().forEach { it.finish() }
        // Cleared at once, so destroy callbacks that arrive later find nothing to remove.
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Added on creation, so the list stays in creation order.
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getInstance(): AppManager = instance
    }
}
