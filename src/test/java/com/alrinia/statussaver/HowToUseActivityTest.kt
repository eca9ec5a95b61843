/*
 * Checks that the first child of HowToUseActivity's layout shows the how-to string, and that both
 * the close button and the up menu item finish the screen.
 */
package com.alrinia.statussaver

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HowToUseActivityTest {

    @Test
    fun showsHowToUseAndClosesByCloseOrUp() {
        val closed = Robolectric.buildActivity(HowToUseActivity::class.java).setup().get()
        val screen = closed.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals(closed.getString(R.string.how_to_use_text), (screen.getChildAt(0) as TextView).text.toString())
        closed.findViewById<Button>(R.id.close).performClick()
        assertTrue(closed.isFinishing)

        // A second instance is needed because the first is already finishing.
        val up = Robolectric.buildActivity(HowToUseActivity::class.java).setup().get()
        shadowOf(up).clickMenuItem(android.R.id.home)
        assertTrue(up.isFinishing)
    }
}
