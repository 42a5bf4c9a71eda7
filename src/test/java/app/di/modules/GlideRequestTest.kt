/*
 * Builds a GlideRequest directly from Glide's singleton and its request manager. It loads a mipmap
 * resource at a fixed 16×16 size into an ImageView and polls until a drawable arrives.
 */
package app.di.modules

import android.graphics.drawable.Drawable
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dj.bus.shuntong.R
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GlideRequestTest {
    @After
    fun tearDown() {
        // Glide.tearDown clears the singleton, so the next test builds a fresh one against its own
        // application.
        Glide.tearDown()
        stopKoin()
    }

    @Test
    fun aRequestLoadsAResourceIntoAnImageView() {
        val ctx = RuntimeEnvironment.getApplication()
        val request = GlideRequest(Glide.get(ctx), Glide.with(ctx), Drawable::class.java, ctx)
            .override(16, 16)
            .load(R.mipmap.mark_item_yes)
        val view = ImageView(ctx)
        request.into(view)
        // Glide decodes on its own threads and delivers on the main looper.
        for (i in 0 until 200) {
            // Each of up to 200 rounds drains the main looper and then waits 25 ms, so the test
            // gives up after about 5 s.
            shadowOf(Looper.getMainLooper()).idle()
            if (view.drawable != null) break
            Thread.sleep(25)
        }
        assertNotNull(view.drawable)
    }
}
