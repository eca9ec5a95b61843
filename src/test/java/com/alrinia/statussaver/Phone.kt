/*
 * Tests call mountStorage before anything reads the status folder, and writeFile to fill it;
 * startData opens DataActivity on a chosen tab. Every action helper ends with idle, so work posted
 * to the main looper has run before a test asserts.
 */
package com.alrinia.statussaver

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.alrinia.statussaver.utils.AppConstant
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.FileOutputStream

/** The phone's part under Robolectric: mounted storage, files and media, and a user's hands on the screens. */
object Phone {
    fun mountStorage() = ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)

    fun statusDir() = File(Environment.getExternalStorageDirectory(), AppConstant.statusEndPath)

    /** Writes a small real image, or a few bytes for a video that the phone's media parts know, dated [modified]. */
    fun writeFile(dir: File, name: String, modified: Long): File {
        dir.mkdirs()
        val file = File(dir, name)
        // One 4×4 bitmap is the PNG body of every non-.mp4 file, whatever its extension, and also
        // the video's frame.
        val frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        FileOutputStream(file).use {
            if (name.endsWith(".mp4")) it.write(byteArrayOf(1, 2, 3)) else frame.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // Three bytes are no real video, so the path is registered with Robolectric's media
        // shadows: a 4×4 size, a 2 ms duration, a frame at 1000 µs, and a 2000 ms player entry
        // with no preparation delay.
        if (name.endsWith(".mp4")) {
            val path = file.absolutePath
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "4")
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "4")
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2")
            ShadowMediaMetadataRetriever.addFrame(path, 1000, frame)
            // A phone's player opens the file by its path or by its file: Uri.
            for (source in listOf(path, Uri.fromFile(file).toString()))
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), ShadowMediaPlayer.MediaInfo(2000, 0))
        }
        // Set last, since writing the file would reset its modification time.
        file.setLastModified(modified)
        return file
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts DataActivity as MainActivity does and shows [tab] (0 Images, 1 Video). */
    fun startData(isSavedData: Boolean, tab: Int = 0): DataActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DataActivity::class.java)
        val activity = Robolectric.buildActivity(DataActivity::class.java, intent.putExtra("isSavedData", isSavedData))
            .setup().get()
        // The pager moves to the tab only after setup; idle lets that change settle before the
        // test looks at the lists.
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = tab
        idle()
        return activity
    }

    /**
     * Takes the first fragment of type T and its root view as the list; it throws if none exists
     * or the root is another kind of view.
     */
    inline fun <reified T : Fragment> list(activity: DataActivity): RecyclerView =
        activity.supportFragmentManager.fragments.first { it is T }.view as RecyclerView

    /**
     * Rows are the list's current child views, not adapter positions, so only laid-out rows can be
     * reached.
     */
    fun tap(list: RecyclerView, row: Int) {
        list.getChildAt(row).performClick()
        idle()
    }

    fun longPress(list: RecyclerView, row: Int) {
        list.getChildAt(row).performLongClick()
        idle()
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<android.view.View>(id).performClick()
        idle()
    }

    /**
     * Null when no dialog has shown or the latest one is dismissed, so tests can assert that no
     * dialog is showing.
     */
    fun dialogMessage(): CharSequence? {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog?
        return if (dialog != null && dialog.isShowing) dialog.findViewById<TextView>(android.R.id.message)!!.text else null
    }

    /** Presses Ok (true) or Cancel (false) on the dialog that shows. */
    fun answerDialog(ok: Boolean) {
        // Acts on the latest dialog, which must exist and be an AlertDialog, or the cast throws.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(if (ok) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
    }
}
