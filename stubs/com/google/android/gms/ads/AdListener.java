/*
 * Plain stand-in for Google's mobile ads (an ad service; no ad network here). It logs what it is
 * asked under the tag "Ads".
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
