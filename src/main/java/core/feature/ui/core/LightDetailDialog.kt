/*
 * BaseDialog calls initViews from onCreate after setting the layout, so the views exist when the
 * light's icon, name and description are bound. The close button dismisses the dialog.
 */
package core.feature.ui.core

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import app.common.onClick
import app.ui.dialog.BaseDialog
import com.dj.bus.shuntong.R

/**
 * Shows one warning light's icon, name and description.
 */
class LightDetailDialog(activity: Activity, private val item: LightItem) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_light_detail

    override fun initViews() {
        findViewById<ImageView>(R.id.iv_light_icon).setImageResource(item.icon)
        findViewById<TextView>(R.id.tv_light_name).text = item.name
        findViewById<TextView>(R.id.tv_light_desc).text = item.desc
        findViewById<TextView>(R.id.tv_light_close).onClick {
            dismiss()
        }
    }

    /**
     * Dims what lies behind the dialog more than the base default of 0.5.
     */
    override fun getDimAmount(): Float = 0.6f
}
