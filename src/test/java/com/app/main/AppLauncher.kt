/*
 * Resolves the launcher activity from the package manager's launch intent, so it follows whatever
 * the manifest declares. A run starts a local backend on port 18089 and pumps the main looper
 * while background threads answer. It then walks the visible view tree for text and renders the
 * decor view into a PNG under target. The finally block stops the backend and Koin even when a
 * step fails.
 */
package com.app.main

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The README's start command (not part of the test suite): starts the backend stand-in, launches
 * the manifest's launcher activity, prints the texts the screen shows and writes a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h860dp-xhdpi")
class AppLauncher {

    @Test
    fun start() {
        val backend = BackendServer.start(18089)
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(launch.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, launch).setup().get()
            // Lets the asynchronous answers (weather over HTTP, bus search) arrive.
            repeat(30) {
                // Real sleeps let background threads finish, and idling the looper delivers their
                // posted results; 30 rounds come to about 1.5 s of wall time.
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
            val root = activity.window.decorView
            val texts = mutableListOf<String>()
            collectTexts(root, texts)
            println("== ${type.name} shows:")
            texts.forEach { println("   $it") }
            ShadowToast.getTextOfLatestToast()?.let { println("== last toast: $it") }
            val shot = File("target/screenshot.png")
            // mkdirs creates target if it is missing; the relative path resolves against the
            // working directory.
            shot.parentFile.mkdirs()
            // The bitmap is sized from the decor view as laid out. With the qualifiers' 400×860 dp
            // at xhdpi's 2× density, a full-screen decor view is 800×1720 px.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            shot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot: ${shot.absolutePath}")
        } finally {
            backend.stop()
            stopKoin()
        }
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        // An invisible or gone view is skipped together with its whole subtree. Blank texts are
        // dropped, and texts are collected depth-first in child order.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
