/*
 * Boots the app under Robolectric with native graphics and accepts the consent dialog on the
 * splash screen. It then builds whichever activity the splash started and waits until that window
 * shows more than eight visible texts. It prints those texts and renders the decor view into an
 * ARGB_8888 bitmap, written as a PNG under target/. The local server from TestSupport must be up
 * first, because both screens load over HTTP while waitUntil idles the main looper.
 */
package com.meldemex.redapplebook

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meldemex.redapplebook.newactivity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/**
 * The README's start command: Robolectric hosts the app (App, then the launcher activity), the user
 * agrees once, and the main screen's texts are printed and its picture saved to target/.
 * Not a test: run it with -Dtest=StartExample.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {

    @Test
    fun start() {
        TestSupport.startServer()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.waitUntil { splash.isFinishing }
        // The main activity is not named here: it is the class of the splash's next started
        // intent, cast to Activity so buildActivity accepts it.
        val main = Robolectric.buildActivity(Class.forName(shadowOf(splash).nextStartedActivity.component!!.className)
            .asSubclass(android.app.Activity::class.java)).setup().get()
        val root = main.window.decorView
        TestSupport.waitUntil(10000) { texts(root).size > 8 }
        // The fixed sleep, then a waitUntil whose condition is always true, gives loads that began
        // after the first texts one more main looper pass before the picture is taken.
        Thread.sleep(500)
        TestSupport.waitUntil { true }
        println("Screen texts: " + texts(root).joinToString(" | "))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE drops its whole subtree, and
     * blank TextViews are filtered out, so the wait above counts only visible, non-blank texts.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
