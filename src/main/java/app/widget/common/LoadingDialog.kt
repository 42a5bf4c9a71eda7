package app.widget.common

import android.app.Activity

import app.ui.dialog.BaseDialog
import com.dj.bus.shuntong.R

/**
 * A small "loading" box (progress bar and text) shown while a search or a location fix runs.
 */
class LoadingDialog(activity: Activity) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_loading

    /**
     * Nothing is bound: the dialog shows its layout as it stands.
     */
    override fun initViews() {
    }

    override fun getDimAmount(): Float = 0.3f
}
