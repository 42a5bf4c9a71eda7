/*
 * Covers CitySelectActivity, where a city is picked from the list, from the letter side bar, from
 * a text search, from CityPickerFragment's hot-city grid or from a location fix. Each pick the
 * tests show saves the city in CityStore, posts a BusStationStyle event and finishes the activity.
 * The event type tells which path was used: 1 for a fix, 2 for the list, 3 for a search and 4 for
 * a hot city. The Events subscriber on the default EventBus records those types. setUp stores an
 * empty LocationResult and 上海市 before every launch. tearDown unregisters the subscriber, clears
 * LocationObservable's observers and the AMapLocationClient file property, and stops Koin, so
 * nothing leaks into the next test.
 */
package com.caltarex.rfutpnyhr.busline

import android.Manifest
import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.LOCATION_PERMISSIONS
import app.core.common.LocationCache
import app.feature.bus.station.bean.BusStationStyle
import app.weather.common.tools.weather.CityStore
import app.weather.common.tools.weather.LocationObservable
import com.amap.api.location.AMapLocationClient
import com.busapp.ui.busline.dialog.LocationSettingsDialog
import com.busui.adapter.CityAdapter
import com.caltarex.rfutpnyhr.busline.tuan.RegionTextAdapter
import com.data.model.LocationResult
import com.dj.bus.shuntong.R
import com.ralbevia.rlkjipbglk.LetterSideBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CitySelectTest {
    /**
     * Registered in setUp; each posted BusStationStyle appends its type, so the list holds one
     * entry per pick in posting order.
     */
    class Events {
        val types = mutableListOf<Int>()

        @Subscribe
        fun on(event: BusStationStyle) {
            types += event.type
        }
    }

    private val events = Events()
    /**
     * The side bar's letters from top to bottom; I, O, U and V are absent, so a letter's slot
     * comes from its index in this list and not from the alphabet.
     */
    private val letters = listOf("A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N",
        "P", "Q", "R", "S", "T", "W", "X", "Y", "Z")

    @Before
    fun setUp() {
        // An empty located city makes the header fall back to the stored 上海市, as the last test
        // contrasts.
        LocationCache.saveCityInfo(LocationResult())
        CityStore.saveCity("上海市")
        EventBus.getDefault().register(events)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(events)
        LocationObservable.instance.deleteObservers()
        // Some tests set this property so that the fix fails; clearing it keeps that from reaching
        // later tests.
        System.clearProperty(AMapLocationClient.FILE_PROPERTY)
        stopKoin()
    }

    /**
     * idle() after setup lets the list and the picker fragment's grid lay out before tests look up
     * rows.
     */
    private fun open(): CitySelectActivity =
        Robolectric.buildActivity(CitySelectActivity::class.java).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun CitySelectActivity.list() = findViewById<RecyclerView>(R.id.rv_choose_area)

    private fun RecyclerView.tap(position: Int) {
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun CitySelectActivity.type(text: String) {
        findViewById<EditText>(R.id.etAddress).setText(text)
        idle()
    }

    private fun CitySelectActivity.touchLetter(action: Int, letter: String) {
        val bar = findViewById<LetterSideBar>(R.id.sb_choose_area)
        // The vertical centre of the letter's equal slot: for H, index 7 of 22, y = 7.5 * height /
        // 22.
        val y = (letters.indexOf(letter) + 0.5f) * bar.height / letters.size
        val now = SystemClock.uptimeMillis()
        // The event is aimed at the bar's horizontal middle; down time and event time are both the
        // current uptime.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar.width / 2f, y, 0))
        idle()
    }

    /** The city named in the row at the top of the list, or null when the header is there. */
    private fun CitySelectActivity.topCity(): String? = list().getChildAt(0).let {
        // Only the header row holds tvLocationFailed, so any other first child is read as a city
        // row.
        if (it.findViewById<View>(R.id.tvLocationFailed) != null) null else it.findViewById<TextView>(R.id.tv_city).text.toString()
    }

    /**
     * Expects exactly one ForegroundColorSpan over the part; single() fails on none or several.
     */
    private fun colourOf(text: Spanned, part: String): Int {
        val start = text.indexOf(part)
        return text.getSpans(start, start + part.length, ForegroundColorSpan::class.java).single().foregroundColor
    }

    @Test
    fun tappingACityInTheListSavesItPostsTheEventAndCloses() {
        val activity = open()
        // Adapter item 0 is the city saved after tapping list position 1, so the header takes
        // position 0 in the list.
        val first = (activity.list().adapter as CityAdapter).data[0].city

        activity.list().tap(1)

        assertEquals(first, CityStore.getCity())
        assertEquals(listOf(2), events.types)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun touchingTheLetterBarScrollsToTheLettersFirstCityAndShowsTheLetter() {
        val activity = open()
        val overlay = activity.findViewById<TextView>(R.id.tv_selected_letter)

        // ACTION_DOWN on H scrolls 邯郸市 to the top and shows H in the overlay; the ACTION_UP below
        // hides it again.
        activity.touchLetter(MotionEvent.ACTION_DOWN, "H")

        assertEquals("邯郸市", activity.topCity())
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals("H", overlay.text.toString())
        activity.touchLetter(MotionEvent.ACTION_UP, "H")
        assertEquals(View.GONE, overlay.visibility)
    }

    @Test
    fun theFirstLetterScrollsBackToTheHeaderOthersSkipIt() {
        val activity = open()

        activity.touchLetter(MotionEvent.ACTION_DOWN, "H")
        // Moving to A brings the header back to the top; moving on to B puts 北京市 on top instead of
        // the header.
        activity.touchLetter(MotionEvent.ACTION_MOVE, "A")

        assertEquals(null, activity.topCity())
        activity.touchLetter(MotionEvent.ACTION_MOVE, "B")
        assertEquals("北京市", activity.topCity())
    }

    @Test
    fun searchShowsHighlightedMatchesAndATapPicks() {
        val activity = open()
        val results = activity.findViewById<RecyclerView>(R.id.rvSearchAddress)

        activity.type("广州")

        assertEquals(View.VISIBLE, results.visibility)
        assertEquals(listOf("广州市"), (results.adapter as RegionTextAdapter).data.map { it.city })
        val row = results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.for_reco)
        val text = row.text as Spanned
        assertEquals("广州市·广东省", text.toString())
        // The matched city part is coloured #2AA8FF and the province after the · separator stays
        // black.
        assertEquals(Color.parseColor("#2AA8FF"), colourOf(text, "广州市"))
        assertEquals(Color.BLACK, colourOf(text, "广东省"))
        // A tap on a search result is a pick of type 3.
        results.tap(0)
        assertEquals("广州市", CityStore.getCity())
        assertEquals(listOf(3), events.types)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun searchMatchesTheProvinceTooAndShowsTheEmptyViewWithoutAMatch() {
        val activity = open()
        val adapter = activity.findViewById<RecyclerView>(R.id.rvSearchAddress).adapter as RegionTextAdapter

        activity.type("河北")
        // 河北 matches on the province, giving eleven cities, all in 河北省.
        assertEquals(11, adapter.data.size)
        assertTrue(adapter.data.all { it.province == "河北省" })

        // 纽约 matches nothing, so the data is empty and the adapter has its empty view set.
        activity.type("纽约")
        assertTrue(adapter.data.isEmpty())
        assertTrue(adapter.hasEmptyView())
    }

    @Test
    fun aBareGenericWordOnlyWarnsAndAnEmptyBoxHidesTheResults() {
        val activity = open()
        val results = activity.findViewById<RecyclerView>(R.id.rvSearchAddress)
        activity.type("杭州")

        // A generic word on its own only shows a toast; the results for 杭州 stay in place.
        activity.type("市")

        assertEquals("请输入具体城市名称", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("杭州市"), (results.adapter as RegionTextAdapter).data.map { it.city })
        // Emptying the box hides the result list.
        activity.type("")
        assertEquals(View.GONE, results.visibility)
    }

    @Test
    fun aHotCityInTheHeaderPicksItAndCloses() {
        val activity = open()
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<CityPickerFragment>().single()
        val grid = picker.requireView().findViewById<RecyclerView>(R.id.recyclerView)

        // Position 8 of the hot-city grid is 广州市, and picking it posts type 4.
        grid.tap(8)

        assertEquals("广州市", CityStore.getCity())
        assertEquals(listOf(4), events.types)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun locatingFromTheHeaderShowsTheLocatedCityAndCloses() {
        // Permissions are granted before launch; the header starts with the stored 上海市 and after
        // the click shows the fixed 北京市, posting type 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
        val activity = open()
        val header = activity.findViewById<TextView>(R.id.tvLocationFailed)
        assertEquals("上海市", header.text.toString())

        header.performClick()
        idle()

        assertEquals("北京市", header.text.toString())
        assertEquals("北京市", CityStore.getCity())
        assertEquals(listOf(1), events.types)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFailedFixShowsTheFailureText() {
        // With this property set, the click ends in 定位失败, posts no event and leaves the activity
        // open.
        System.setProperty(AMapLocationClient.FILE_PROPERTY, "")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
        val activity = open()
        val header = activity.findViewById<TextView>(R.id.tvLocationFailed)

        header.performClick()
        idle()

        assertEquals("定位失败", header.text.toString())
        assertTrue(events.types.isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun gpsOffOpensTheSettingsBoxWithoutTitleAtItsWidthAndItOutlivesASavedState() {
        System.setProperty(AMapLocationClient.FILE_PROPERTY, "")
        val app = RuntimeEnvironment.getApplication()
        // The GPS provider is turned off while permissions are granted, so the click reports
        // GPS未打开 and shows LocationSettingsDialog.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(app).grantPermissions(*LOCATION_PERMISSIONS)
        val controller = Robolectric.buildActivity(CitySelectActivity::class.java).setup()
        val activity = controller.get()
        activity.findViewById<TextView>(R.id.tvLocationFailed).performClick()
        idle()

        assertEquals("GPS未打开", activity.findViewById<TextView>(R.id.tvLocationFailed).text.toString())
        val box = activity.supportFragmentManager.fragments.filterIsInstance<LocationSettingsDialog>().single()
        val window = box.dialog!!.window!!
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE))
        // The dialog window has no title and is 80% of the screen width, truncated to int: a 320
        // px wide screen gives 256.
        assertEquals((activity.resources.displayMetrics.widthPixels * 0.8f).toInt(), window.attributes.width)

        // Takes the activity through pause, stop and a state save while the dialog is showing.
        controller.pause().stop().saveInstanceState(Bundle())
        assertFalse(activity.supportFragmentManager.isStateSaved)
    }

    @Test
    fun theHeaderShowsTheLocatedCityBeforeTheStoredOne() {
        // A cached located city is shown in the header in place of the stored 上海市.
        LocationCache.saveCityInfo(LocationResult().apply { city = "广州市" })

        val header = open().findViewById<TextView>(R.id.tvLocationFailed)

        assertEquals("广州市", header.text.toString())
    }
}
