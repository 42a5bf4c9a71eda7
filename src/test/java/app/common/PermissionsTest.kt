/*
 * Drives the checkPermissions extension on a FragmentActivity and checks which dialog it shows and
 * whether its callback runs. askAndAnswer requests location, checks that the explanatory
 * PermissionInfoDialog is up while the system request is pending, and then feeds
 * onRequestPermissionsResult a uniform grant or denial. The tests then check the callback count or
 * the follow-up PermissionDialog. A separate case marks all-files access as errored and expects
 * StorageAccessDialog instead. JUnit makes a fresh instance per test, so calls starts at 0 each
 * time.
 */
package app.common

import android.Manifest
import android.app.AppOpsManager
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ui.dialog.PermissionDialog
import app.ui.dialog.PermissionInfoDialog
import app.ui.dialog.StorageAccessDialog
import com.dj.bus.shuntong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class PermissionsTest {
    /**
     * The application starts a Koin context, and Koin refuses a second start, so each test stops
     * it for the next test's application.
     */
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()
    private var calls = 0

    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun grantedPermissionsRunTheCallbackAtOnce() {
        // With the permissions already granted, the callback runs synchronously and no dialog is
        // created.
        shadowOf(app).grantPermissions(*LOCATION_PERMISSIONS)
        activity().checkPermissions(3, LOCATION_PERMISSIONS) { calls++ }
        assertEquals(1, calls)
        assertNull(ShadowDialog.getLatestDialog())
    }

    /** Asks for location from a screen, checks the info dialog while the system asks, then answers. */
    private fun askAndAnswer(grant: Boolean): FragmentActivity {
        val a = activity()
        a.checkPermissions(3, LOCATION_PERMISSIONS) { calls++ }
        val info = ShadowDialog.getLatestDialog() as PermissionInfoDialog
        assertTrue(info.isShowing)
        assertEquals("位置权限使用说明", info.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(0, calls)

        // Robolectric records the activity's last permission request; its request code and array
        // are echoed back below so the activity can match the answer to its request.
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(LOCATION_PERMISSIONS.toList(), request.requestedPermissions.toList())
        // Granting in the shadow application as well keeps the real permission state consistent
        // with the answer array.
        if (grant) shadowOf(app).grantPermissions(*LOCATION_PERMISSIONS)
        val answer = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { answer })
        // Either answer closes the info dialog.
        assertFalse(info.isShowing)
        return a
    }

    @Test
    fun grantAfterTheSystemPromptRunsTheCallback() {
        askAndAnswer(grant = true)
        assertEquals(1, calls)
    }

    @Test
    fun refusalShowsThePermissionDialogWhichOpensTheAppSettings() {
        val a = askAndAnswer(grant = false)
        assertEquals(0, calls)
        val dialog = ShadowDialog.getLatestDialog() as PermissionDialog
        assertTrue(dialog.isShowing)
        assertEquals("无法使用位置权限", dialog.findViewById<TextView>(R.id.tv_lose_permissions_title).text.toString())
        dialog.findViewById<View>(R.id.tv_lose_permissions_sure).performClick()
        // Tapping confirm starts the app-details settings screen for this package through a
        // package: URI and also dismisses the dialog.
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:" + app.packageName, intent.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun storageKeyWithoutAllFilesAccessOpensItsSettings() {
        // Adds an external directory and sets the all-files-access app-op to MODE_ERRORED, so the
        // app sees that access as not granted.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            "android:manage_external_storage", app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED
        )
        val a = activity()
        a.checkPermissions(2, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { calls++ }
        val dialog = ShadowDialog.getLatestDialog() as StorageAccessDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_storage_confirm).performClick()
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, shadowOf(a).nextStartedActivity.action)
        assertFalse(dialog.isShowing)
        // The callback never runs on this path, even after confirm sends the user to settings.
        assertEquals(0, calls)
    }
}
