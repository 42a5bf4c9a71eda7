/*
 * Builds the account-deletion confirmation from dialog_account. Type 1 overwrites the title, body
 * and confirm texts with the final-question wording; any other value keeps the layout's own texts.
 * Confirm notifies the listener and then dismisses, while cancel only dismisses.
 */
package core.widget.dialog

import android.app.Activity
import android.widget.TextView

import app.common.onClick
import app.ui.dialog.BaseDialog
import com.dj.bus.shuntong.R

/**
 * Account deletion confirmation: [type] 0 the first question, 1 the second and final one.
 */
class AccountDialog(activity: Activity, private val type: Int) : BaseDialog(activity) {

    interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_account

    override fun initViews() {
        if (type == 1) {
            findViewById<TextView>(R.id.tv_account_title).text = "再次确认注销"
            findViewById<TextView>(R.id.tv_account_content).text = "注销后账号信息及所有数据将被永久清除且无法恢复，确定继续注销吗？"
            findViewById<TextView>(R.id.tv_account_confirm).text = "确认注销"
        }
        findViewById<TextView>(R.id.tv_account_confirm).onClick {
            // With no listener set, confirm just closes the dialog.
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_account_cancel).onClick {
            dismiss()
        }
    }

    override fun getDimAmount(): Float = 0.8f
}
