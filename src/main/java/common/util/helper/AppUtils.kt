package common.util.helper

import android.provider.Settings
import com.app.main.App

/**
 * Any value other than "1", null included, counts as not allowed.
 */
object AppUtils {
    /** True when the device allows mock locations, so a fix may be faked. */
    @JvmStatic
    fun isLocationMocked(): Boolean =
        Settings.Secure.getString(App.getContext().contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION) == "1"
}
