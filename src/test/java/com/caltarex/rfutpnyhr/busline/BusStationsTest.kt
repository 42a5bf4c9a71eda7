/*
 * Checks the station list on MainActivity's home tab for the stored city. rc_bus holds one
 * GroupedItemAdapter group per station, and each group has a nested rv_itemListBus of lines. When
 * the city has no bus data, ll_bus_no_data is shown instead of the list. A tap on the first line
 * row starts BusLineActivity with that line's id and city code. The last test pins how station and
 * line names are cut and which entries are dropped.
 */
package com.caltarex.rfutpnyhr.busline

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.weather.common.tools.weather.CityStore
import com.app.main.MainActivity
import com.caltarex.rfutpnyhr.busline.tuan.GroupedItemAdapter
import com.dj.bus.shuntong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BusStationsTest {
    @After
    fun tearDown() = stopKoin()

    private fun openHome(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun MainActivity.stationList() = findViewById<RecyclerView>(R.id.rc_bus)

    /**
     * The first line row inside the first station group; both lists have children only after
     * openHome has idled.
     */
    private fun MainActivity.firstLineRow(): View =
        stationList().getChildAt(0).findViewById<RecyclerView>(R.id.rv_itemListBus).getChildAt(0)

    @Test
    fun homeTabListsTheCityStationsAndALineTapOpensTheLine() {
        val activity = openHome()

        assertEquals(View.VISIBLE, activity.stationList().visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_bus_no_data).visibility)
        // Three station groups for city code 010, after the call stop is left out.
        assertEquals(3, (activity.stationList().adapter as GroupedItemAdapter).data.size)

        activity.firstLineRow().performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BusLineActivity::class.java.name, started.component!!.className)
        assertEquals("110100000101", started.getStringExtra("busLineId"))
        assertEquals("010", started.getStringExtra("cityCode"))
    }

    @Test
    fun aCityWithoutBusDataShowsTheEmptyState() {
        // Saved before the activity is built, so the home tab loads 上海市 from the start.
        CityStore.saveCity("上海市")
        val activity = openHome()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_bus_no_data).visibility)
        assertEquals(View.GONE, activity.stationList().visibility)
    }

    @Test
    fun namesAreCutCallStopsSkippedAndLinesWithoutBothEndsDropped() {
        val activity = openHome()
        val stations = (activity.stationList().adapter as GroupedItemAdapter).data

        // "(公交站)" is cut from station names; 落坡岭招呼站(公交站) is left out.
        assertEquals(listOf("老山公交场站", "美术馆东", "故宫"), stations.map { it.busStationName })
        // 夜1路 also stops at 老山公交场站 but has no terminal station.
        assertEquals(listOf("110100000101", "110100000102"), stations[0].busStopList.map { it.stopCode })
        // The line row shows the line name up to "(".
        assertEquals("1路", activity.firstLineRow().findViewById<TextView>(R.id.tiv_stopname).text.toString())
    }
}
