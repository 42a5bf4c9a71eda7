package com.citybus.app.busline.dialog

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.app.ui.BaseDialogFragment
import com.dj.bus.shuntong.R

/**
 * The "locating..." box of the city screen; [setState] 3 turns it into the failed message.
 */
class AddressDialog : BaseDialogFragment() {

    private var state = 0

    fun setState(state: Int) {
        this.state = state
        // Before the view exists only the state is kept, and initView shows it later.
        view?.let { showState(it) }
    }

    // Each new attempt starts in the locating state.
    override fun show(manager: FragmentManager, tag: String?) {
        state = 0
        super.show(manager, tag)
    }

    override fun getLayoutId(): Int = R.layout.dialog_address

    override fun getEnterAnimation(): Int = 0

    override fun initView(view: View, savedInstanceState: Bundle?) {
        showState(view)
    }

    private fun showState(view: View) {
        // Every state other than 3 shows the locating look.
        val failed = state == 3
        view.findViewById<ProgressBar>(R.id.pb_address).visibility = if (failed) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.tv_address_state).text = if (failed) "定位失败，请稍后重试" else "正在定位..."
    }

    override fun hasNoTitle(): Boolean = true

    // 0 keeps the box at its content's width.
    override fun getWidthRatio(): Float = 0f
}
