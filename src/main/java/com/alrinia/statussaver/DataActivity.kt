/*
 * Shows content on a two-tab screen (Images, Video) backed by a ViewPager whose pages come from
 * ContentPagerAdapter, which also receives the boolean intent extra isSavedData. onCreate loads a
 * banner and a full-screen ad, sets up the toolbar and tabs, then builds the pager, and onResume
 * builds it again. Save and delete menu items start hidden, and showMenu and hideMenu switch them.
 */
package com.alrinia.statussaver

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import com.google.android.gms.ads.AdView
import com.alrinia.statussaver.adpter.ContentPagerAdapter
import com.alrinia.statussaver.utils.AdUtil

import android.support.v7.app.AppCompatActivity

class DataActivity : AppCompatActivity() {

    lateinit var tab_layout: TabLayout
    /**
     * Set only in onCreateOptionsMenu, so calling hideMenu or showMenu before the menu is created
     * throws because these lateinit fields are still unset.
     */
    lateinit var menuSave: MenuItem
    lateinit var menuDelete: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data)
        AdUtil.loadBannerAd(this, findViewById<AdView>(R.id.adView)!!)
        AdUtil.loadFullScreenAd(this, getString(R.string.interstitial_full_screen))
        setupToolbar()

        tab_layout = findViewById(R.id.tab_layout);


        // setupViewPager takes the adapter's page count from tabCount, so both addTab calls must
        // run before it. Here that count is 2.
        tab_layout.addTab(tab_layout.newTab().setText("Images"))
        tab_layout.addTab(tab_layout.newTab().setText("Video"))



        tab_layout.tabGravity = TabLayout.GRAVITY_FILL

        // An intent without this extra reads as false.
        var isSavedData = intent.getBooleanExtra("isSavedData", false)
        setupViewPager(isSavedData)

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        menuSave = menu!!.findItem(R.id.action_save)
        menuDelete = menu.findItem(R.id.action_delete)
        hideMenu()
        return true
    }

    fun hideMenu() {
        menuSave.isVisible = false
        menuDelete.isVisible = false
    }

    fun showMenu() {
        menuSave.isVisible = true
        menuDelete.isVisible = true
    }

    private fun setupViewPager(isSaveData: Boolean) {
        val manager = supportFragmentManager
        val count = tab_layout.tabCount
        val pagerAdapter = ContentPagerAdapter(
            manager, count, isSaveData
        )
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.adapter = pagerAdapter;
        // setupViewPager runs from both onCreate and onResume, so old listeners are cleared first
        // to keep each pass from adding another one.
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab_layout))
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, replacing the two
        // tabs added in onCreate.
        tab_layout.setupWithViewPager(viewPager)

        // A tab tap moves the pager to the same index. Swipes reach the tabs through the
        // page-change listener added above.
        tab_layout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including the first one right after onCreate, builds a fresh adapter from
        // the same extra, so the pages are recreated.
        var isSavedData = intent.getBooleanExtra("isSavedData", false)
        setupViewPager(isSavedData)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 16061) {
            Toast.makeText(this, " ", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The up arrow only closes this activity and does not navigate to a parent screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }


}
