/*
 * Finds the launcher activity through the package manager instead of naming a class, so it follows
 * the manifest. After setup and a drained main looper, it walks the window's views for visible
 * texts, then draws the decor view into a bitmap of the same size.
 */
package com.alrinia.statussaver

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

/**
 * The README's start command: Robolectric is the phone. It mounts storage, starts the activity
 * that the package manager gives a launcher, prints the texts on its screen and saves the screen
 * as target/screen.png. Its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        Phone.mountStorage()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        Phone.idle()
        val screen = activity.window.decorView
        printTexts(screen)
        // The laid-out decor view sizes the bitmap; native graphics mode is what makes draw put
        // real pixels into it.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved as target/screen.png")
    }

    private fun printTexts(view: View) {
        // Depth-first and in child order; Buttons print too, since they extend TextView.
        if (view is TextView && view.isShown) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
