/*
 * Plain stand-in for Google's mobile ads (an ad service; no ad network here). It logs what it is
 * asked under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner: once loaded it shows a plain placeholder strip.
 */
public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing, unlike the SDK's network request: it logs and shows an "Ad" strip.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "banner loaded for test devices " + adRequest.testDevices);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 241, 118));
        setTextColor(Color.BLACK);
        setText("Ad");
    }
}
