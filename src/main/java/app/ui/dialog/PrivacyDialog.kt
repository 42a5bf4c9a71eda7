/*
 * Asks the user to confirm withdrawing consent to the privacy policy and user agreement. A
 * confirmation is reported through an optional ConfirmListener, which the caller registers with
 * setClickListener before the user taps; cancel only dismisses.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView

import app.common.onClick
import app.common.prepareLayout
import com.common.text.TextBuilder
import com.dj.bus.shuntong.R

class PrivacyDialog(val activity: Activity) : BaseDialog(activity) {

    interface ConfirmListener {
        fun onConfirm()
    }

    /**
     * Stays null unless setClickListener is called, and in that case the confirm tap only
     * dismisses the dialog.
     */
    private var clickListener: ConfirmListener? = null

    fun getClickListener(): ConfirmListener? {
        return clickListener
    }

    fun setClickListener(clickListener: ConfirmListener) {
        this.clickListener = clickListener
    }

    override fun getLayoutId(): Int {
        return 2131492922
    }

    override fun initViews() {
        activity.prepareLayout(findViewById<FrameLayout>(R.id.fl_container),1)
        findViewById<TextView>(R.id.tv_sure).onClick {
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            getClickListener()?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).onClick {
            dismiss()
        }
        // The message is built in pieces so the app name, read through the com.umeng.umzid R
        // class, can be inserted at three points in the fixed Chinese text.
        TextBuilder.from(findViewById<TextView>(R.id.tv_content))
            .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            .append(context.getString(com.umeng.umzid.R.string.app_name)).append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            .append(context.getString(com.umeng.umzid.R.string.app_name)).append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            .append(context.getString(com.umeng.umzid.R.string.app_name)).append("的服务。确定撤销?")
            .show()
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun getInAnimator(): AnimatorSet? {
        return null
    }

    override fun getOutAnimator(): AnimatorSet? {
        return null
    }
}
