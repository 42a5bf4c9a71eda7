/*
 * Checks the line search screen. Text typed in et_search is searched only after a pause, and the
 * SimpleItemAdapter data, read as stop codes, lists the matching lines. Each test advances the
 * main looper clock with idleFor, so the delayed searches and their results run at known times.
 * Opening a result starts BusLineActivity and adds the line to BusLineRepo's history. An empty
 * query shows that history, and the clear button empties it after a confirm dialog. Results for a
 * query other than the latest are dropped, and a search with no match shows the empty state.
 */
package com.caltarex.rfutpnyhr.busline

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.weather.common.tools.weather.BusLineRepo
import com.amap.api.services.busline.BusLineQuery
import com.amap.api.services.busline.BusLineSearch
import com.caltarex.rfutpnyhr.busline.tuan.SimpleItemAdapter
import com.dj.bus.shuntong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BusLineSearchTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * Launches with city code 010 but does not idle; each test advances the clock itself.
     */
    private fun open(): BusLineSearchActivity = Robolectric.buildActivity(
        BusLineSearchActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), BusLineSearchActivity::class.java).putExtra("cityCode", "010")
    ).setup().get()

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * 600 ms is past the pause before a search starts: the first test sees nothing at 400 ms and
     * results by 600 ms.
     */
    private fun BusLineSearchActivity.type(text: String) {
        findViewById<EditText>(R.id.et_search).setText(text)
        idleFor(600)
    }

    private fun BusLineSearchActivity.list() = findViewById<RecyclerView>(R.id.rc_search_info)

    private fun BusLineSearchActivity.shownIds() = (list().adapter as SimpleItemAdapter).data.map { it.stopCode }

    @Test
    fun searchListsMatchesAfterThePauseAndAnOpenedLineJoinsAClearableHistory() {
        val activity = open()
        // setText is called directly instead of type() so the list can be checked at 400 ms,
        // before the pause ends.
        activity.findViewById<EditText>(R.id.et_search).setText("103")
        idleFor(400)
        assertTrue(activity.shownIds().isEmpty())
        idleFor(200)
        assertEquals(listOf("110100010301", "110100010302"), activity.shownIds())

        // getChildAt(0) is the first laid-out row, which is adapter position 0 while the list is
        // at its top.
        activity.list().getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BusLineActivity::class.java.name, started.component!!.className)
        assertEquals("110100010301", started.getStringExtra("busLineId"))
        assertEquals("010", started.getStringExtra("cityCode"))

        // An empty box shows the history, which now holds only the line just opened.
        activity.type("")
        assertEquals(listOf("110100010301"), activity.shownIds())
        val clear = activity.findViewById<View>(R.id.tv_clear)
        assertEquals(View.VISIBLE, clear.visibility)

        clear.performClick()
        // ShadowDialog returns the most recently shown dialog, which is the confirm box opened by
        // the clear click.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_commit).performClick()
        assertTrue(BusLineRepo.getBusSearchList().isEmpty())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_empty).visibility)
        assertEquals("暂无搜索记录", activity.findViewById<TextView>(R.id.tv_state).text.toString())
    }

    @Test
    fun resultsDropLinesWithoutBothEndsAndShowNamesUpToTheBracket() {
        val activity = open()
        // "1路" also matches 夜1路, which has no terminal station.
        activity.type("1路")

        // Only the two directions of 1路 remain, and the row shows the name without the bracketed
        // part.
        assertEquals(listOf("110100000101", "110100000102"), activity.shownIds())
        val name = activity.list().getChildAt(0).findViewById<TextView>(R.id.tv_stationPlan)
        assertEquals("1路", name.text.toString())
    }

    @Test
    fun aResultForAnotherThanTheLatestQueryIsIgnored() {
        val activity = open()
        activity.type("103")

        // A second search for 892 reports to the same listener after the 103 results are shown;
        // the list must still hold the two 103 results.
        BusLineSearch(activity, BusLineQuery("892", BusLineQuery.SearchType.BY_LINE_NAME, "010")).apply {
            setOnBusLineSearchListener(activity)
            searchBusLineAsyn()
        }
        idleFor(100)
        assertEquals(listOf("110100010301", "110100010302"), activity.shownIds())
    }

    @Test
    fun aSearchWithoutMatchesShowsTheNoResultState() {
        val activity = open()
        // 999 matches no line, so the empty view shows the no-result text instead of the
        // no-history one.
        activity.type("999")

        assertTrue(activity.shownIds().isEmpty())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_empty).visibility)
        assertEquals("暂无相关结果,或关键词有误", activity.findViewById<TextView>(R.id.tv_state).text.toString())
    }
}
