/*
 * Robolectric tests of DataActivity, always started as MainActivity starts it and driven through
 * Phone's helpers. Files get set modification times so list order is known in advance. The tests
 * cover what each tab lists and in what order, opening an item, the empty and no-storage messages,
 * long-press selection with its toolbar, and saving and deleting the selection.
 */
package com.alrinia.statussaver

import android.os.Environment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.Toolbar
import android.widget.ImageButton
import android.widget.ImageView
import com.alrinia.statussaver.Phone.click
import com.alrinia.statussaver.Phone.list
import com.alrinia.statussaver.Phone.longPress
import com.alrinia.statussaver.Phone.tap
import com.alrinia.statussaver.fragment.ContentFragment
import com.alrinia.statussaver.fragment.ContentImageFragment
import com.alrinia.statussaver.utils.FileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DataActivityTest {

    @Before
    fun mount() = Phone.mountStorage()

    private fun title(activity: DataActivity) = activity.findViewById<Toolbar>(R.id.toolbar).title

    private fun menuShown(activity: DataActivity, id: Int) =
        activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(id).isVisible

    /**
     * nextStartedActivity removes what it returns, so each call sees only activities started since
     * the previous one; null means a tap opened nothing.
     */
    private fun openedPath(activity: DataActivity) = shadowOf(activity).nextStartedActivity?.getStringExtra("path")

    @Test
    fun recentStatusesListImagesNewestFirstAndVideos() {
        // Times 1,000,000 and 2,000,000 make new.png the newer image, so it is row 0 and old.jpg
        // row 1. notes.txt, although newest, must appear in neither tab, and clip.mp4 only in the
        // video tab.
        val old = Phone.writeFile(Phone.statusDir(), "old.jpg", 1_000_000)
        val new = Phone.writeFile(Phone.statusDir(), "new.png", 2_000_000)
        val video = Phone.writeFile(Phone.statusDir(), "clip.mp4", 1_500_000)
        Phone.writeFile(Phone.statusDir(), "notes.txt", 3_000_000)
        val activity = Phone.startData(false)

        val images = list<ContentImageFragment>(activity)
        assertEquals(2, images.adapter!!.itemCount)
        assertEquals(2, (images.layoutManager as GridLayoutManager).spanCount)
        assertNotNull(images.getChildAt(0).findViewById<ImageView>(R.id.imageView).drawable)
        tap(images, 0)
        assertEquals(new.absolutePath, openedPath(activity))
        tap(images, 1)
        assertEquals(old.absolutePath, openedPath(activity))

        val videos = list<ContentFragment>(activity)
        assertEquals(1, videos.adapter!!.itemCount)
        // A video row must show both a thumbnail and a visible play icon.
        assertNotNull(videos.getChildAt(0).findViewById<ImageView>(R.id.thumbnail).drawable)
        assertTrue(videos.getChildAt(0).findViewById<ImageView>(R.id.playIcon).isShown)
        tap(videos, 0)
        assertEquals(video.absolutePath, openedPath(activity))
        assertNull(Phone.dialogMessage())
    }

    @Test
    fun savedStatusesListTheSavedFolderWithoutSave() {
        // One video sits in the status folder and one in the saved folder. The saved view lists
        // only the kept one, and selecting it offers delete but hides save.
        Phone.writeFile(Phone.statusDir(), "recent.mp4", 1_000_000)
        Phone.writeFile(FileUtil.getMyDirectory(), "kept.mp4", 1_000_000)
        val activity = Phone.startData(true, tab = 1)

        val videos = list<ContentFragment>(activity)
        assertEquals(1, videos.adapter!!.itemCount)
        longPress(videos, 0)
        assertFalse(menuShown(activity, R.id.action_save))
        assertTrue(menuShown(activity, R.id.action_delete))
    }

    @Test
    fun anEmptyStatusFolderShowsTheEmptyDialog() {
        // The folder exists but is empty, which must open the empty-list dialog.
        Phone.statusDir().mkdirs()
        Phone.startData(false)
        assertEquals("List is empty please view recent whatsapp status on whastapp application.", Phone.dialogMessage())
    }

    @Test
    fun unmountedStorageIsToldWithoutACrash() {
        // Overrides the state set by mount(), so DataActivity must report missing storage with a
        // toast instead of crashing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        Phone.startData(false)
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun longPressSelectsAndTapsToggleWhileSelecting() {
        Phone.writeFile(Phone.statusDir(), "a.jpg", 1_000_000)
        Phone.writeFile(Phone.statusDir(), "b.jpg", 2_000_000)
        val activity = Phone.startData(false)
        val images = list<ContentImageFragment>(activity)
        assertFalse(menuShown(activity, R.id.action_save))

        // A long press starts selection: the title becomes the count with its label, and save and
        // delete appear.
        longPress(images, 0)
        assertEquals("1 item selected", title(activity))
        assertTrue(menuShown(activity, R.id.action_save) && menuShown(activity, R.id.action_delete))
        // While a selection exists, a tap toggles the row instead of opening it, so the count
        // rises to 2 and no activity starts.
        tap(images, 1)
        assertEquals("2 item selected", title(activity))
        assertNull(openedPath(activity))

        // Deselecting both rows returns the toolbar to the app name and hides both actions.
        tap(images, 0)
        tap(images, 1)
        assertEquals(activity.getString(R.string.app_name), title(activity))
        assertFalse(menuShown(activity, R.id.action_save) || menuShown(activity, R.id.action_delete))

        // The navigation icon is the toolbar's ImageButton child; with nothing selected, its click
        // finishes the activity.
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun saveCopiesTheSelectedFilesToSavedStatus() {
        Phone.writeFile(Phone.statusDir(), "a.jpg", 1_000_000)
        Phone.writeFile(Phone.statusDir(), "b.jpg", 2_000_000)
        val activity = Phone.startData(false)
        val images = list<ContentImageFragment>(activity)
        longPress(images, 0)
        tap(images, 1)

        // Save copies both selected files, under their own names, into the saved folder, toasts
        // success and clears the selection.
        click(activity, R.id.action_save)
        assertEquals(setOf("a.jpg", "b.jpg"), FileUtil.getMyDirectory().list()!!.toSet())
        assertEquals("Saved Successfully :)", ShadowToast.getTextOfLatestToast())
        assertEquals(activity.getString(R.string.app_name), title(activity))
        assertFalse(menuShown(activity, R.id.action_save))

        // Row 1 is a.jpg, the older file, now deleted from the status folder, so saving it must
        // fail with the error toast.
        File(Phone.statusDir(), "a.jpg").delete()
        longPress(images, 1)
        click(activity, R.id.action_save)
        assertEquals("Error! Not saved.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deleteRemovesTheSelectedFilesOnlyOnOk() {
        // b.mp4 is newer and so row 0, the one long-pressed; only it may be deleted.
        val older = Phone.writeFile(Phone.statusDir(), "a.mp4", 1_000_000)
        val newer = Phone.writeFile(Phone.statusDir(), "b.mp4", 2_000_000)
        val activity = Phone.startData(false, tab = 1)
        val videos = list<ContentFragment>(activity)
        longPress(videos, 0)

        click(activity, R.id.action_delete)
        assertEquals("You really wants to delete all selected item?", Phone.dialogMessage())
        Phone.answerDialog(false)
        assertTrue(older.exists() && newer.exists())

        click(activity, R.id.action_delete)
        // Ok deletes just the selected file, and the list shrinks to one row.
        Phone.answerDialog(true)
        assertFalse(newer.exists())
        assertTrue(older.exists())
        assertEquals(1, videos.adapter!!.itemCount)
        assertEquals("File is Deleted successfully.", ShadowToast.getTextOfLatestToast())
    }
}
