/*
 * Confirms the application has started a Koin context, then launches the manifest's launcher
 * activity. The checks are that it lands on the bus-home tab, with BusHomeFragment in
 * fl_tab_content and the first tab row marked selected.
 */
package com.app.main

import android.view.View
import com.caltarex.rfutpnyhr.busline.BusHomeFragment
import com.dj.bus.shuntong.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun launcherOpensMainActivityOnTheBusHomeTab() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(GlobalContext.getOrNull() != null)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(
            Class.forName(launch.component!!.className) as Class<MainActivity>, launch
        ).setup().get()

        // findFragmentById returns the fragment most recently added to that container.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_tab_content) is BusHomeFragment)
        assertTrue(activity.findViewById<View>(R.id.ll_one).isSelected)
    }
}
