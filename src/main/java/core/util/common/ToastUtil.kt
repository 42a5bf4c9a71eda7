/*
 * Shows short toasts through the app-wide context; showInfo does the same as show.
 */
package core.util.common

import android.widget.Toast
import com.app.main.App

object ToastUtil {
    @JvmStatic
    fun show(message: String?) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showInfo(message: String?) = show(message)
}
