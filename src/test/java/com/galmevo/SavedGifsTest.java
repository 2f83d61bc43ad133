/*
 * Robolectric tests that act like a user on MainActivity's lists and Saved GIF tab, using the
 * Screens helpers to open a tab, wait for rows and tap a row's download, cancel, delete, share or
 * play button. After each step they check the results outside the screen: the file under
 * GIF_Collection in external storage, the MyDataBaseHandler record, the PersistData download
 * counter, the intent the app started, or lines in ShadowLog. Every test launches its own
 * MainActivity. ShadowLog is cleared before any step whose log lines are counted, so earlier lines
 * cannot satisfy a wait. A GIF must be fully downloaded, shown by its delete button, before the
 * delete and share-saved checks.
 */
package com.galmevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aapbd.utils.storage.PersistData;
import com.galmevo.Adapter.Rows;
import com.galmevo.Model.SingleGif;
import com.galmevo.MyDb.MyDataBaseHandler;
import com.galmevo.Utils.AppConstant;
import com.galmevo.gifforwhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Saving, sharing, deleting and playing GIFs from the rows of the lists and the Saved GIF tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedGifsTest {

    /**
     * The path where a saved GIF is expected: the external storage directory, then GIF_Collection,
     * then the id with ".gif" (id 42 gives .../GIF_Collection/42.gif); the record's local URL and
     * the shared stream are compared against it.
     */
    static File fileOf(SingleGif gif) {
        return new File(Environment.getExternalStorageDirectory(), "GIF_Collection/" + gif.getId() + ".gif");
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as hidden; the row must contain the
     * button, or findViewById's null ends in a NullPointerException.
     */
    static boolean shows(View row, int button) {
        return row.findViewById(button).getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the trending drawer entry on page 0 and waits for at least LIMIT_GIF_NUMBER rows, so
     * the tests can index the first few rows without checking the count.
     */
    static RecyclerView trending(MainActivity main) throws Exception {
        return Screens.list(Screens.openTab(main, R.id.trendingTV, 0), AppConstant.LIMIT_GIF_NUMBER);
    }

    /**
     * Taps a row's download button and waits until the row shows the GIF as saved.
     */
    static SingleGif download(RecyclerView list, int position) throws Exception {
        // The row view is taken once so that the wait below polls the same view that was clicked.
        final View row = Screens.row(list, position);
        row.findViewById(R.id.downloadButton).performClick();
        // The delete button appearing is the sign that the row counts as saved; if the download
        // never completes, this wait fails after 20 s.
        Screens.until("the download", () -> shows(row, R.id.deleteButton));
        return Rows.of(list).get(position);
    }

    @Test
    public void downloadWritesTheGifRecordsItAndCountsIt() throws Exception {
        MainActivity main = Screens.launchMain();
        SingleGif gif = download(trending(main), 0);
        // Every GIF file begins with "GIF87a" or "GIF89a", so its first four bytes read "GIF8"
        // whichever version was served.
        assertEquals("GIF8", new String(Files.readAllBytes(fileOf(gif).toPath()), "US-ASCII").substring(0, 4));
        // The record's local URL must be the full file path that fileOf builds, not just a name.
        assertEquals(fileOf(gif).getPath(), new MyDataBaseHandler(main).isGIFexist(gif.getId()).getLocalURL());
        assertEquals(1, PersistData.getIntData(main, AppConstant.COUNT_DOWNLOAD));
    }

    /**
     * Starts downloads on rows 0 and 1 and cancels row 0; the test checks that the cancel removes
     * only row 0's result.
     */
    @Test
    public void cancelBeforeTheEndRecordsNothingOfThatRowAlone() throws Exception {
        MainActivity main = Screens.launchMain();
        RecyclerView list = trending(main);
        View row = Screens.row(list, 0);
        // Cleared so that only the two transfers started below can produce the "downloaded" lines
        // counted in the wait.
        ShadowLog.clear();
        row.findViewById(R.id.downloadButton).performClick();
        Screens.row(list, 1).findViewById(R.id.downloadButton).performClick();
        row.findViewById(R.id.cancelButton).performClick();
        // Two "downloaded" lines are awaited, so the cancelled transfer also logs its end; with
        // only row 1's line the wait would time out.
        Screens.until("the transfers' end", () -> ShadowLog.getLogsForTag("File ").stream().filter(log -> log.msg.equals("downloaded")).count() == 2);
        assertNull(new MyDataBaseHandler(main).isGIFexist(Rows.of(list).get(0).getId()));
        assertTrue(shows(row, R.id.downloadButton));
        assertNotNull(new MyDataBaseHandler(main).isGIFexist(Rows.of(list).get(1).getId()));
        // Only the completed download is counted; the cancelled one adds nothing.
        assertEquals(1, PersistData.getIntData(main, AppConstant.COUNT_DOWNLOAD));
    }

    @Test
    public void aFailedDownloadIsNeitherRecordedNorSharedNorCounted() throws Exception {
        MainActivity main = Screens.launchMain();
        RecyclerView list = trending(main);
        SingleGif gif = Rows.of(list).get(0);
        // the GIF's host refuses the connection
        gif.getMedia().get(0).getGif().setUrl("http://127.0.0.1:1/" + gif.getId() + ".gif");
        // Rebinds row 0 so the adapter picks up the changed URL, and settle lets that layout pass
        // run before the row is read.
        list.getAdapter().notifyItemChanged(0);
        Screens.settle();
        final View row = Screens.row(list, 0);
        ShadowLog.clear();
        row.findViewById(R.id.downloadButton).performClick();
        // The wait relies on "downloaded" being logged even when the transfer fails.
        Screens.until("the download's end", () -> ShadowLog.getLogsForTag("File ").stream().anyMatch(log -> log.msg.equals("downloaded")));
        assertTrue(shows(row, R.id.downloadButton));
        assertNull(new MyDataBaseHandler(main).isGIFexist(gif.getId()));

        // Share on an unsaved row downloads first, as in the share test; the end of that download
        // is seen when the progress bar is GONE.
        row.findViewById(R.id.shareButton).performClick();
        Screens.until("the download's end", () -> row.findViewById(R.id.progressBarDownload).getVisibility() == View.GONE);
        // No chooser is started, because no file was written.
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
        assertEquals(0, PersistData.getIntData(main, AppConstant.COUNT_DOWNLOAD));
    }

    /**
     * Records are added straight to the database, not downloaded, then the tab is opened,
     * refreshed by swipe, and reshown by paging away and back.
     */
    @Test
    public void savedTabListsNewestFirstWhenShownAndOnSwipe() throws Exception {
        MainActivity main = Screens.launchMain();
        List<SingleGif> gifs = Rows.of(trending(main));
        MyDataBaseHandler db = new MyDataBaseHandler(main);
        db.addGIF(gifs.get(0));
        db.addGIF(gifs.get(1));
        Fragment saved = Screens.openTab(main, R.id.downloadsTV, 1);
        RecyclerView list = Screens.list(saved, 2);
        // The GIF added second comes first: newest first.
        assertEquals(Arrays.asList(gifs.get(1).getId(), gifs.get(0).getId()), GifListsTest.ids(list));

        db.addGIF(gifs.get(2));
        Screens.swipeToRefresh(saved);
        assertEquals(gifs.get(2).getId(), GifListsTest.ids(list).get(0));

        db.addGIF(gifs.get(3));
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Paging to 0 and back to 1, then settling past the 100 ms noted in Screens.settle, makes
        // the page reload and show the fourth record.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        Screens.settle();
        assertEquals(4, Screens.list(saved, 4).getAdapter().getItemCount());
    }

    @Test
    public void listsShowSavedGifsAsSaved() throws Exception {
        MainActivity main = Screens.launchMain();
        RecyclerView list = trending(main);
        // Only a database record is made, with no file; reopening the tab below rebuilds the list,
        // which then marks row 1 from that record.
        new MyDataBaseHandler(main).addGIF(Rows.of(list).get(1));
        Fragment page = Screens.openTab(main, R.id.trendingTV, 0);
        list = Screens.list(page, 2);
        assertEquals("yes", Rows.of(list).get(1).getIsDownload());
        assertTrue(shows(Screens.row(list, 1), R.id.deleteButton));
        assertFalse(shows(Screens.row(list, 0), R.id.deleteButton));
    }

    @Test
    public void deleteInAListRemovesTheRecordAndFileAndOffersDownloadAgain() throws Exception {
        MainActivity main = Screens.launchMain();
        RecyclerView list = trending(main);
        SingleGif gif = download(list, 0);
        View row = Screens.row(list, 0);
        // The checks follow the click without any wait, so delete updates the row, the record and
        // the file before performClick returns.
        row.findViewById(R.id.deleteButton).performClick();
        assertTrue(shows(row, R.id.downloadButton));
        assertNull(new MyDataBaseHandler(main).isGIFexist(gif.getId()));
        assertFalse(fileOf(gif).exists());
    }

    @Test
    public void deleteInTheSavedTabRemovesTheRow() throws Exception {
        MainActivity main = Screens.launchMain();
        SingleGif gif = download(trending(main), 0);
        // Waits for at least one row; the single download makes row 0 that GIF.
        RecyclerView list = Screens.list(Screens.openTab(main, R.id.downloadsTV, 1), 1);
        Screens.row(list, 0).findViewById(R.id.deleteButton).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(new MyDataBaseHandler(main).isGIFexist(gif.getId()));
        assertFalse(fileOf(gif).exists());
    }

    @Test
    public void shareSendsTheSavedFileAndDownloadsAnUnsavedOneFirst() throws Exception {
        // Cleared before launch, so the count of "share registered : " lines starts at zero for
        // this test's two shares.
        ShadowLog.clear();
        MainActivity main = Screens.launchMain();
        RecyclerView list = trending(main);
        SingleGif saved = download(list, 0);
        // A saved GIF is shared at once: the tap itself starts the chooser.
        assertSharesFile(Screens.tap(list, 0, R.id.shareButton), saved);

        SingleGif unsaved = Rows.of(list).get(1);
        // Nothing is started at tap time for an unsaved GIF; peekNextStartedActivity below waits
        // without consuming the intent, which getNextStartedActivity then takes.
        assertNull(Screens.tap(list, 1, R.id.shareButton));
        Screens.until("the download to share", () -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        assertSharesFile(shadowOf(main.getApplication()).getNextStartedActivity(), unsaved);
        assertTrue(fileOf(unsaved).length() > 0);
        Screens.until("both shares registered", () -> ShadowLog.getLogsForTag("share registered : ").size() == 2);
    }

    static void assertSharesFile(Intent chooser, SingleGif gif) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", send.getType());
        assertEquals(Uri.fromFile(fileOf(gif)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void playOpensThePlayerWithTheLoopedVideo() throws Exception {
        MainActivity main = Screens.launchMain();
        RecyclerView list = trending(main);
        Intent intent = Screens.tap(list, 0, R.id.playButton);
        // The player gets the looped MP4 URL of the first media entry, not the GIF URL.
        String video = Rows.of(list).get(0).getMedia().get(0).getLoopedmp4().getUrl();
        assertEquals(video, intent.getStringExtra("name"));
        // Cleared so that the player's "playing" line is the first EasyVideoPlayer entry.
        ShadowLog.clear();
        Screens.follow(intent, VideoPlayerActivity.class);
        assertEquals("playing " + video + " on a loop", ShadowLog.getLogsForTag("EasyVideoPlayer").get(0).msg);
    }
}
