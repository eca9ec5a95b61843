/*
 * Checks MainActivity's start-up under Robolectric: the storage request asks for read and write
 * together, and each button starts its expected screen with the right extra.
 */
package com.alrinia.statussaver

import android.Manifest
import android.widget.Button
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun theThreeChoicesStartTheirScreens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val main = shadowOf(activity)
        // Robolectric grants no permissions unless told to, so the check in onCreate finds read
        // access missing and the request is recorded.
        assertArrayEquals(
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            main.lastRequestedPermission.requestedPermissions
        )

        activity.findViewById<Button>(R.id.btnRecent).performClick()
        var started = main.nextStartedActivity
        assertEquals(DataActivity::class.java.name, started.component!!.className)
        // Each default is the opposite of the expected value, so the assertion fails unless the
        // extra was really set.
        assertEquals(false, started.getBooleanExtra("isSavedData", true))

        activity.findViewById<Button>(R.id.btnSaved).performClick()
        started = main.nextStartedActivity
        assertEquals(DataActivity::class.java.name, started.component!!.className)
        assertEquals(true, started.getBooleanExtra("isSavedData", false))

        activity.findViewById<Button>(R.id.btnHowToUse).performClick()
        assertEquals(HowToUseActivity::class.java.name, main.nextStartedActivity.component!!.className)
    }
}
