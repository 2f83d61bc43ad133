/*
 * Robolectric tests of the launch activity Splash: each one builds it through setup() and then
 * reads what it stored through PersistData. The locale comes from @Config qualifiers; the default
 * has region US. The handoff is timed by advancing the main looper clock in two steps, so the
 * delay is pinned between 1900 ms and 2000 ms. Preferences persist across activities within one
 * test, which the last test uses for a second launch.
 */
package com.galmevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.DisplayMetrics;

import com.aapbd.utils.storage.PersistData;
import com.galmevo.Utils.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The launch: Splash stores what the lists need and hands over to MainActivity after 2 s.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashStoresScreenAndCountryThenOpensMainAfterTwoSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        DisplayMetrics dm = splash.getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels, PersistData.getIntData(splash, AppConstant.SCREEN_WIDTH));
        assertEquals(dm.heightPixels, PersistData.getIntData(splash, AppConstant.SCREEN_HEIGHT));
        // Under the default locale the stored country code is "US".
        assertEquals("US", PersistData.getStringData(splash, AppConstant.COUNTRY_CODE));
        assertTrue(PersistData.getBooleanData(splash, AppConstant.notificationSettingsOn));

        // After 1900 ms nothing has been started yet; the next 100 ms make 2000 ms, when
        // MainActivity is started and Splash finishes.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void countryCodeComesFromTheLocale() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The qualifier fr-rCA sets region CA, which becomes the stored country code.
        assertEquals("CA", PersistData.getStringData(splash, AppConstant.COUNTRY_CODE));
    }

    @Test
    @Config(qualifiers = "fr")
    public void aLocaleWithoutCountryStoresUS() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // A locale with only a language has no region, so "US" is stored instead.
        assertEquals("US", PersistData.getStringData(splash, AppConstant.COUNTRY_CODE));
    }

    @Test
    public void aLaterLaunchLeavesNotificationsOff() {
        Splash first = Robolectric.buildActivity(Splash.class).setup().get();
        // The first Splash turned notifications on; this turns them off before a second Splash
        // starts.
        PersistData.setBooleanData(first, AppConstant.notificationSettingsOn, false);
        Robolectric.buildActivity(Splash.class).setup();
        // The second launch does not overwrite the stored false with true.
        assertFalse(PersistData.getBooleanData(first, AppConstant.notificationSettingsOn));
    }
}
