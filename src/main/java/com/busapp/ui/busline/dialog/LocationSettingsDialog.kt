package com.busapp.ui.busline.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import app.common.onClick
import com.app.ui.BaseDialogFragment
import com.dj.bus.shuntong.R

/**
 * Tells that the system location switch is off and offers to open its settings page.
 */
class LocationSettingsDialog : BaseDialogFragment() {

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_location_settings

    override fun getEnterAnimation(): Int = 0

    override fun initView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_location_confirm).onClick {
            // The listener runs before dismiss, while the dialog is still attached.
            listener?.onConfirm()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_location_cancel).onClick {
            // Cancel reports too, so the caller hears of either choice.
            listener?.onCancel()
            dismiss()
        }
    }

    // true makes the base drop the title bar.
    override fun hasNoTitle(): Boolean = true

    override fun getWidthRatio(): Float = 0.8f
}
