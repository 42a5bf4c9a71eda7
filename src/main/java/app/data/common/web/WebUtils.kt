package app.data.common.web

import android.content.Context
import android.content.Intent

object WebUtils {

    /**
     * WebActivity reads these same keys back, so a renamed key changes both sides together.
     */
    const val EXTRA_URL = "url"
    const val EXTRA_TITLE = "title"
    const val EXTRA_TYPE = "type"

    /**
     * Opens [url] in [WebActivity] under [title]. [type] 1 is an outside page, which may need
     * JavaScript; 0 is one of the agreement pages shipped in assets
     * (`file:///android_asset/<key>.html`).
     */
    @JvmStatic
    fun open(context: Context, url: String, title: String, type: Int) {
        // Nothing is checked here: an empty url or title is passed on as given.
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra(EXTRA_URL, url)
        intent.putExtra(EXTRA_TITLE, title)
        intent.putExtra(EXTRA_TYPE, type)
        context.startActivity(intent)
    }
}
