/*
 * Checks FeedbackActivity. The type radios set feedbackType and recolour, the jubao_type extra
 * switches the title, the contact dialog copies a number to the clipboard, and submit validation
 * refuses bad input. A refusal is proven by the view model's scope having no child jobs, so
 * nothing was launched from the submit.
 */
package com.app.main.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.dj.bus.shuntong.R
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @After
    fun tearDown() = stopKoin()

    private fun start(intent: Intent? = null) =
        Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()

    private fun textColor(a: FeedbackActivity, id: Int) = a.findViewById<TextView>(id).currentTextColor

    @Test
    fun typeRadioSetsTheTypeAndRecolours() {
        val a = start()
        a.findViewById<View>(R.id.rb_jy).performClick()
        assertEquals(3, a.feedbackType)
        assertEquals(a.resources.getColor(R.color.radio_text_selected), textColor(a, R.id.rb_jy))
        // Only the chosen radio takes the selected colour; rb_gz, not chosen, keeps the normal
        // one.
        assertEquals(a.resources.getColor(R.color.radio_text_normal), textColor(a, R.id.rb_gz))
    }

    @Test
    fun reportVariantShowsItsTitle() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java)
            .putExtra("jubao_type", 11)
        // With extra 11, the title is the report variant's; no other value is exercised.
        assertEquals("投诉举报", start(intent).findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun contactDialogCopiesTheNumber() {
        val a = start()
        a.findViewById<View>(R.id.tv_lxkf).performClick()
        // The latest dialog is the contact dialog that tv_lxkf just opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_copy_qq_number).performClick()
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("123456789", clip.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    /** Fills the form, taps submit and checks the toast; nothing may be launched towards the backend. */
    private fun submitIsRefused(phone: String, content: String, toast: String) {
        val a = start()
        a.findViewById<EditText>(R.id.et_phone).setText(phone)
        a.findViewById<EditText>(R.id.et_idea).setText(content)
        a.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        // An empty children sequence shows that no coroutine is running under viewModelScope.
        assertFalse(a.viewModel.viewModelScope.coroutineContext.job.children.any())
        assertFalse(a.isFinishing)
    }

    /**
     * Ten digits, one short of the eleven-digit number the blank-content case uses, triggers the
     * phone message.
     */
    @Test
    fun aTenDigitPhoneIsRefused() = submitIsRefused("1381234567", "车来得太慢", "请输入正确的手机号码")

    /**
     * Whitespace-only content counts as blank, so a valid phone alone doesn't let the form
     * through.
     */
    @Test
    fun blankContentIsRefused() = submitIsRefused("13812345678", "   ", "反馈内容或者联系人不能为空")
}
