/*
 * Loads Google Mobile Ads banners and interstitials through static helpers. A banner is hidden
 * first and is requested only when ConnectionDetector reports a connected network. It becomes
 * visible only after a successful load. One static interstitial is shared by the load, show and
 * clear methods. loadFullScreenAd must run before showInterstitialAd can display anything, and
 * clearing makes showing a no-op until the next load.
 */
package com.alrinia.statussaver.utils;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdUtil {

    /**
     * Replaced on every loadFullScreenAd call and set to null by makeNullFullScreeAd.
     */
    private static InterstitialAd mAdMobInterstitialAd;

    public static void loadBannerAd(Context context, final AdView mAdView) {
        // Hidden up front so no empty slot shows while offline, while loading, or after a failed
        // load.
        mAdView.setVisibility(View.GONE);
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public static void loadFullScreenAd(Context context, String adId) {
        mAdMobInterstitialAd = new InterstitialAd(context);
        mAdMobInterstitialAd.setAdUnitId(adId);
        mAdMobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdMobInterstitialAd.loadAd(adRequest);
    }

    public static void showInterstitialAd() {
        // Does nothing if no ad was created or the ad has not finished loading yet.
        if (mAdMobInterstitialAd != null) {
            if (mAdMobInterstitialAd.isLoaded()) {
                mAdMobInterstitialAd.show();
            }
        }
    }

    public static void makeNullFullScreeAd() {
        mAdMobInterstitialAd = null;
    }
}
