package com.caltarex.rfutpnyhr.busline

import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.LOCATION_PERMISSIONS
import app.weather.common.tools.weather.CityStore
import com.amap.api.location.AMapLocationClient
import com.app.main.MainActivity
import com.caltarex.rfutpnyhr.busline.tuan.GroupedItemAdapter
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LocateTest {
    @After
    fun tearDown() {
        // Without this, later tests would still read this test's fix instead of the classpath's
        // /amap/location.properties.
        System.clearProperty(AMapLocationClient.FILE_PROPERTY)
        // Drops the Koin context so it does not carry into the next test.
        stopKoin()
    }

    /** Network is on by default; turns GPS on, grants the location permissions and taps tv_open. */
    private fun locateFromHome(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(LocationManager::class.java))
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app).grantPermissions(*LOCATION_PERMISSIONS)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the startup work queued during setup before the tap.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.tv_open).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return activity
    }

    /** A location file holding [settings], for the stand-in client to deliver. */
    private fun fixFile(settings: String) = File.createTempFile("fix", ".properties").apply {
        deleteOnExit()
        writeText(settings)
    }.path

    @Test
    fun locateSavesTheFixCityAndRefreshesTheStations() {
        // A different starting city, so the assertion below shows that the fix replaced it.
        CityStore.saveCity("上海市")
        System.setProperty(AMapLocationClient.FILE_PROPERTY,
            fixFile("errorCode=0\nprovince=北京市\ncity=北京市\ndistrict=东城区\ncityCode=010\nadCode=110101\n"))

        val activity = locateFromHome()

        assertEquals("北京市", CityStore.getCity())
        val stations = activity.findViewById<RecyclerView>(R.id.rc_bus)
        assertEquals(View.VISIBLE, stations.visibility)
        assertEquals("老山公交场站", (stations.adapter as GroupedItemAdapter).data[0].busStationName)
    }

    @Test
    fun aFailedFixShowsItsToastAndKeepsTheCity() {
        // no fix at all, then a success code without adCode or city
        for (fix in listOf("", fixFile("errorCode=0\ncity=\nadCode=\n"))) {
            CityStore.saveCity("上海市")
            ShadowToast.reset()
            System.setProperty(AMapLocationClient.FILE_PROPERTY, fix)

            locateFromHome()

            // The fix path is the assertion message, so a failure names its case.
            assertTrue(fix, ShadowToast.showedToast("定位失败，请稍后再试！"))
            assertEquals(fix, "上海市", CityStore.getCity())
        }
    }
}
