/*
 * Static helpers that drive the app by clicking views and running Robolectric's paused main
 * looper; every test class here uses them. until is the single polling loop the others build on:
 * it runs queued main-thread work until a condition holds or 20 s pass. Tests usually call them in
 * the order launchMain, openTab, list, row, then tap or follow, and settle advances the looper
 * clock when delayed posts must run.
 */
package com.galmevo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmevo.gifforwhatsapp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import tenor.TenorStandIn;

/**
 * Drives the app as a user would: launch, drawer entries, tab pages, lists, swipe to refresh.
 */
public class Screens {

    /**
     * Volley, Glide and Ion answer on the paused main looper: runs it until the app shows the
     * result.
     */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        // Deadline of 20 s from the first call; the condition is checked before any sleep, so a
        // condition that already holds returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop and the test.
                fail("timed out waiting for " + what);
            }
            // The sleep gives background threads time to post their results, and idle then runs
            // everything queued on the main looper, including those posts.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static MainActivity launchMain() throws Exception {
        TenorStandIn.start();
        // setup() takes the activity through create, start and resume; settle then runs the posts
        // delayed by up to 400 ms.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /**
     * A user takes longer than the 100 ms after which a page that shows notes its position.
     */
    public static void settle() {
        // Advances the main looper clock by 400 ms, well past the 100 ms, and runs every task that
        // falls due.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /**
     * Opens the drawer entry and returns the fragment of the tab page it shows.
     */
    public static Fragment openTab(MainActivity main, int drawerEntry, final int pos) throws Exception {
        main.findViewById(drawerEntry).performClick();
        // Runs the fragment work posted by the click before the container is searched.
        shadowOf(Looper.getMainLooper()).idle();
        final TabFragment tabs = (TabFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        // "android:switcher:<viewpager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so this finds page pos once the pager has created it.
        until("tab page " + pos, () -> tabs.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pos) != null);
        settle();
        // The page is looked up again after settle rather than kept from the wait, so the returned
        // fragment is the one the pager holds at that point.
        return tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pos);
    }

    /**
     * The list of a fragment, once it shows at least the given number of rows.
     */
    public static RecyclerView list(final Fragment fragment, final int rows) throws Exception {
        final RecyclerView list = fragment.getView().findViewById(R.id.gifList);
        // The adapter may be set only when data arrives, so both a missing adapter and a short
        // list keep waiting; rows is a minimum, and more rows also pass.
        until(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        return list;
    }

    /**
     * The view of a list's row, scrolled into sight.
     */
    public static View row(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        // scrollToPosition only asks for a layout, so the view holder stays null until the looper
        // has run a layout pass.
        until("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps a view of a list's row and returns the activity that the app started.
     */
    public static Intent tap(RecyclerView list, int position, int viewId) throws Exception {
        row(list, position).findViewById(viewId).performClick();
        // getNextStartedActivity consumes the intent and gives null when nothing was started; the
        // application's shadow records starts from every activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Starts the activity the app asked for and returns it.
     */
    public static <T extends FragmentActivity> T follow(Intent intent, Class<T> activity) {
        // The activity receives the intent's extras and is taken through create, start and resume.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    public static void swipeToRefresh(Fragment fragment) throws Exception {
        // The gesture is skipped: SwipeRefreshLayout's private field mListener is read by
        // reflection and onRefresh is called on it directly, so the refresh runs synchronously on
        // the calling thread and the spinner never shows.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.getView().findViewById(R.id.swiperefresh))).onRefresh();
    }
}
