package app.permission

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

/**
 * Asks the system for runtime permissions: `PermissionRequester(activity).request(*perms).onResult { }`.
 * The result is granted only when every permission asked for was granted.
 */
class PermissionRequester(private val activity: FragmentActivity) {

    class Result(val granted: Boolean)

    /**
     * Stays empty until request is called; an empty request comes back as not granted through the
     * empty-map rule.
     */
    private var permissions: Array<out String> = emptyArray()

    fun request(vararg permissions: String): PermissionRequester {
        this.permissions = permissions
        return this
    }

    fun onResult(callback: (Result) -> Unit) {
        // lateinit lets the callback refer to the launcher that register returns.
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        // Registered without a lifecycle so it can be made at any time; it is dropped once answered.
        launcher = activity.activityResultRegistry.register(
            "permission_request_" + nextKey++,
            ActivityResultContracts.RequestMultiplePermissions()
        ) { grants ->
            launcher.unregister()
            // An empty map means the request was interrupted: nothing was granted.
            callback(Result(grants.isNotEmpty() && grants.values.all { it }))
        }
        launcher.launch(arrayOf(*permissions))
    }

    companion object {
        /**
         * Gives every registration its own key, so two pending requests never share one callback.
         */
        private var nextKey = 0
    }
}
