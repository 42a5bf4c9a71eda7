package core.widget.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import app.common.onClick
import app.ui.dialog.BaseDialog
import com.dj.bus.shuntong.R

/**
 * Offers a new version; "update" opens [downloadUrl] in the browser. A [mustUpdate] version can't
 * be put off: no "later" button and the dialog can't be cancelled.
 */
class UpdateDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_update

    override fun initViews() {
        // A forced update also ignores back presses and taps outside.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_update_version).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_update_body).text = versionBody
        findViewById<TextView>(R.id.tv_update_confirm).onClick {
            // Uri.parse does not check the URL; if no app can view it, startActivity throws
            // ActivityNotFoundException.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            // A forced update stays open after the browser starts, so coming back to the app still
            // shows it.
            if (!mustUpdate) dismiss()
        }
        findViewById<TextView>(R.id.tv_update_later).apply {
            // The later button is hidden only for a forced update; its click handler is set either
            // way.
            visibility = if (mustUpdate) View.GONE else View.VISIBLE
            onClick { dismiss() }
        }
    }

    override fun getDimAmount(): Float = 0.8f
}
