/*
 * Stand-in for Google Mobile Ads' InterstitialAd (the ad service is not rebuilt here): loading
 * does nothing and no ad is ever loaded, so isLoaded() is false and the app goes on directly.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener adListener) {
    }

    public void show() {
    }
}
