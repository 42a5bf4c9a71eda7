/*
 * Checks two small pieces. MessageDialogFragment's text is read after showNow, which shows it
 * synchronously so its view exists at once; VersionUtil.needUpdate's comparison of dotted versions
 * is checked case by case.
 */
package com.app.main

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dj.bus.shuntong.R
import core.util.common.VersionUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    @After
    fun tearDown() = stopKoin()

    private fun shownMessage(resId: Int?): String {
        val a = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = MessageDialogFragment().apply { messageResId = resId }
        dialog.showNow(a.supportFragmentManager, "message")
        assertTrue(dialog.dialog!!.isShowing)
        return dialog.requireView().findViewById<TextView>(R.id.tvMessage).text.toString()
    }

    @Test
    fun messageDialogShowsItsStringOrTheDefault() {
        assertEquals("城市公交", shownMessage(R.string.app_name))
        // A null resource id falls back to the fragment's default message.
        assertEquals("暂无消息", shownMessage(null))
    }

    @Test
    fun needUpdateOnlyWhenTheLatestVersionIsNewer() {
        // Arguments are current, then latest. Parts compare as numbers, so 9 < 10 makes 1.9.2
        // older than 1.10.0, where a text compare would say otherwise.
        assertTrue(VersionUtil.needUpdate("1.9.2", "1.10.0"))
        assertFalse(VersionUtil.needUpdate("1.0.0", "1.0.0"))
        assertFalse(VersionUtil.needUpdate("2.0.0", "1.9.9"))
        // With versions of unequal length, 1.0.1 is newer than 1.0, but 1.0 is not newer than
        // 1.0.0.
        assertTrue(VersionUtil.needUpdate("1.0", "1.0.1"))
        assertFalse(VersionUtil.needUpdate("1.0.0", "1.0"))
    }
}
