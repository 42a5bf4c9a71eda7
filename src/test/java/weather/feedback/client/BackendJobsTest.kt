/*
 * Robolectric tests that drive the weather card, the update check and the feedback screen against
 * a local BackendServer on port 18089, which serves files from a data directory and records
 * feedback in a temp file. Replies arrive on a network thread, so each test polls with waitFor,
 * which alternates real sleeps with main-looper time, instead of a single idle. Tests that need a
 * different server answer write their own config into a fresh data directory.
 */
package weather.feedback.client

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.weather.common.tools.weather.CityStore
import app.weather.common.tools.weather.IconResMapper
import backend.BackendServer
import com.app.main.MainActivity
import com.app.main.ui.FeedbackActivity
import com.app.main.ui.SettingsActivity
import com.dj.bus.shuntong.R
import core.widget.dialog.UpdateDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** The three jobs that go to the backend (stand-in from stubs/server) and the branches they rest on. */
@RunWith(RobolectricTestRunner::class)
class BackendJobsTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own feedback log.
     */
    private val feedbackFile = File.createTempFile("feedback", ".log").apply { deleteOnExit() }
    /**
     * Null when no server runs, including after a test stops it itself, so tearDown does not stop
     * it twice.
     */
    private var backend: BackendServer? = null

    @After
    fun tearDown() {
        backend?.stop()
        stopKoin()
    }

    private fun startBackend(dataDir: File = File("stubs/server/data")) {
        backend = BackendServer.start(18089, dataDir, feedbackFile)
    }

    /** The HTTP answer arrives on another thread: idle the main looper until [done] holds (bounded). */
    private fun waitFor(times: Int = 60, done: () -> Boolean): Boolean {
        // With the default 60 rounds and a 50 ms sleep in each, the wait lasts about 3 s of real
        // time before the final check.
        repeat(times) {
            if (done()) return true
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return done()
    }

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun text(v: View?, id: Int) = v!!.findViewById<TextView>(id).text.toString()

    @Test
    fun weatherCardShowsTheStoredCitysWeather() {
        startBackend()
        val a = home()
        // Waits for the reply's temperature, the sign that the weather has been shown.
        assertTrue(waitFor { text(a.window.decorView, R.id.tv_calendar_weather_tem) == "26°" })
        val root = a.window.decorView
        assertEquals("晴", text(root, R.id.tv_calendar_weather_text))
        assertEquals("北京市", text(root, R.id.tv_calendar_location))
        val icon = root.findViewById<ImageView>(R.id.iv_calendar_weather_icon)
        assertEquals(IconResMapper.getResourceId(0), shadowOf(icon.drawable).createdFromResId)
    }

    @Test
    fun unknownCityAndStoppedServerEndInTheServiceErrorToast() {
        startBackend()
        // A city the server has no data for must end in the same toast as a server that is down.
        CityStore.saveCity("火星市")
        home()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "服务异常，请稍后重试" })
        backend!!.stop()
        backend = null
        // Clears the first toast so the next wait cannot match it.
        ShadowToast.reset()
        CityStore.saveCity("北京市")
        val a = home()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "服务异常，请稍后重试" })
        // The card keeps its placeholder temperature when the request fails.
        assertEquals("--°", text(a.window.decorView, R.id.tv_calendar_weather_tem))
    }

    private fun checkForUpdate(): SettingsActivity {
        val a = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        a.findViewById<View>(R.id.rl_jcgx).performClick()
        return a
    }

    @Test
    fun newerVersionOnTheServerShowsTheUpdateDialog() {
        startBackend()
        checkForUpdate()
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is UpdateDialog })
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("发现新版本 V9.9.9", dialog.findViewById<TextView>(R.id.tv_update_version).text.toString())
        assertEquals("1. 新增线路收藏同步\n2. 修复已知问题", dialog.findViewById<TextView>(R.id.tv_update_body).text.toString())
    }

    @Test
    fun statusOffSameVersionOrEmptyConfigValueSayLatest() {
        val dataDir = Files.createTempDirectory("backend").toFile().apply { deleteOnExit() }
        startBackend(dataDir)
        // The quotes are escaped twice because this JSON goes inside the configValue string of the
        // outer JSON written below.
        val info = "{\\\"versionId\\\":\\\"%s\\\",\\\"versionBody\\\":\\\"b\\\",\\\"downloadUrl\\\":\\\"u\\\",\\\"mustUpdate\\\":false}"
        // Status 0 with a newer version, status 1 with version 1.0.0, and status 1 with an empty
        // value must each say latest and show no dialog.
        val configs = listOf(
            0 to info.format("9.9.9"),
            1 to info.format("1.0.0"),
            1 to ""
        )
        for ((status, value) in configs) {
            File(dataDir, "config.json").writeText(
                "{\"version_message_info\": {\"status\": $status, \"configValue\": \"$value\"}}"
            )
            ShadowToast.reset()
            checkForUpdate()
            assertTrue("$status $value", waitFor { ShadowToast.getTextOfLatestToast() == "您已是最新版本" })
            assertNull(ShadowDialog.getLatestDialog())
        }
    }

    private fun submit(phone: String): FeedbackActivity {
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.et_phone).setText(phone)
        a.findViewById<EditText>(R.id.et_idea).setText("末班车来得太早")
        a.findViewById<View>(R.id.tv_commit).performClick()
        return a
    }

    @Test
    fun feedbackReachesTheServerAndTheScreenCloses() {
        startBackend()
        val a = submit("13812345678")
        // Waits for the screen to finish, then checks the toast and the server's log.
        assertTrue(waitFor { a.isFinishing })
        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast())
        // The server writes the submitted JSON to feedbackFile, and both fields must appear as
        // they were sent.
        val line = feedbackFile.readText()
        assertTrue(line, line.contains("\"contactInformation\":\"13812345678\""))
        assertTrue(line, line.contains("\"content\":\"末班车来得太早\""))
    }
}
