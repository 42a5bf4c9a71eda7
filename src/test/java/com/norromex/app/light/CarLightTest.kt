/*
 * Robolectric test of the second tab: tapping ll_two shows a three-column grid of 21 lights.
 * Tapping the item at position 1 opens a LightDetailDialog with that light's name and description,
 * and tv_light_close dismisses it.
 */
package com.norromex.app.light

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.main.MainActivity
import com.dj.bus.shuntong.R
import core.feature.ui.core.LightDetailDialog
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CarLightTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun lightsTabShowsTheGridAndATapOpensThatLightsDetail() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        a.findViewById<View>(R.id.ll_two).performClick()
        // Lets the tab switch and its layout complete, so tabTwoFragment and its grid items exist.
        shadowOf(Looper.getMainLooper()).idle()
        val rv = a.tabTwoFragment!!.requireView().findViewById<RecyclerView>(R.id.rv_car_light)
        assertEquals(3, (rv.layoutManager as GridLayoutManager).spanCount)
        assertEquals(21, rv.adapter!!.itemCount)
        // The holder is null unless that position is laid out, so !! fails the test early.
        val row = rv.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("EPC", row.findViewById<TextView>(R.id.tv_name).text.toString())

        row.performClick()
        // Runs the click's queued work before reading the latest dialog.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as LightDetailDialog
        assertTrue(dialog.isShowing)
        assertEquals("EPC", dialog.findViewById<TextView>(R.id.tv_light_name).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tv_light_desc).text.startsWith("常用于大众平拍车型中"))

        dialog.findViewById<View>(R.id.tv_light_close).performClick()
        // Closing needs no idle: isShowing is false right after the click.
        assertFalse(dialog.isShowing)
    }
}
