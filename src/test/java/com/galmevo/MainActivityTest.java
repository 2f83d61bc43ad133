/*
 * Covers MainActivity's behaviour outside the GIF lists. It checks that drawer entries map to
 * pager positions with one highlighted entry, and the settings, share, rate and menu entries. It
 * also checks the double back press, the repeating reminder alarm and its two gates, and the app
 * indexing log lines written on start and stop.
 */
package com.galmevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.aapbd.utils.storage.PersistData;
import com.galmevo.Fragment.SettingFragment;
import com.galmevo.Utils.AppConstant;
import com.galmevo.gifforwhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * MainActivity's drawer, back press, reminder and app indexing.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Drawer entries in pager order: the entry at index i must open page i, so adding or
     * reordering pages means changing this array too.
     */
    private static final int[] CATEGORY_ENTRIES = {R.id.trendingTV, R.id.downloadsTV, R.id.popular_tagsTV,
            R.id.hourly_trendingTV, R.id.all_categoryTV, R.id.awesomeTV, R.id.celebritiesTV, R.id.crazyTV,
            R.id.cuteTV, R.id.funTV, R.id.loveTV, R.id.moviesTV, R.id.natureTV, R.id.sportsTV, R.id.surprisedTV};

    @Test
    public void eachCategoryEntryOpensItsPageAndIsTheOnlyOneHighlighted() throws Exception {
        MainActivity main = Screens.launchMain();
        int highlight = main.getResources().getColor(R.color.transparent_white);
        for (int pos = 0; pos < CATEGORY_ENTRIES.length; pos++) {
            Screens.openTab(main, CATEGORY_ENTRIES[pos], pos);
            assertEquals(pos, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
            for (int entry : CATEGORY_ENTRIES) {
                ColorDrawable background = (ColorDrawable) main.findViewById(entry).getBackground();
                // An entry counts as highlighted only when its background is a ColorDrawable of
                // transparent_white; every other entry must lack it, so selecting one clears the
                // previous highlight.
                assertEquals(entry == CATEGORY_ENTRIES[pos], background != null && background.getColor() == highlight);
            }
        }
    }

    @Test
    public void settingsShareRateAndMenuItemEntries() throws Exception {
        MainActivity main = Screens.launchMain();
        main.findViewById(R.id.settingsTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof SettingFragment);

        main.findViewById(R.id.share_with_friendsTV).performClick();
        // The share entry starts a chooser, and the real share intent rides inside it as
        // EXTRA_INTENT; its text is the share string, a space, then the store link for this
        // package.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_text) + " https://play.google.com/store/apps/details?id="
                + main.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.rate_appTV).performClick();
        // Nothing resolves the market intent yet, so the click fails into the toast.
        assertEquals(" Sorry, Not able to open!", ShadowToast.getTextOfLatestToast());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + main.getPackageName()));
        // Registering a resolver for the market URI lets the same click start that activity.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, new android.content.pm.ResolveInfo());
        main.findViewById(R.id.rate_appTV).performClick();
        assertEquals(market.getData(), shadowOf(main).getNextStartedActivity().getData());

        NavigationView navigation = main.findViewById(R.id.shitstuff);
        // Adds a menu item with id 1 and triggers it, then checks that containerView holds
        // TabFragment again in place of Settings.
        navigation.getMenu().add(0, 1, 0, "Home");
        navigation.getMenu().performIdentifierAction(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof TabFragment);
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinFiveSeconds() throws Exception {
        MainActivity main = Screens.launchMain();
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After exactly 5 seconds the next press only warns again, giving a second toast, so the
        // window for a second press is shorter than five seconds.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // A press right after a warning finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void reminderShowsOnlyWhenOnAndNoScreenIsInFront() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm repeats every five days: 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms.
        assertEquals(5L * 24 * 60 * 60 * 1000, alarm.getIntervalMs());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

        // Firing the alarm while MainActivity is resumed posts nothing, because openPush is false
        // while a screen is in front.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        // Once the activity is paused, the same firing posts the reminder with its message and a
        // tap target of MainActivity.
        controller.pause();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(main.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("Hi good day, found some awesome new funny GIF, checkout now!", shadowOf(notification).getContentText());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        notifications.cancelAll();
        // Turning the stored setting off suppresses the next firing, even with no screen in front.
        PersistData.setBooleanData(main, AppConstant.notificationSettingsOn, false);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void appIndexingViewStartsOnStartAndEndsOnStop() throws Exception {
        ShadowLog.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String action = "http://schema.org/ViewAction \"Main Page\" http://host/path android-app://"
                + controller.get().getPackageName() + "/http/host/path";
        // Log entry 1 is the start line and entry 2 is the end line written after stop; both
        // describe the same view action.
        assertEquals("start " + action, ShadowLog.getLogsForTag("AppIndex").get(1).msg);
        controller.stop();
        assertEquals("end " + action, ShadowLog.getLogsForTag("AppIndex").get(2).msg);
    }
}
