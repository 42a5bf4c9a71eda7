/*
 * Small helpers for views, colors and runtime permissions. The permission path starts at
 * checkPermissions. For key 2 on Android R and later, it checks all-files access and can send the
 * user to the system settings screen. In every other case, it checks each permission through
 * allPermissionsGranted and isPermissionGranted. It asks through PermissionRequester only when one
 * is missing, showing PermissionInfoDialog while waiting and PermissionDialog after a refusal.
 */
package app.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.app.main.App

import app.ui.dialog.PermissionDialog
import app.ui.dialog.PermissionInfoDialog
import app.ui.dialog.StorageAccessDialog
import app.permission.PermissionRequester

fun Activity.prepareLayout(viewGroup: ViewGroup, layoutRes: Int = 0) {
}

/**
 * Hides the soft keyboard for the window identified by this view's window token.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

fun Context.getCompatColor(@ColorRes id: Int): Int {
    return ContextCompat.getColor(this, id)
}

fun View.getColor(@ColorRes id: Int): Int {
    return context.getCompatColor(id)
}

private val mainHandler = Handler(Looper.getMainLooper())
private val activityHandler = Handler(Looper.getMainLooper())
private val fragmentHandler = Handler(Looper.getMainLooper())
private val viewHandler = Handler(Looper.getMainLooper())

/**
 * The listener receives a plain View and casts it back to T, so block gets the typed receiver.
 */
fun <T : View> T.onClick(block: (T) -> Unit) {
    setOnClickListener { block(it as T) }
}

/**
 * Resolves the theme attribute into this TypedValue with resolveRefs set to true, then returns the
 * resourceId field.
 */
fun TypedValue.resolveResourceId(@AttrRes res: Int, theme: Resources.Theme): Int {
    theme.resolveAttribute(res, this, true)
    return resourceId
}

fun Activity.invokeCallback(callback: (() -> Unit)?) {
    callback?.invoke()
}

/**
 * Request code for the all-files-access settings screen; that result arrives in the activity's
 * onActivityResult, not here.
 */
val REQUEST_CODE = 1111

fun isPermissionGranted(permission: String): Boolean {
    // Below Android M, this returns true without asking the system.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || ContextCompat.checkSelfPermission(App.getContext(), permission) == PackageManager.PERMISSION_GRANTED
}

@SuppressLint("CheckResult")
fun FragmentActivity.checkPermissions(
    key: Int,
    permissions: Array<String>,
    onGranted: (() -> Unit)?
) {
    // Key 2 takes the all-files-access branch only on Android R and later; on older versions it
    // falls through to the runtime-permission check.
    if (key == 2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                val storageAccessDialog = StorageAccessDialog(this,key)
                storageAccessDialog.setOnConfirmListener(object : StorageAccessDialog.OnConfirmListener {
                    override fun onConfirm() {
                        val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        startActivityForResult(intent,
                            REQUEST_CODE
                        )
                    }
                })
                storageAccessDialog.show()
                // onGranted is not invoked on this path even if the user grants access in
                // settings.
                return
            }
            onGranted?.invoke()
            return
        }

    }
    if (allPermissionsGranted(*permissions)) {
        onGranted?.invoke()
    } else {
        // The info dialog stays open during the request and is dismissed on both outcomes.
        val confirmDialog = PermissionInfoDialog(this, key)
        confirmDialog.show()

        PermissionRequester(this).request(*permissions).onResult { result ->
            if (result.granted) {
                confirmDialog.dismiss()
                onGranted?.invoke()
            } else {
                confirmDialog.dismiss()
                val permissionDialog = PermissionDialog(this, key)
                permissionDialog.show()
            }
        }
    }
}

fun allPermissionsGranted(vararg permissions: String?): Boolean {
    // all() on an empty array is true, so allPermissionsGranted() with no arguments returns true;
    // a null element throws through !!.
    return permissions.all { isPermissionGranted(it!!) }
}

fun Activity.invokeIfNotNull(callback: (() -> Unit)?) {
    callback?.let {
        return it()
    }

}

val LOCATION_PERMISSIONS = arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION,
    android.Manifest.permission.ACCESS_FINE_LOCATION,
    android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
)
