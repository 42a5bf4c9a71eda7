/*
 * Drives the fourth home tab in Robolectric: each test builds MainActivity, clicks the ll_four
 * tab, idles the main looper and works on the view of that tab's fragment. The category
 * RecyclerView's UpgradeCategoryAdapter data shows which UpgradeItem entries are selected. The
 * single child of the fl_groview scroll view is the option panel, and its first non-empty text
 * shows whose options are on screen. After tapping a category row or an option tick, the tests
 * check selection flags, indicator and note visibility, and the tick's drawable.
 */
package com.app.ui.upgrade

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.app.main.MainActivity
import com.dj.bus.shuntong.R
import lib.data.core.upgrade.UpgradeItem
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

@RunWith(RobolectricTestRunner::class)
class CarUpgradeTest {
    /**
     * Stops the global Koin context after every test so it does not carry over into the next one.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Runs the tasks queued on the main looper; the tab switch and row taps only take effect on
     * screen once this has run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start and resume; the fragment's view is only
     * there after idle(), and requireView throws if tabFourFragment has none.
     */
    private fun openTab(): View {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        a.findViewById<View>(R.id.ll_four).performClick()
        idle()
        return a.tabFourFragment!!.requireView()
    }

    private fun categories(root: View) = root.findViewById<RecyclerView>(R.id.rv_mode)

    /**
     * Names of the items whose selected flag is set, in adapter order; a one-element list means
     * exactly one category is marked.
     */
    private fun selected(root: View) =
        (categories(root).adapter as UpgradeCategoryAdapter).data.filter(UpgradeItem::selected).map(UpgradeItem::name)

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so position
     * must be on screen; the !! turns that into a test failure.
     */
    private fun tap(root: View, position: Int) {
        categories(root).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * Asserts the scroll view holds exactly one child, so a category swap replaces the panel
     * instead of stacking a second one, then returns that child.
     */
    private fun panel(root: View): View = root.findViewById<NestedScrollView>(R.id.fl_groview).also {
        assertEquals(1, it.childCount)
    }.getChildAt(0)

    private fun firstOption(panel: View): String {
        // Depth-first walk, each parent before its children in child order, collecting the text of
        // every TextView; first() below throws if every text is empty.
        fun texts(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        return texts(panel).first { it.isNotEmpty() }
    }

    @Test
    fun aCategoryTapMarksItAndSwapsThePanel() {
        val root = openTab()
        // Seven categories; on open position 0 (发动机) is the only one selected and its panel starts
        // with 进气系统升级.
        assertEquals(7, categories(root).adapter!!.itemCount)
        assertEquals(listOf("发动机"), selected(root))
        assertEquals("进气系统升级", firstOption(panel(root)))

        tap(root, 1)
        assertEquals(listOf("空调"), selected(root))
        assertEquals("空调滤芯更换", firstOption(panel(root)))
        // The row is looked up again after the tap, since the adapter may have rebound it.
        val row = categories(root).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.view_indicator).visibility)
    }

    @Test
    fun onlyTheLastTappedCategoryStaysMarked() {
        val root = openTab()
        tap(root, 1)
        tap(root, 2)
        assertEquals(listOf("轮胎"), selected(root))
        val first = categories(root).findViewHolderForAdapterPosition(0)!!.itemView
        val second = categories(root).findViewHolderForAdapterPosition(1)!!.itemView
        // After tapping rows 1 and then 2, rows 0 and 1 keep their indicators INVISIBLE rather
        // than GONE, so unmarked rows keep their layout space.
        assertEquals(View.INVISIBLE, first.findViewById<View>(R.id.view_indicator).visibility)
        assertEquals(View.INVISIBLE, second.findViewById<View>(R.id.view_indicator).visibility)
    }

    @Test
    fun anOptionTickTogglesItsSelectionAndNote() {
        val root = openTab()
        // iv_option3 pairs with view_click_3; view_click_2 below checks that ticking one option
        // leaves another option's note hidden.
        val tick = panel(root).findViewById<View>(R.id.iv_option3)
        val note = panel(root).findViewById<View>(R.id.view_click_3)
        assertFalse(tick.isSelected)
        assertEquals(View.GONE, note.visibility)

        // No idle follows the click, so selection, drawable and note change synchronously inside
        // the click.
        tick.performClick()
        assertTrue(tick.isSelected)
        // createdFromResId gives the resource the ImageView's current drawable came from, here the
        // ticked mark.
        assertEquals(R.mipmap.mark_item_yes, shadowOf((tick as ImageView).drawable).createdFromResId)
        assertEquals(View.VISIBLE, note.visibility)
        assertEquals(View.GONE, panel(root).findViewById<View>(R.id.view_click_2).visibility)

        tick.performClick()
        assertFalse(tick.isSelected)
        assertEquals(View.GONE, note.visibility)
    }
}
