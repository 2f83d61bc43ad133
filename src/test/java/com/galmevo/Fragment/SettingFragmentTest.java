/*
 * Reaches the Settings screen through the drawer, as a user does, and checks its three controls.
 * The notification toggle stores notificationSettingsOn. The privacy button shows
 * PrivacyPolicyDialogFragment. Contact us starts a mailto intent, or shows a toast when nothing
 * can handle it.
 */
package com.galmevo.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.aapbd.utils.storage.PersistData;
import com.galmevo.Dialog.PrivacyPolicyDialogFragment;
import com.galmevo.MainActivity;
import com.galmevo.Screens;
import com.galmevo.Utils.AppConstant;
import com.galmevo.gifforwhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The Settings screen, opened from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    static MainActivity openSettings() throws Exception {
        MainActivity main = Screens.launchMain();
        main.findViewById(R.id.settingsTV).performClick();
        // Idling the main looper lets the pending fragment transaction commit, so the settings
        // views exist before the test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void notificationToggleShowsAndStoresTheSetting() throws Exception {
        MainActivity main = openSettings();
        ToggleButton toggle = main.findViewById(R.id.notificationTg);
        // With nothing stored, the toggle starts off; each click flips the stored value, so two
        // clicks bring it back to false.
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertTrue(PersistData.getBooleanData(main, AppConstant.notificationSettingsOn));
        toggle.performClick();
        assertFalse(PersistData.getBooleanData(main, AppConstant.notificationSettingsOn));

        // Storing true and reopening checks the other direction: the toggle takes its state from
        // storage when the screen opens.
        PersistData.setBooleanData(main, AppConstant.notificationSettingsOn, true);
        main = openSettings();
        assertTrue(((ToggleButton) main.findViewById(R.id.notificationTg)).isChecked());
    }

    @Test
    public void privacyPolicyOpensTheDialogWithThePolicy() throws Exception {
        MainActivity main = openSettings();
        main.findViewById(R.id.privacyPolicyBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyPolicyDialogFragment dialog = (PrivacyPolicyDialogFragment) main.getFragmentManager().findFragmentByTag("");
        assertTrue(dialog.getDialog().isShowing());
        // The dialog's root view is the ScrollView that PrivacyPolicyDialogFragment builds, and
        // its only child, at index 0, is the policy TextView.
        TextView policy = (TextView) ((android.view.ViewGroup) dialog.getView()).getChildAt(0);
        assertEquals(main.getString(R.string.privacy_policy), policy.getText().toString());
    }

    @Test
    public void contactUsSendsAFeedbackMail() throws Exception {
        MainActivity main = openSettings();
        main.findViewById(R.id.contact_us).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Feedback/comments", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves the intent, which sends the app down its error toast path.
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.contact_us).performClick();
        assertEquals(" Sorry, Not able to open!", ShadowToast.getTextOfLatestToast());
    }
}
