/*
 * Drives SettingsActivity and follows each row to where it leads. The rows cover the stored check
 * switch, the agreement rows and filing link opening WebActivity with a title and URL, the about
 * and feedback screens, and the two exit flows. exitsAfterConfirm shares the exit flows: it seeds
 * an agreed state and a stored city, opens MainActivity behind settings and runs a confirm step.
 * It then advances the looper past three seconds and expects the reset and both activities
 * finishing.
 */
package com.app.main.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.common.AgreementStatus
import app.data.common.web.WebActivity
import com.app.main.MainActivity
import com.dj.bus.shuntong.R
import core.util.common.PrefsHelper
import core.widget.dialog.AccountDialog
import app.ui.dialog.PrivacyDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @After
    fun tearDown() = stopKoin()

    private fun start() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun tap(a: SettingsActivity, id: Int): Intent {
        a.findViewById<View>(id).performClick()
        // nextStartedActivity removes and returns the oldest unread started intent, so each tap
        // must start exactly one activity for later taps to line up.
        return shadowOf(a).nextStartedActivity
    }

    @Test
    fun checkSwitchFlipsAndIsKeptForTheNextScreen() {
        val a = start()
        assertFalse(a.findViewById<View>(R.id.iv_check).isSelected)
        a.findViewById<View>(R.id.iv_check).performClick()
        assertTrue(a.findViewById<View>(R.id.iv_check).isSelected)
        // A fresh SettingsActivity reads the selected state back, so the flip is persisted, not
        // only held in the view.
        assertTrue(start().findViewById<View>(R.id.iv_check).isSelected)
    }

    @Test
    fun agreementRowsAndFilingLinkOpenTheWebScreen() {
        val a = start()
        val pages = mapOf(
            R.id.rl_ys to ("privacy_agreement" to "隐私协议"),
            R.id.rl_user to ("user_agreement" to "用户协议"),
            R.id.rl_sdk to ("sdk_list_agreement" to "第三方SDK列表"),
            R.id.rl_detailed to ("detailed_list_agreement" to "收集个人信息明示清单")
        )
        for ((row, page) in pages) {
            val intent = tap(a, row)
            val url = "file:///android_asset/${page.first}.html"
            val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
            assertEquals(page.second, web.findViewById<TextView>(R.id.tv_title).text.toString())
            // lastLoadedUrl is what the WebView was asked to load; no page is rendered.
            assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
            a.assets.open(page.first + ".html").close()
        }
        val filing = tap(a, R.id.ll_calender_beian)
        val web = Robolectric.buildActivity(WebActivity::class.java, filing).setup().get()
        assertEquals("备案", web.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery",
            shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun aboutShowsNameAndVersionAndFeedbackOpens() {
        val a = start()
        val about = Robolectric.buildActivity(AboutActivity::class.java, tap(a, R.id.rl_gywm)).setup().get()
        assertEquals("城市公交", about.findViewById<TextView>(R.id.tv_app_name).text.toString())
        assertTrue(about.findViewById<TextView>(R.id.tv_version).text.contains("1.0.0"))
        // The feedback row is checked by its target class only, without starting the screen.
        assertEquals(FeedbackActivity::class.java.name, tap(a, R.id.rl_yjfk).component!!.className)
    }

    /** Agreed state and a stored city, then [confirm] on the settings screen; 3 s later all is reset and closed. */
    private fun exitsAfterConfirm(toast: String, confirm: (SettingsActivity) -> Unit) {
        AgreementStatus.setAgreementStatus(true)
        PrefsHelper.put("city_manager", "北京市")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val a = start()
        confirm(a)
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        // At 2.9 s nothing has happened yet; the next 200 ms crosses 3 s, by which point the reset
        // and the finishing must have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertFalse(a.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertFalse(AgreementStatus.agreementStatus)
        assertEquals("", PrefsHelper.getString("city_manager"))
        assertTrue(a.isFinishing)
        // The main screen finishes too, not just settings.
        assertTrue(main.isFinishing)
    }

    @Test
    fun deleteAccountAsksTwiceThenExits() = exitsAfterConfirm("已注销，3s后将自动退出应用") { a ->
        a.findViewById<View>(R.id.rl_delete).performClick()
        // Confirming the first dialog opens a distinct second AccountDialog rather than reusing
        // the first.
        val first = ShadowDialog.getLatestDialog() as AccountDialog
        first.findViewById<View>(R.id.tv_account_confirm).performClick()
        val second = ShadowDialog.getLatestDialog() as AccountDialog
        assertTrue(second !== first && second.isShowing)
        assertEquals("再次确认注销", second.findViewById<TextView>(R.id.tv_account_title).text.toString())
        second.findViewById<View>(R.id.tv_account_confirm).performClick()
    }

    @Test
    fun revokeThenLeavingAtOnceStillResetsTheAgreement() {
        AgreementStatus.setAgreementStatus(true)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        settings.get().findViewById<View>(R.id.rl_delete_user).performClick()
        (ShadowDialog.getLatestDialog() as PrivacyDialog).findViewById<View>(R.id.tv_sure).performClick()

        // The looper is never advanced here, so the reset cannot rely on the delayed exit; it must
        // already have happened, or run during the back press or destroy.
        settings.get().onBackPressed()
        settings.pause().stop().destroy()

        assertFalse(AgreementStatus.agreementStatus)
    }

    @Test
    fun revokePrivacyNamesTheAppThenExits() = exitsAfterConfirm("已撤销协议，3s后将自动退出应用") { a ->
        a.findViewById<View>(R.id.rl_delete_user).performClick()
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.contains("城市公交"))
        dialog.findViewById<View>(R.id.tv_sure).performClick()
    }
}
