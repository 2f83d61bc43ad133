/*
 * Robolectric tests of VideoPlayerActivity, started with a "name" extra holding a video URL. The
 * controller's pause and resume act as the user leaving and returning: each pause raises
 * COUNT_VIDEO in PersistData, and interstitials are counted from "Ads" log lines. Advancing the
 * main looper clock tests when the banner's close button appears.
 */
package com.galmevo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.aapbd.utils.storage.PersistData;
import com.galmevo.Utils.AppConstant;
import com.galmevo.gifforwhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The player: pauses count, every fifth from the third brings an interstitial, the banner can be
 * closed after 65 s.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    static ActivityController<VideoPlayerActivity> player() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("name", "http://127.0.0.1/media/8211001.mp4");
        // setup() runs through resume, so the player view is attached and logs "playing" before
        // the test pauses it.
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }

    static int interstitials() {
        // Counts the lines InterstitialAd.show writes, so each shown interstitial adds one.
        return (int) ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("interstitial shown")).count();
    }

    @Test
    public void eachPauseCountsAndTheThirdOfFiveShowsAnInterstitial() {
        // Cleared so that the log indices and interstitial count below belong to this test only.
        ShadowLog.clear();
        ActivityController<VideoPlayerActivity> player = player();
        player.pause();
        assertEquals(1, PersistData.getIntData(player.get(), AppConstant.COUNT_VIDEO));
        // Index 1, because index 0 is the "playing" line logged when the player was attached.
        assertEquals("paused http://127.0.0.1/media/8211001.mp4", ShadowLog.getLogsForTag("EasyVideoPlayer").get(1).msg);
        player.resume().pause();
        assertEquals(0, interstitials());
        player.resume().pause();
        assertEquals(3, PersistData.getIntData(player.get(), AppConstant.COUNT_VIDEO));
        // The third pause brings the first interstitial; by the Javadoc's rule the next ones come
        // at pauses 8, 13 and so on.
        assertEquals(1, interstitials());
    }

    @Test
    public void bannerCanBeClosedAfter65Seconds() {
        VideoPlayerActivity player = player().get();
        View close = player.findViewById(R.id.cross_button);
        // At 64 s the close button is still GONE; one more second, 65 s in all, makes it VISIBLE.
        ShadowLooper.idleMainLooper(64, TimeUnit.SECONDS);
        assertEquals(View.GONE, close.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // Tapping the close button hides the whole adsLayout, not just the button.
        assertEquals(View.GONE, player.findViewById(R.id.adsLayout).getVisibility());
    }
}
