/*
 * Opens BusLineActivity with busLineId and cityCode extras and checks what the line screen
 * renders. It checks the title and terminal TextViews and the station names in the TabTitleAdapter
 * strip. It also checks the map markers, polyline and camera update, which only appear after a
 * delay. The reverse button swaps the ends and the strip in place. An invalid city code makes the
 * lookup fail with a toast that carries the error code. open() idles the main looper after setup
 * so the lookup result is shown before any assertion.
 */
package com.caltarex.rfutpnyhr.busline

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.MapView
import com.amap.api.services.core.AMapException
import com.caltarex.rfutpnyhr.busline.tuan.TabTitleAdapter
import com.dj.bus.shuntong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BusLineScreenTest {
    private val line1East = listOf(
        "老山公交场站", "地铁八宝山站", "五棵松桥东", "公主坟", "军事博物馆",
        "复兴门内", "天安门西", "东单路口西", "大北窑西", "四惠枢纽站"
    )

    @After
    fun tearDown() = stopKoin()

    private fun open(cityCode: String = "010", lineId: String = "110100000101"): BusLineActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BusLineActivity::class.java)
            .putExtra("busLineId", lineId).putExtra("cityCode", cityCode)
        val activity = Robolectric.buildActivity(BusLineActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun BusLineActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * toList copies the adapter data, so a strip taken before the reverse click is not changed by
     * it.
     */
    private fun BusLineActivity.strip() =
        (findViewById<RecyclerView>(R.id.re_bus_station).adapter as TabTitleAdapter).data.toList()

    @Test
    fun lineScreenShowsTheLineItsStationStripAndThenTheMapOverlay() {
        val activity = open()

        assertEquals("1路", activity.text(R.id.tv_title))
        assertEquals("老山公交场站", activity.text(R.id.tv_start))
        assertEquals("四惠枢纽站", activity.text(R.id.tv_end))
        assertEquals(line1East, activity.strip())

        val map = activity.findViewById<MapView>(R.id.map).map
        // Right after setup the map has no markers; advancing the clock 600 ms runs the delayed
        // overlay, which adds one marker per station, a single polyline and a camera update.
        assertTrue(map.markers.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(line1East.size, map.markers.size)
        assertEquals(1, map.polylines.size)
        assertNotNull(map.cameraUpdate)
    }

    // The night line rides between the same two stations as line 1, which the route lists first;
    // its data names no terminal, so the strip ends with an empty name.
    @Test
    fun aLineSharingItsRideWithAnotherShowsItsOwnStations() {
        val activity = open(lineId = "110100090101")

        assertEquals("夜1路", activity.text(R.id.tv_title))
        // Indexes 0, 1, 3, 6 and 7 into line1East give the five named stops, and the empty
        // terminal name makes six entries.
        assertEquals(listOf(0, 1, 3, 6, 7).map { line1East[it] } + "", activity.strip())
    }

    @Test
    fun reverseSwapsTheEndsAndTheStripAndAgainRestoresThem() {
        val activity = open()

        // No idle follows the click, so the swap of ends and strip happens synchronously in the
        // click handler.
        activity.findViewById<View>(R.id.im_direction_reveral).performClick()
        assertEquals("四惠枢纽站", activity.text(R.id.tv_start))
        assertEquals("老山公交场站", activity.text(R.id.tv_end))
        assertEquals(line1East.reversed(), activity.strip())

        activity.findViewById<View>(R.id.im_direction_reveral).performClick()
        assertEquals("老山公交场站", activity.text(R.id.tv_start))
        assertEquals(line1East, activity.strip())
    }

    @Test
    fun aFailedLineLookupShowsItsErrorCode() {
        // City code 0000 is rejected as an invalid parameter; the toast is the fixed prefix
        // followed by that exception code.
        open(cityCode = "0000")

        assertEquals(
            "线路查找失败，错误码为:${AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER}",
            ShadowToast.getTextOfLatestToast()
        )
    }
}
