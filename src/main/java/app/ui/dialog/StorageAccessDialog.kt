/*
 * Dims the screen behind it at 0.8. The confirm button notifies the optional listener and then
 * closes the dialog, and cancel only closes it. The listener can be set or replaced at any time
 * before a click.
 */
package app.ui.dialog

import android.app.Activity
import android.widget.TextView

import app.common.onClick
import com.dj.bus.shuntong.R

/**
 * Explains why all-files access is needed; [key] is the permission key of the caller (2 storage).
 */
class StorageAccessDialog(activity: Activity, key: Int) : BaseDialog(activity) {

    interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_storage_access

    override fun initViews() {
        findViewById<TextView>(R.id.tv_storage_confirm).onClick {
            // A null listener skips the callback, but the dialog still closes.
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_storage_cancel).onClick {
            dismiss()
        }
    }

    override fun getDimAmount(): Float = 0.8f
}
