package com.alrinia.statussaver

import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.alrinia.statussaver.utils.AppConstant
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.io.FileOutputStream

/** The phone's part under Robolectric: mounted storage, files in the status folder, the screens. */
object Phone {
    fun mountStorage() = ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)

    fun statusDir() = File(Environment.getExternalStorageDirectory(), AppConstant.statusEndPath)

    /** Writes a small real image, or a few bytes for a video, and dates it [modified]. */
    fun writeFile(dir: File, name: String, modified: Long): File {
        dir.mkdirs()
        val file = File(dir, name)
        FileOutputStream(file).use {
            if (name.endsWith(".mp4")) it.write(byteArrayOf(1, 2, 3))
            else Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        file.setLastModified(modified)
        return file
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun startData(isSavedData: Boolean): DataActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DataActivity::class.java)
        val activity = Robolectric.buildActivity(DataActivity::class.java, intent.putExtra("isSavedData", isSavedData))
            .setup().get()
        idle()
        return activity
    }

    inline fun <reified T : Fragment> list(activity: DataActivity): RecyclerView =
        activity.supportFragmentManager.fragments.first { it is T }.view as RecyclerView
}
