/*
 * Settings screen with three controls: a toggle that shows and writes a persisted notification
 * flag, a row that opens the privacy policy dialog, and a row that starts an email compose intent
 * for feedback. initUI runs from onActivityCreated, once the view exists, and only attaches
 * listeners besides setting the toggle's first state.
 */
package com.galmevo.Fragment;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.aapbd.utils.storage.PersistData;
import com.galmevo.Dialog.PrivacyPolicyDialogFragment;
import com.galmevo.Utils.AppConstant;
import com.galmevo.gifforwhatsapp.R;

public class SettingFragment extends Fragment {
    private ToggleButton notificationTg;
    private Context con;
    private LinearLayout contact_us,privacyPolicyBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings, null);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // con must be set before initUI, which reads and writes persisted data through it.
        con = getActivity();
        initUI();
    }

    private void initUI() {
        notificationTg = getView().findViewById(R.id.notificationTg);
        contact_us = getView().findViewById(R.id.contact_us);
        privacyPolicyBtn=getView().findViewById(R.id.privacyPolicyBtn);

        // The toggle is set from storage before its listener is attached, so this initial
        // setChecked does not write the value back.
        if (PersistData.getBooleanData(con, AppConstant.notificationSettingsOn) ){
            notificationTg.setChecked(true);
        }else {
            notificationTg.setChecked(false);
        }
        notificationTg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Every change is saved at once, so the stored flag always follows the toggle.
                PersistData.setBooleanData(con, AppConstant.notificationSettingsOn,isChecked);
            }
        });
        privacyPolicyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyPolicyDialogFragment dialogFragment = new PrivacyPolicyDialogFragment();
                // The full-screen no-title theme makes the policy dialog cover the screen. It is
                // shown through the framework FragmentManager, not the support one.
                dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
                dialogFragment.show(getActivity().getFragmentManager(), "");
            }
        });
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    Uri uri = Uri.parse("mailto:feedback@mail.example");
                    // ACTION_SENDTO with a mailto URI offers only apps that handle email
                    // addresses.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);

                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback/comments");

                    try {
                        startActivity(emailIntent);
                    } catch (ActivityNotFoundException e) {
                        // Without a matching app, startActivity throws ActivityNotFoundException,
                        // which is caught here and turned into a short toast.
                        Toast.makeText(con, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
                    }
            }
        });
    }
}
