package com.alrinia.statussaver

import com.alrinia.statussaver.Phone.list
import com.alrinia.statussaver.fragment.ContentFragment
import com.alrinia.statussaver.fragment.ContentImageFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DataActivityTest {

    @Before
    fun mount() = Phone.mountStorage()

    @Test
    fun recentStatusesListImagesNewestFirstAndVideos() {
        val old = Phone.writeFile(Phone.statusDir(), "old.jpg", 1_000_000)
        val new = Phone.writeFile(Phone.statusDir(), "new.png", 2_000_000)
        val video = Phone.writeFile(Phone.statusDir(), "clip.mp4", 1_500_000)
        Phone.writeFile(Phone.statusDir(), "notes.txt", 3_000_000)
        val activity = Phone.startData(false)

        val images = list<ContentImageFragment>(activity)
        assertEquals(2, images.adapter!!.itemCount)
        images.getChildAt(0).performClick()
        assertEquals(new.absolutePath, shadowOf(activity).nextStartedActivity.getStringExtra("path"))
        images.getChildAt(1).performClick()
        assertEquals(old.absolutePath, shadowOf(activity).nextStartedActivity.getStringExtra("path"))

        val videos = list<ContentFragment>(activity)
        assertEquals(1, videos.adapter!!.itemCount)
        videos.getChildAt(0).performClick()
        assertEquals(video.absolutePath, shadowOf(activity).nextStartedActivity.getStringExtra("path"))
    }
}
