/*
 * Confirmation dialog that fills its container through prepareLayout. The commit button calls the
 * registered listener's onConfirm and then closes the dialog. The cancel button only closes it.
 */
package app.feature.bus.station.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import app.common.prepareLayout

import com.dj.bus.shuntong.R

import app.ui.dialog.BaseDialog

class BusStationDialog(private var context: Context) : BaseDialog(context) {

    /**
     * Null until set; commit then just dismisses.
     */
    private var listener: OnConfirmListener?=null

    // layout resource id
    override fun getLayoutId(): Int
        = 2131492903

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // The cast fails unless the dialog was built with an Activity context.
        val activity = context as Activity
        activity.prepareLayout(findViewById<FrameLayout>(R.id.fl_container),1)

        findViewById<TextView>(R.id.bt_commit).setOnClickListener {
            // The listener runs before dismiss is called.
            listener?.onConfirm()
            dismiss()
        }

        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
          dismiss()
        }
    }
   fun getCustomView(): Nothing? {
        return null
    }

    fun getExtraView(): Nothing? {
        return null
    }

    interface OnConfirmListener {
        fun onConfirm()
    }


    override fun getDimAmount(): Float
        = 0.8f
}
