/*
 * Builds the privacy policy view entirely in code: a ScrollView holding one TextView with the
 * policy string, so long text scrolls inside the dialog.
 */
package com.galmevo.Dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmevo.gifforwhatsapp.R;

/**
 * Shows the app's privacy policy, scrollable.
 */
public class PrivacyPolicyDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        TextView policyText = new TextView(inflater.getContext());
        // Converts 16 dp to pixels by the screen density, truncating the result; at density 2.0
        // the padding is 32 px on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        policyText.setPadding(padding, padding, padding, padding);
        policyText.setText(R.string.privacy_policy);
        scrollView.addView(policyText);
        return scrollView;
    }
}
