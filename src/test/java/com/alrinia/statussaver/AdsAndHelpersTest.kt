/*
 * Robolectric tests for helper classes and ad wiring. They check that banners stay GONE while
 * online, and that ConnectionDetector counts only a connected network as online. They also check
 * that the parcel, fragment, resource, unit, folder and pager helpers return values computed from
 * the same simulated device. The final ad calls pass as long as they do not throw.
 */
package com.alrinia.statussaver

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.os.Parcel
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import com.alrinia.statussaver.adpter.PageAdapter
import com.alrinia.statussaver.adpter.VideoListAdapter
import com.alrinia.statussaver.utils.AdUtil
import com.alrinia.statussaver.utils.AppConstant
import com.alrinia.statussaver.utils.ConnectionDetector
import com.alrinia.statussaver.utils.FileUtil
import com.belritro.photoframe.dto.ContentDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AdsAndHelpersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun bannersStayHiddenWhileTheAdServiceHasNoAd() {
        // Mounted storage keeps DataActivity off its no-SD-card path. Asserting online first rules
        // out a lost connection as the reason both adViews are GONE.
        Phone.mountStorage()
        val data = Phone.startData(false)
        assertTrue(ConnectionDetector.getInstance(data).isConnectingToInternet)
        assertEquals(View.GONE, data.findViewById<View>(R.id.adView).visibility)
        val howTo = Robolectric.buildActivity(HowToUseActivity::class.java).setup().get()
        assertEquals(View.GONE, howTo.findViewById<View>(R.id.adView).visibility)
    }

    @Test
    fun onlyAConnectedNetworkCountsAsOnline() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Mobile and Wi-Fi are both set DISCONNECTED though still available (the true argument),
        // so the detector must report offline.
        for (type in listOf(ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI)) {
            connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED))
        }
        assertFalse(ConnectionDetector.getInstance(app).isConnectingToInternet)
        // Turning Wi-Fi alone CONNECTED is enough to be online.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertTrue(ConnectionDetector.getInstance(app).isConnectingToInternet)
    }

    @Test
    fun helperCallsWork() {
        val parcel = Parcel.obtain()
        ContentDto("a.jpg", "/x/a.jpg", true).writeToParcel(parcel, 0)
        // Rewinding is needed because writing leaves the position at the end; title, path and
        // isSave must come back in that order.
        parcel.setDataPosition(0)
        val dto = ContentDto.CREATOR.createFromParcel(parcel)
        assertEquals(listOf("a.jpg", "/x/a.jpg", true), listOf(dto.title, dto.path, dto.isSave))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppConstant.loadFragment(Fragment(), main.supportFragmentManager, android.R.id.content, "page")
        // Runs the queued transaction now, so the tag lookup finds the fragment and the back stack
        // shows the one entry loadFragment added.
        main.supportFragmentManager.executePendingTransactions()
        assertNotNull(main.supportFragmentManager.findFragmentByTag("page"))
        assertEquals(1, main.supportFragmentManager.backStackEntryCount)

        assertEquals(R.string.app_name, AppConstant.getResourseId(app, "app_name", "string", app.packageName))
        assertEquals(0, AppConstant.getResourseId(app, "no_such_name", "string", app.packageName))
        val scaledDensity = app.resources.displayMetrics.scaledDensity
        // pixelsToSp must undo scaledDensity: with a density of 2, for example, 28 px comes back
        // as 14 sp, within 0.001.
        assertEquals(14f, AppConstant.pixelsToSp(app, 14f * scaledDensity), 0.001f)
        // The also block checks that the folder was created, not just named.
        assertEquals(File(app.filesDir, ".Data"), AppConstant.getAppDirectory(app).also { assertTrue(it.isDirectory) })
        assertEquals(File(Environment.getExternalStorageDirectory(), AppConstant.statusEndPath), FileUtil.getSourceDir())
        val xdpi = app.resources.displayMetrics.xdpi
        // The expected value is 10 × xdpi / 160 rounded, for example 20 px at an xdpi of 320.
        assertEquals(Math.round(10 * xdpi / 160), VideoListAdapter(null, app).dpToPx(10))

        // Two titles give two pages. Page 0 is inflated into the pager as a RelativeLayout whose
        // RecyclerView already has a layout manager, and destroyItem takes it out again, leaving
        // no children.
        val pages = PageAdapter(main, "Status", arrayListOf("a", "b"))
        val pager = ViewPager(main)
        assertEquals(2, pages.count)
        val page = pages.instantiateItem(pager, 0) as RelativeLayout
        assertTrue(pages.isViewFromObject(page, page))
        assertNotNull(page.findViewById<RecyclerView>(R.id.recyclerView).layoutManager)
        pages.destroyItem(pager, 0, page)
        assertEquals(0, pager.childCount)

        AdUtil.loadFullScreenAd(app, app.getString(R.string.interstitial_full_screen))
        AdUtil.makeNullFullScreeAd()
        AdUtil.showInterstitialAd()
    }
}
