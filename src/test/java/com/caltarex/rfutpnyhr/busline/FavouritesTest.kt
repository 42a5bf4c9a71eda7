package com.caltarex.rfutpnyhr.busline

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feature.bus.station.bean.BusStationMarker
import app.feature.bus.station.bean.BusStopInfo
import app.weather.common.tools.weather.BusLineRepo
import com.app.main.MainActivity
import com.dj.bus.shuntong.R
import org.greenrobot.eventbus.EventBus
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FavouritesTest {
    private val city = "010"
    private val lineId = "110100000101"

    @After
    fun tearDown() = stopKoin()

    /**
     * Advances the main looper clock by 600 ms, running delayed tasks as well as those already
     * queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun row(list: RecyclerView, pos: Int): View = list.findViewHolderForAdapterPosition(pos)!!.itemView

    /**
     * ic_collect_normal is the resource the star shows when the line is not collected, and
     * ic_collect when it is.
     */
    private fun starRes(star: ImageView) = shadowOf(star.drawable).createdFromResId

    @Test
    fun starOnAHomeLineCollectsAndUncollects() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // First station 老山公交场站, first line 1路 towards 四惠枢纽站.
        val lines = { row(activity.findViewById(R.id.rc_bus), 0).findViewById<RecyclerView>(R.id.rv_itemListBus) }
        val star = { row(lines(), 0).findViewById<ImageView>(R.id.iv_collect) }
        assertEquals(R.drawable.ic_collect_normal, starRes(star()))

        star().performClick()
        idle()
        assertTrue(BusLineRepo.containsBusLine(city, lineId))
        assertEquals(R.drawable.ic_collect, starRes(star()))

        star().performClick()
        idle()
        assertFalse(BusLineRepo.containsBusLine(city, lineId))
        assertEquals(R.drawable.ic_collect_normal, starRes(star()))
    }

    @Test
    fun lineScreenButtonCollectsAndUncollects() {
        val intent = Intent().putExtra("busLineId", lineId).putExtra("cityCode", city)
        val activity = Robolectric.buildActivity(BusLineActivity::class.java, intent).setup().get()
        idle()
        val button = activity.findViewById<ImageView>(R.id.im_collect)

        // No idle follows: the toast and the repo write both happen inside the click.
        button.performClick()
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        assertTrue(BusLineRepo.containsBusLine(city, lineId))
        // The saved entry carries the fields the home tab fills: name, both ends, city.
        val saved = BusLineRepo.getCollectList()[0].busList[0]
        // Field by field, stopName holds the line name, lineNumber the first station, firstTime
        // the last station and note the city name.
        assertEquals(listOf("1路", "老山公交场站", "四惠枢纽站", "北京市"),
            listOf(saved.stopName, saved.lineNumber, saved.firstTime, saved.note))

        button.performClick()
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast())
        assertFalse(BusLineRepo.containsBusLine(city, lineId))
    }

    @Test
    fun favouritesListShowsOpensCancelsAndRefreshesOnEvents() {
        val activity = Robolectric.buildActivity(CollectActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.re_collect)
        val empty = activity.findViewById<View>(R.id.ll_empty)
        assertEquals(View.VISIBLE, empty.visibility)

        // A change made elsewhere (the line screen posts this event) reloads the open list.
        BusLineRepo.addCollect(BusStopInfo("1路(老山公交场站--四惠枢纽站)", lineId, "老山公交场站", "四惠枢纽站", city, "北京市"))
        EventBus.getDefault().post(BusStationMarker())
        idle()
        assertEquals(View.GONE, empty.visibility)
        // One collected line gives two adapter items: the city header row at 0 showing 北京市 and the
        // line row at 1.
        assertEquals(2, list.adapter!!.itemCount)
        val header = row(list, 0).findViewById<TextView>(R.id.tv_state)
        assertEquals(View.VISIBLE, header.visibility)
        assertEquals("北京市", header.text.toString())
        assertEquals("1路", row(list, 1).findViewById<TextView>(R.id.tv_stationPlan).text.toString())

        // rl_line_all opens the line, and iv_more further down cancels the collect.
        row(list, 1).findViewById<View>(R.id.rl_line_all).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BusLineActivity::class.java.name, started.component!!.className)
        assertEquals(lineId, started.getStringExtra("busLineId"))
        assertEquals(city, started.getStringExtra("cityCode"))

        // Cancelling the only entry removes it from BusLineRepo and switches the screen to the
        // empty view, hiding the list.
        row(list, 1).findViewById<View>(R.id.iv_more).performClick()
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast())
        assertFalse(BusLineRepo.containsBusLine(city, lineId))
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(View.GONE, list.visibility)
    }
}
