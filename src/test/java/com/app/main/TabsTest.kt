/*
 * Drives MainActivity's bottom tabs by clicking the ll_ rows. It inspects the fragments kept in
 * fl_tab_content, the row selection, the text colours and the second tab's icon. Tab fragments are
 * created on first visit and then hidden and shown rather than replaced, which the container count
 * checks. Recreation must rebuild on tab one without leaving restored duplicates behind, and
 * back-press exits only on a second press within two seconds.
 */
package com.app.main

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dj.bus.shuntong.R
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TabsTest {
    @After
    fun tearDown() = stopKoin()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun textColor(a: MainActivity, id: Int) = a.findViewById<TextView>(id).currentTextColor

    /**
     * createdFromResId gives the resource the drawable was loaded from, so icons are compared by
     * id.
     */
    private fun icon(a: MainActivity, id: Int) = shadowOf(a.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun tabsSwitchFragmentAndMarkTheSelectedTab() {
        val a = start()
        val selected = a.resources.getColor(R.color.tab_text_selected)
        val normal = a.resources.getColor(R.color.tab_text_normal)
        assertTrue(a.findViewById<View>(R.id.ll_one).isSelected)
        assertEquals(selected, textColor(a, R.id.tv_one))

        a.findViewById<View>(R.id.ll_two).performClick()
        // Fragment transactions commit asynchronously on the main looper, so idling runs them
        // before isVisible and isHidden are read.
        idle()
        assertTrue(a.tabTwoFragment!!.isVisible)
        assertTrue(a.tabOneFragment!!.isHidden)
        assertTrue(a.findViewById<View>(R.id.ll_two).isSelected)
        assertFalse(a.findViewById<View>(R.id.ll_one).isSelected)
        assertEquals(selected, textColor(a, R.id.tv_two))
        assertEquals(normal, textColor(a, R.id.tv_one))
        assertEquals(R.mipmap.tab_light_selected, icon(a, R.id.iv_two))

        a.findViewById<View>(R.id.ll_four).performClick()
        idle()
        assertTrue(a.tabFourFragment!!.isVisible)
        assertTrue(a.tabTwoFragment!!.isHidden)
        assertTrue(a.findViewById<View>(R.id.ll_four).isSelected)
        assertFalse(a.findViewById<View>(R.id.ll_two).isSelected)
        assertEquals(selected, textColor(a, R.id.tv_four))
        assertEquals(normal, textColor(a, R.id.tv_two))
        // Leaving tab two swaps its icon back to the normal image.
        assertEquals(R.mipmap.tab_light_normal, icon(a, R.id.iv_two))

        // back to a tab already made: it is shown again, not added twice
        a.findViewById<View>(R.id.ll_two).performClick()
        idle()
        assertTrue(a.tabTwoFragment!!.isVisible)
        assertTrue(a.tabFourFragment!!.isHidden)
        // Three tabs have been visited (one, two and four), so three fragments sit in the
        // container.
        assertEquals(3, a.supportFragmentManager.fragments.count { it.id == R.id.fl_tab_content })
    }

    @Test
    fun recreatingTheScreenKeepsOneFragmentOnTabOne() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.ll_two).performClick()
        idle()

        // After recreate, the tab-two selection is not kept, and no restored fragment is left
        // beside tab one's in the container.
        val a = controller.recreate().get()
        idle()

        assertEquals(listOf(a.tabOneFragment), a.supportFragmentManager.fragments.filter { it.id == R.id.fl_tab_content })
        assertTrue(a.tabOneFragment!!.isVisible)
        assertTrue(a.findViewById<View>(R.id.ll_one).isSelected)
    }

    // MainActivity reads the JVM's wall clock (not Robolectric's), so the time since the last
    // press is set through lastBackPressTime.
    @Test
    fun secondBackPressWithinTwoSecondsExits() {
        val a = start()
        a.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        // Subtracting 1500 ms makes the second press look 1.5 s after the first, inside the
        // two-second window.
        a.lastBackPressTime -= 1500
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
