/*
 * Drives the trending list to check two things: when the banner's close button appears, and that
 * an interstitial fires once the stored download count reaches five. It uses the shared Screens
 * and SavedGifsTest helpers.
 */
package com.galmevo;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aapbd.utils.storage.PersistData;
import com.galmevo.Utils.AppConstant;
import com.galmevo.gifforwhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The ads of the lists, through the plain ad stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void listBannerCanBeClosedAfter65Seconds() throws Exception {
        Fragment page = Screens.openTab(Screens.launchMain(), R.id.trendingTV, 0);
        View close = page.getView().findViewById(R.id.cross_button);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.adsLayout).getVisibility());
        // Advancing the main looper 64 seconds leaves the close button hidden; one more second, 65
        // in all, makes it visible.
        ShadowLooper.idleMainLooper(64, TimeUnit.SECONDS);
        assertEquals(View.GONE, close.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // Clicking close hides the whole ads layout, not just the button.
        assertEquals(View.GONE, page.getView().findViewById(R.id.adsLayout).getVisibility());
    }

    @Test
    public void anInterstitialShowsWhenTheDownloadCountEndsInFive() throws Exception {
        MainActivity main = Screens.launchMain();
        // With the count seeded at 3, the first download makes it 4 and shows no interstitial; the
        // second makes it 5 and shows exactly one.
        PersistData.setIntData(main, AppConstant.COUNT_DOWNLOAD, 3);
        RecyclerView list = SavedGifsTest.trending(main);
        ShadowLog.clear();
        SavedGifsTest.download(list, 0);
        assertEquals(0, VideoPlayerActivityTest.interstitials());
        SavedGifsTest.download(list, 1);
        assertEquals(5, PersistData.getIntData(main, AppConstant.COUNT_DOWNLOAD));
        assertEquals(1, VideoPlayerActivityTest.interstitials());
    }
}
