package app.common.util

import android.provider.Settings
import com.app.main.App

/**
 * Needs App.onCreate to have run, since it reads App's context.
 */
object DeviceUtil {

    /**
     * The device's ANDROID_ID, sent with feedback.
     */
    @JvmStatic
    fun getDeviceId() = Settings.Secure.getString(App.getContext().contentResolver, Settings.Secure.ANDROID_ID)
}
