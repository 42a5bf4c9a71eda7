/*
 * Shows a missing-permission notice chosen by an integer type, with a title, an instruction line
 * and a button that opens this app's system settings page. BaseDialog drives it through
 * getLayoutId, initViews, getDimAmount and the two animator hooks. initViews reads the activity
 * field, which is filled in the init block during construction. Both buttons end by dismissing the
 * dialog.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.FrameLayout
import android.widget.TextView

import app.common.onClick
import app.common.prepareLayout
import com.dj.bus.shuntong.R

/**
 * Shown when a permission is missing; [type] 1 camera, 2 storage, 3 location, 4 album.
 * Confirming opens the app's system settings page.
 */
class PermissionDialog(context : Activity, private var type: Int) : BaseDialog(context) {

    /**
     * Keeps the constructor's Activity so initViews and the confirm handler can read the app name
     * and start the settings screen. It is assigned once in init and never cleared here.
     */
    var activity:Activity?=null
    init {
        activity=context
    }

    override fun getLayoutId(): Int {
        return 2131492925
    }

    override fun initViews() {
        (activity as Activity).prepareLayout(findViewById<FrameLayout>(R.id.fl_ad_select_temperature),1)
        // A type other than 1 to 4 matches no branch, so both text views keep whatever text the
        // layout supplies.
        when(type){
            1 ->{
                findViewById<TextView>(R.id.tv_lose_permissions_title).setText("无法使用相机")
                // Each instruction splices the app name, read from the com.umeng.umzid R class,
                // into a fixed settings path that ends with that permission's own step.
                findViewById<TextView>(R.id.tv_lose_permissions_details).setText("在【设置】>【应用程序】>【"+activity?.resources?.getString(com.umeng.umzid.R.string.app_name)
                        +"】>【权限】>【相机】中启用照相机")
            }
            2->{
                findViewById<TextView>(R.id.tv_lose_permissions_title).setText("无法使用存储权限")
                findViewById<TextView>(R.id.tv_lose_permissions_details).setText("在【设置】>【应用程序】>【"+activity?.resources?.getString(com.umeng.umzid.R.string.app_name)
                        +"】>【权限】>【存储】中启用照片存储权限")
            }
            3->{
                findViewById<TextView>(R.id.tv_lose_permissions_title).setText("无法使用位置权限")
                findViewById<TextView>(R.id.tv_lose_permissions_details).setText("在【设置】>【应用程序】>【"+activity?.resources?.getString(com.umeng.umzid.R.string.app_name)
                        +"】>【权限】>【位置】中启用位置权限")
            }
            4->{
                findViewById<TextView>(R.id.tv_lose_permissions_title).setText("无法使用相册")
                findViewById<TextView>(R.id.tv_lose_permissions_details).setText("在【设置】>【应用程序】>【"+activity?.resources?.getString(com.umeng.umzid.R.string.app_name)
                        +"】>【权限】> 中启用照片权限")
            }
        }
        findViewById<TextView>(R.id.tv_lose_permissions_sure).onClick {
            // ACTION_APPLICATION_DETAILS_SETTINGS with a "package" URI for this app opens its
            // details page, where the user can grant the permission by hand.
            val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.setData(Uri.fromParts("package", activity?.getPackageName(), null))
            activity?.startActivity(intent)
            // The dialog closes straight after launching settings, whatever the user does there.
            dismiss()
        }
        findViewById<TextView>(R.id.tv_lose_permissions_cancel).onClick {
            dismiss()
        }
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
