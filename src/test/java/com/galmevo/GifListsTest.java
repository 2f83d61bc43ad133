/*
 * Exercises every list that loads from Tenor by reaching it as a user would: drawer tabs through
 * Screens.openTab, taps on grid rows that start GIFListActivity, and the toolbar search. ids reads
 * row ids through Rows, and listOf follows a started intent into GIFListActivity and gets its
 * list, so tests compare the ids of loaded rows. Two tests watch side effects instead: the share
 * log and the number of Volley dispatcher threads.
 */
package com.galmevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.galmevo.Adapter.Rows;
import com.galmevo.Model.SingleGif;
import com.galmevo.Utils.AppConstant;
import com.galmevo.gifforwhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The lists that load from Tenor (here its stand-in), reached as a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class GifListsTest {
    /**
     * The page size the lists ask for, so expected row counts follow AppConstant.
     */
    private static final int LIMIT = AppConstant.LIMIT_GIF_NUMBER;

    /**
     * Collects ids in adapter order, so comparisons check order as well as membership.
     */
    static List<String> ids(RecyclerView list) throws Exception {
        List<String> ids = new ArrayList<>();
        for (SingleGif gif : Rows.of(list)) {
            ids.add(gif.getId());
        }
        return ids;
    }

    /**
     * The list that GIFListActivity shows for the intent the app started.
     */
    static RecyclerView listOf(Intent intent, int rows) throws Exception {
        // Checks that the tap or search really started GIFListActivity before following the
        // intent.
        assertEquals(GIFListActivity.class.getName(), intent.getComponent().getClassName());
        GIFListActivity activity = Screens.follow(intent, GIFListActivity.class);
        return Screens.list(activity.getSupportFragmentManager().findFragmentById(android.R.id.content), rows);
    }

    @Test
    public void trendingPagesOnScrollAndRefreshesFromTheFirstPage() throws Exception {
        MainActivity main = Screens.launchMain();
        Fragment page = Screens.openTab(main, R.id.trendingTV, 0);
        final RecyclerView list = Screens.list(page, LIMIT);
        assertEquals("#Trending", ((TextView) page.getView().findViewById(R.id.topicAbout)).getText());
        List<String> firstPage = ids(list);
        assertEquals(LIMIT, firstPage.size());

        // Scrolling to the last row of the first page, index 9, loads the second page, after which
        // the list holds 20 rows.
        list.scrollToPosition(LIMIT - 1);
        Screens.list(page, 2 * LIMIT);
        List<String> twoPages = ids(list);
        assertEquals(2 * LIMIT, twoPages.size());
        // The first ten ids stay in place and all twenty are distinct, so the second page is
        // appended, not merged or duplicated.
        assertEquals(firstPage, twoPages.subList(0, LIMIT));
        assertEquals(2 * LIMIT, new HashSet<>(twoPages).size());

        Screens.swipeToRefresh(page);
        Screens.list(page, LIMIT);
        // The sleep gives background work time to finish before the main looper is idled; after
        // the refresh, the list again holds exactly the first page.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(firstPage, ids(list));
    }

    @Test
    public void awesomeTabSearchesForItsWord() throws Exception {
        // Index 5 is the Awesome entry's page, matching the order of CATEGORY_ENTRIES in
        // MainActivityTest.
        Fragment page = Screens.openTab(Screens.launchMain(), R.id.awesomeTV, 5);
        RecyclerView list = Screens.list(page, 1);
        assertEquals("#Awesome", ((TextView) page.getView().findViewById(R.id.topicAbout)).getText());
        assertEquals(Arrays.asList("8211005", "8211014", "8211018", "8211020", "8211032", "8211034"), ids(list));
    }

    @Test
    public void toolbarSearchOpensTheListOfItsResults() throws Exception {
        MainActivity main = Screens.launchMain();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing true submits the query, which starts GIFListActivity with type "search".
        search.setQuery("good night", true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("search", intent.getStringExtra("type"));
        assertEquals(Arrays.asList("8211008", "8211022", "8211035"), ids(listOf(intent, 1)));
    }

    @Test
    public void popularTagOpensTheListOfThatTag() throws Exception {
        Fragment page = Screens.openTab(Screens.launchMain(), R.id.popular_tagsTV, 2);
        RecyclerView grid = Screens.list(page, 1);
        // The popular tags grid holds 26 entries; tapping the image in the first row opens the tag
        // list for "cat".
        assertEquals(26, grid.getAdapter().getItemCount());
        Intent intent = Screens.tap(grid, 0, R.id.gifImageSearch);
        assertEquals("tag", intent.getStringExtra("type"));
        assertEquals("cat", intent.getStringExtra("searchText"));
        assertEquals(Arrays.asList("8211001", "8211011", "8211022"), ids(listOf(intent, 1)));
    }

    @Test
    public void hourlyTrendingTermOpensItsSearch() throws Exception {
        Fragment page = Screens.openTab(Screens.launchMain(), R.id.hourly_trendingTV, 3);
        RecyclerView grid = Screens.list(page, 1);
        assertEquals(26, grid.getAdapter().getItemCount());
        Intent intent = Screens.tap(grid, 1, R.id.trendingTextView);
        assertEquals("search", intent.getStringExtra("type"));
        TextView term = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.trendingTextView);
        // The extra must equal the text shown in the tapped row, index 1, so the search uses the
        // term that was displayed.
        assertEquals(term.getText(), intent.getStringExtra("searchText"));
        listOf(intent, 1);
    }

    @Test
    public void allCategoryOpensTheSearchForACategory() throws Exception {
        Fragment page = Screens.openTab(Screens.launchMain(), R.id.all_categoryTV, 4);
        RecyclerView grid = Screens.list(page, AppConstant.ALL_CATEGORY.size());
        // "Thank You" is at index 7 of ALL_CATEGORY, so the test taps the eighth row.
        Intent intent = Screens.tap(grid, AppConstant.ALL_CATEGORY.indexOf("Thank You"), R.id.trendingTextView);
        assertEquals("search", intent.getStringExtra("type"));
        assertEquals(Arrays.asList("8211006", "8211028"), ids(listOf(intent, 1)));
    }

    @Test
    public void sharingAGifRaisesItInTrending() throws Exception {
        Fragment page = Screens.openTab(Screens.launchMain(), R.id.trendingTV, 0);
        RecyclerView list = Screens.list(page, LIMIT);
        // Takes the last row of the first page, so a move up shows as any smaller index.
        String shared = ids(list).get(LIMIT - 1);
        ShadowLog.clear();
        Screens.tap(list, LIMIT - 1, R.id.shareButton);
        // Waits for the success log from AppConstant.registerShareCount, so the share has been
        // answered before the refresh.
        Screens.until("the share registered", () -> ShadowLog.getLogsForTag("share registered : ").size() > 0);
        Screens.swipeToRefresh(page);
        Screens.list(page, LIMIT);
        // After the refresh the shared GIF sits before index 9, meaning it moved up.
        assertTrue(ids(list).indexOf(shared) < LIMIT - 1);
    }

    static long volleyThreads() {
        // Counts the live NetworkDispatcher threads; each started RequestQueue owns some of them,
        // and they end only when the queue is stopped.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void eachListStopsItsRequestQueueOnceAnswered() throws Exception {
        long before = volleyThreads();
        MainActivity main = Screens.launchMain();
        Screens.list(Screens.openTab(main, R.id.popular_tagsTV, 2), 1);
        Screens.list(Screens.openTab(main, R.id.hourly_trendingTV, 3), 1);
        // Passes once the count falls back to its starting value, so each tab's queue must be
        // stopped after its answer.
        Screens.until("the request queues' threads to end", () -> volleyThreads() <= before);
    }

    @Test
    public void searchWithNoMatchShowsAnEmptyList() throws Exception {
        Intent intent = new Intent(Screens.launchMain(), GIFListActivity.class);
        intent.putExtra("type", "search");
        intent.putExtra("searchText", "zebra xylophone");
        // A search with no results still builds the list, with zero rows.
        assertEquals(0, listOf(intent, 0).getAdapter().getItemCount());
    }
}
