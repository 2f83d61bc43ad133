/*
 * Stand-in for aapbd's utils library (no registry serves it): sets one font from the app's assets
 * on every TextView of an activity.
 */
package com.aapbd.utils.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TypefaceSetter {
    private final Activity activity;
    private final String assetPath;

    public TypefaceSetter(Activity activity, String assetPath) {
        this.activity = activity;
        this.assetPath = assetPath;
    }

    public void setTypeface() {
        setTypeface(activity.getWindow().getDecorView(), Typeface.createFromAsset(activity.getAssets(), assetPath));
    }

    private static void setTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTypeface(group.getChildAt(i), typeface);
            }
        }
    }
}
