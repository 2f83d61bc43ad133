/*
 * One-method callback that lets code ask for an ad without knowing which list implements it.
 */
package com.galmevo.Utils;

/**
 * Implemented by the lists that show an interstitial after a download.
 */
public interface AdsCall {
    public void callAds();
}
