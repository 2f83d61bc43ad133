/*
 * Shows the GIFs saved in the local database in a vertical list and reloads them when the fragment
 * becomes visible or the user pulls to refresh. It also shows a banner ad whose close button
 * appears after a delay. The type and searchText arguments are read in onCreate and kept across
 * recreation through onSaveInstanceState, together with the paging cursor position. initUI, called
 * from onActivityCreated, binds the views, starts the ad load, creates the Handler and fixes
 * closeButtonAt, which onResume then relies on. gifAPICall appends Tenor results to the same list
 * and marks those already stored locally as downloaded.
 */
package com.galmevo.Fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aapbd.utils.storage.PersistData;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.gifconstant.ConstantDataClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galmevo.Adapter.AllDBGIFRecyAdapter;
import com.galmevo.Model.AllGif;
import com.galmevo.Model.SingleGif;
import com.galmevo.MyDb.MyDataBaseHandler;
import com.galmevo.Utils.AppConstant;
import com.galmevo.gifforwhatsapp.R;

import java.util.ArrayList;
import java.util.List;

public class DBGifListFragment extends Fragment {

    /**
     * Host activity, set again in onActivityCreated; used as the context for the database, the
     * adapters and the ads.
     */
    private Activity con;
    private RecyclerView gifList;
    private LinearLayoutManager mLayoutManager;
    Drawable dividerDrawable;
    SwipeRefreshLayout mySwipeRefreshLayout;
    private ImageView cross_button;
    private ProgressBar listProgressBar;
    /**
     * Created in initUI on the main thread; onResume posts to it and onPause clears everything
     * pending on it.
     */
    Handler handler;
    /**
     * Uptime at which the ad close button shows, 65 s after setup.
     */
    long closeButtonAt;
    String searchText;
    String type;
    private TextView topicAbout;


    private AdView adView;
    private LinearLayout adsLayout;
    /**
     * Tenor "next" cursor from the last gifAPICall response; it starts empty for the first page
     * and is saved under "pos".
     */
    String position = "";

    AllDBGIFRecyAdapter mAdapter;
    /**
     * The one list every adapter is built over; a refresh or a visibility reload clears it, and
     * API responses append to it.
     */
    private List<SingleGif> allGifList = new ArrayList<>();
    MyDataBaseHandler myDataBaseHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        con = getActivity();
        myDataBaseHandler = new MyDataBaseHandler(con);
        // Arguments are required here; a fragment created without a Bundle fails at this line.
        type = getArguments().getString("type");
        searchText = getArguments().getString("searchText");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending runnable, so the close-button post cannot fire while
        // the fragment is paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, since onPause drops it; a time already past shows it at once.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                cross_button.setVisibility(View.VISIBLE);
            }
        }, closeButtonAt);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.gif_list_layout, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onActivityCreated restores all three, so a recreated fragment keeps its cursor and its
        // title.
        outState.putString("pos", position);
        outState.putString("type", type);
        outState.putString("searchText", searchText);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        con = getActivity();

        if (savedInstanceState != null) {
            // Saved values override the arguments read in onCreate.
            position = savedInstanceState.getString("pos");
            type = savedInstanceState.getString("type");
            searchText = savedInstanceState.getString("searchText");
        }
        // Must run before onResume, because it creates the handler that onResume posts to.
        initUI();
    }

    private void initUI() {
        try {

            // getView() is non-null here because onCreateView has already returned the layout.
            adsLayout = getView().findViewById(R.id.adsLayout);
            cross_button = getView().findViewById(R.id.cross_button);

            adView = getView().findViewById(R.id.adView);
            cross_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the whole ad area, not just the banner.
                    adsLayout.setVisibility(View.GONE);
                }
            });
            loadAds();
            gifList = getView().findViewById(R.id.gifList);
            mySwipeRefreshLayout = getView().findViewById(R.id.swiperefresh);
            listProgressBar = getView().findViewById(R.id.listProgressBar);
            topicAbout = getView().findViewById(R.id.topicAbout);
            // For example, "cats" shows "#cats"; a null searchText shows "#null".
            topicAbout.setText("#" + searchText);
            mLayoutManager = new LinearLayoutManager(con);
            gifList.setLayoutManager(mLayoutManager);


            mySwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Refreshing replaces the list with the full database contents and
                            // drops any appended API results.
                            allGifList.clear();
                            List<SingleGif> items = myDataBaseHandler.getAllGIF();
                            for (SingleGif gif : items) {
                                allGifList.add(gif);
                            }
                            if (allGifList != null) {
                                // A new adapter is built on each reload rather than notifying the
                                // existing one.
                                mAdapter = new AllDBGIFRecyAdapter(con, allGifList);
                                gifList.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                            // Ends the pull-to-refresh spinner once the list has been rebuilt.
                            mySwipeRefreshLayout.setRefreshing(false);
                        }
                    }
            );


        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException is caught; afterwards setup goes on to create the handler,
            // and any other exception propagates.
            e.printStackTrace();
        }
        handler = new Handler();
        // The ad close button becomes visible only 65 seconds (65000 ms) after setup; onResume
        // posts it.
        closeButtonAt = SystemClock.uptimeMillis() + 65000;

    }

    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")    // An example device ID
                .addTestDevice(con.getResources().getString(R.string.admob_device_id))    // An example device ID
                .build();
        // Loading is asynchronous; the banner fills in when the request completes.
        adView.loadAd(adRequest);

    }


    protected void gifAPICall(String type, String searchText, final String pos) {
        // Hidden again in both the success and the error listener.
        listProgressBar.setVisibility(View.VISIBLE);

        String baseURL = "";

        // Matched case-insensitively; any other type, null excepted, requests trending instead.
        if (type.equalsIgnoreCase("search")) {

            // The query is URL-encoded. pos is the "next" cursor from the previous page, empty for
            // the first page.
            baseURL = "https://api.tenor.com/v1/search?key=" + ConstantDataClass.API_KEY + "&limit=" + AppConstant.LIMIT_GIF_NUMBER + "&country=" + PersistData.getStringData(con, AppConstant.COUNTRY_CODE) + "&pos=" + pos + "&q=" + Uri.encode(searchText);
        } else {
            // The trending request ignores searchText.
            baseURL = "https://api.tenor.com/v1/trending?key=" + ConstantDataClass.API_KEY + "&limit=" + AppConstant.LIMIT_GIF_NUMBER + "&country=" + PersistData.getStringData(con, AppConstant.COUNTRY_CODE) + "&pos=" + pos;
        }
        // Instantiate Cache
        Cache cache = new DiskBasedCache(con.getCacheDir(), 1024 * 1024); // 1MB cap

        // Set up Network using HttpUrlConnection as the HTTP Client
        Network network = new BasicNetwork(new HurlStack());

        // Create RequestQueue using Cache and Network
        RequestQueue requestQueue = new RequestQueue(cache, network);
        // Each call builds and starts its own queue, backed by its own disk cache, and stops it once
        // the answer is in.
        requestQueue.start();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, baseURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The per-call queue is stopped as soon as any answer arrives, so its
                        // worker threads end.
                        requestQueue.stop();
                        listProgressBar.setVisibility(View.GONE);
                        Log.e("GIF  response : ", ":" + response);
                        AllGif allGif;
                        try {
                            allGif = new Gson().fromJson(response, AllGif.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            return;
                        }
                        // An empty body or one without results is dropped like a failed request.
                        if (allGif == null || allGif.getResults() == null) {
                            return;
                        }

                        // The cursor is stored before the list is rebuilt, so the next call asks
                        // for the following page.
                        position = allGif.getNext();
                        // Setting a new adapter resets the scroll, so the top visible row is saved
                        // here and restored by scrollToPosition. For example, if row 12 was at the
                        // top, the list returns to row 12 after the new items are appended.
                        int index = mLayoutManager.findFirstVisibleItemPosition();

                        for (SingleGif gif : allGif.getResults()) {
                            // Each result is looked up by id. On a hit, the stored local URL is
                            // copied over and the download flag is set to "yes".
                            SingleGif savedGif = myDataBaseHandler.isGIFexist(gif.getId());
                            if (savedGif != null) {
                                gif.setLocalURL(savedGif.getLocalURL());
                                gif.setIsDownload("yes");
                                // Both branches append, so every result is added, in response
                                // order.
                                allGifList.add(gif);
                            } else {
                                allGifList.add(gif);
                            }

                        }
                        if (allGifList != null) {
                            mAdapter = new AllDBGIFRecyAdapter(con, allGifList);
                            gifList.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            gifList.scrollToPosition(index);
                        }
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        // On failure only the spinner is hidden; the list and the cursor stay as
                        // they were, so a repeated call with the same pos asks for the same page.
                        listProgressBar.setVisibility(View.GONE);

                    }
                }

        );
        requestQueue.add(stringRequest);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the fragment is shown, not when it is hidden.
        if (isVisibleToUser) {
            // Runs 100 ms later and rebuilds the list from the database. It relies on
            // myDataBaseHandler from onCreate and gifList from initUI being set by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same rebuild as pull-to-refresh, from the full database contents.
                    allGifList.clear();
                    List<SingleGif> items = myDataBaseHandler.getAllGIF();
                    for (SingleGif gif : items) {
                        allGifList.add(gif);
                    }
                    if (allGifList != null) {
                        mAdapter = new AllDBGIFRecyAdapter(con, allGifList);
                        gifList.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }, 100);
        }
    }
}
