/*
 * Shows a usage screen with a banner ad and an interstitial that is displayed as soon as it
 * finishes loading. Both the close button and the toolbar up arrow end the activity.
 */
package com.alrinia.statussaver

import android.os.Bundle
import android.view.View
import android.widget.Button

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.alrinia.statussaver.utils.AdUtil

import android.support.v7.app.AppCompatActivity

class HowToUseActivity : AppCompatActivity() {
    private var mAdMobInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_use);
        AdUtil.loadBannerAd(this, findViewById<AdView>(R.id.adView)!!)
        loadmyFullScreenAd()
        // Relies on the theme supplying an action bar, because a null one throws here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val close = findViewById<Button>(R.id.close)!!;
        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    /**
     * Each call creates a new interstitial, sets its unit id from resources and starts loading it.
     * The listener then shows it from onAdLoaded, so it appears without any user action once
     * loading completes.
     */
    private fun loadmyFullScreenAd() {
        mAdMobInterstitialAd = InterstitialAd(this@HowToUseActivity)
        mAdMobInterstitialAd!!.setAdUnitId(getString(R.string.interstitial_full_screen))
        mAdMobInterstitialAd!!.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                if (mAdMobInterstitialAd != null && mAdMobInterstitialAd!!.isLoaded) {
                    mAdMobInterstitialAd!!.show()
                }
            }
        })
        mAdMobInterstitialAd!!.loadAd(AdRequest.Builder().build())
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
