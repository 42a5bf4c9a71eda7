package app.data.common.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.main.base.BaseActivity2
import com.dj.bus.shuntong.R
import lib.util.core.StatusBarHelper

/**
 * A web page under a title bar with a back button; opened through [WebUtils.open].
 */
class WebActivity : BaseActivity2() {

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.applyTo(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(WebUtils.EXTRA_TITLE)
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.web_view)
        // JavaScript runs only for type 1 pages; an intent without a type counts as 0.
        webView.settings.javaScriptEnabled = intent.getIntExtra(WebUtils.EXTRA_TYPE, 0) == 1
        // Links followed from the page stay in this screen instead of opening a browser.
        webView.webViewClient = WebViewClient()
        // Throws when the intent has no url; WebUtils.open always puts one.
        webView.loadUrl(intent.getStringExtra(WebUtils.EXTRA_URL)!!)
    }
}
