/*
 * Robolectric tests of VideoPlayerActivity, each reaching it as a user would: a file is written,
 * DataActivity lists it, a tap there records an intent, and the viewer is built from that intent.
 * They cover image mode, playing and pausing with the lifecycle, saving, and deleting after
 * confirmation. They also cover sharing through a chooser and sending to the com.whatsapp package,
 * with the message shown when it is absent.
 */
package com.alrinia.statussaver

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.alrinia.statussaver.Phone.click
import com.alrinia.statussaver.Phone.idle
import com.alrinia.statussaver.Phone.list
import com.alrinia.statussaver.fragment.ContentFragment
import com.alrinia.statussaver.fragment.ContentImageFragment
import com.alrinia.statussaver.utils.FileUtil
import com.github.rtoshiro.view.video.FullscreenVideoLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoPlayerActivityTest {
    /**
     * Set by openFromList, so each test checks against the file it opened.
     */
    private lateinit var file: File

    @Before
    fun mount() = Phone.mountStorage()

    /** Writes [name] to the status folder, taps it (a video by its play icon) in the list and opens the viewer it starts. */
    private fun openFromList(name: String): ActivityController<VideoPlayerActivity> {
        // Each test writes one file, so it is always row 0 of its tab.
        file = Phone.writeFile(Phone.statusDir(), name, 1_000_000)
        val isVideo = name.endsWith(".mp4")
        val data = Phone.startData(false, tab = if (isVideo) 1 else 0)
        if (isVideo) {
            list<ContentFragment>(data).getChildAt(0).findViewById<View>(R.id.playIcon).performClick()
        } else {
            list<ContentImageFragment>(data).getChildAt(0).performClick()
            // Image mode gives the player no file; like a phone's player, its start() then reports an error.
            ShadowMediaPlayer.setCreateListener { _, player -> player.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE }
        }
        // Built only after the create listener is set, so players the viewer creates get the
        // emulated behaviour. The intent is the one DataActivity recorded, carrying the extras the
        // list chose.
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(data).nextStartedActivity).setup()
        idle()
        return controller
    }

    @Test
    fun anImageOpensInImageMode() {
        val viewer = openFromList("photo.jpg").get()
        val image = viewer.findViewById<ImageView>(R.id.imageView)
        // Image mode shows the decoded picture and keeps the player GONE.
        assertTrue(image.isShown)
        assertNotNull(image.drawable)
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.player).visibility)
    }

    @Test
    fun aVideoPlaysAndPausesWithTheScreen() {
        val controller = openFromList("clip.mp4")
        val player = controller.get().findViewById<FullscreenVideoLayout>(R.id.player)
        // Advances the main looper's clock by 200 ms so delayed work can run before playing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(player.isPlaying)
        // pause and resume drive the activity lifecycle, and the player must stop and restart with
        // it.
        controller.pause()
        assertFalse(player.isPlaying)
        controller.resume()
        assertTrue(player.isPlaying)
    }

    @Test
    fun saveCopiesTheFileToSavedStatus() {
        val viewer = openFromList("photo.jpg").get()
        click(viewer, R.id.btnsSav)
        // Lengths are compared, so the copy must be as long as the source, under the same name.
        assertEquals(file.length(), File(FileUtil.getMyDirectory(), "photo.jpg").length())
        assertEquals("Saved Successfully :)", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deleteRemovesTheFileOnlyOnOk() {
        val viewer = openFromList("clip.mp4").get()
        click(viewer, R.id.btnDelete)
        assertEquals("You really wants to delete this permanently ?", Phone.dialogMessage())
        // Cancel keeps the file and the viewer; Ok then deletes the file, toasts and finishes the
        // viewer.
        Phone.answerDialog(false)
        assertTrue(file.exists())
        assertFalse(viewer.isFinishing)

        click(viewer, R.id.btnDelete)
        Phone.answerDialog(true)
        assertFalse(file.exists())
        assertEquals("File is Deleted successfully.", ShadowToast.getTextOfLatestToast())
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun shareOffersTheFileThroughAChooser() {
        val viewer = openFromList("photo.jpg").get()
        click(viewer, R.id.btnShare)
        val chooser = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share via :", chooser.getStringExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        assertEquals(Uri.fromFile(file), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun setSendsToWhatsAppOrSaysItIsMissing() {
        val viewer = openFromList("photo.jpg").get()
        click(viewer, R.id.btnSet)
        // Activity checks are off at first, so the intent is just recorded and its package, type
        // and stream can be read.
        val send = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("com.whatsapp", send.`package`)
        assertEquals("image/*", send.type)
        assertEquals(Uri.fromFile(file), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // With checks on, an intent that no installed activity resolves fails to start, so the
        // second press must toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        click(viewer, R.id.btnSet)
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast())
    }
}
