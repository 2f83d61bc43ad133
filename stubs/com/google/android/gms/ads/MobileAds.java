/*
 * Plain stand-in for Google's mobile ads (an ad service; no ad network here). It logs what it is
 * asked under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.i("Ads", "initialize " + appId);
    }
}
