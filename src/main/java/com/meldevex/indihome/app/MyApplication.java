/*
 * Sets up app-wide services once per process. It initialises Realm, which stores the Book and
 * Histori records, starts Mobile Ads, and loads one interstitial ad that screens fetch through
 * getInterstitialAd.
 */
package com.meldevex.indihome.app;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import io.realm.Realm;

public class MyApplication extends Application {

    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm.init has to run before any screen opens a Realm instance, so it sits in the
        // application's onCreate.
        Realm.init(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }
}
