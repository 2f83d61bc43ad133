/*
 * Plain stand-in for Google's mobile ads (an ad service; no ad network here). It logs what it is
 * asked under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen ad: loaded as soon as it is asked for; show() logs it and uses it up.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows nothing: it logs, clears loaded and calls onAdClosed at once, where the SDK first
     * shows the ad full-screen.
     */
    public void show() {
        Log.i("Ads", "interstitial shown " + adUnitId);
        loaded = false;
        adListener.onAdClosed();
    }
}
