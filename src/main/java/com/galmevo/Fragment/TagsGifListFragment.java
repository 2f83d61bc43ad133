/*
 * Shows a two-column grid of tags fetched from the Tenor tags endpoint, with the fragment's
 * searchText shown as a "#" header above it. onCreate reads searchText from the argument bundle.
 * onActivityCreated puts back searchText and position from saved state, then runs initUI, which
 * binds the views, wires swipe-to-refresh and starts the first fetch. gifTagsAPICall shows the
 * progress bar, and its Volley listeners hide it again and swap in a new adapter. A Handler
 * started in initUI reveals the banner ad and loads it after 20 seconds, unless onPause clears the
 * Handler first.
 */
package com.galmevo.Fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galmevo.Adapter.TagsGIFRecyAdapter;
import com.galmevo.Model.AllTags;
import com.galmevo.MyDb.MyDataBaseHandler;
import com.galmevo.Utils.AppConstant;
import com.galmevo.gifforwhatsapp.R;

public class TagsGifListFragment extends Fragment {
    private Activity con;
    private RecyclerView gifList;
    private GridLayoutManager gridLayoutManager;
    TagsGIFRecyAdapter mAdapter;
    private ProgressBar listProgressBar;
    SwipeRefreshLayout mySwipeRefreshLayout;
    String position = "";
    MyDataBaseHandler myDataBaseHandler;
    private LinearLayout adsLayout;
    private ImageView cross_button;
    Drawable dividerDrawable;
    private AdView adView;
    private TextView topicAbout;
    String searchText;
    Handler handler;

    InterstitialAd mInterstitialAd;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        con = getActivity();
        myDataBaseHandler = new MyDataBaseHandler(con);
        // getArguments() must be non-null here, so the fragment has to be created with a bundle or
        // this line throws before any view exists. A bundle without the key just leaves searchText
        // null.
        searchText = getArguments().getString("searchText");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout params in gif_list_layout are not
        // applied against the container.
        return inflater.inflate(R.layout.gif_list_layout, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values go into the bundle so that onActivityCreated can put them back after the
        // fragment is recreated, and the keys must match the ones read there.
        outState.putString("pos", position);
        outState.putString("searchText", searchText);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        con = getActivity();

        // A restored bundle overrides the searchText taken from the arguments in onCreate, because
        // onActivityCreated runs after it.
        if (savedInstanceState != null) {
            position = savedInstanceState.getString("pos");
            searchText = savedInstanceState.getString("searchText");
        }
        // initUI calls getView(), which is only set once onCreateView has returned, so the call
        // cannot move into an earlier callback.
        initUI();
    }

    private void initUI() {
        try {

            adsLayout = getView().findViewById(R.id.adsLayout);
            cross_button = getView().findViewById(R.id.cross_button);
            adView = getView().findViewById(R.id.adView);

            // Hiding adsLayout here does not last if the 20 second runnable below has not fired
            // yet, because that runnable sets the layout visible again.
            cross_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adsLayout.setVisibility(View.GONE);
                }
            });
            gifList = getView().findViewById(R.id.gifList);
            mySwipeRefreshLayout = getView().findViewById(R.id.swiperefresh);
            listProgressBar = getView().findViewById(R.id.listProgressBar);
            topicAbout = getView().findViewById(R.id.topicAbout);
            // String concatenation turns a null searchText into the header "#null".
            topicAbout.setText("#"+searchText);

            // A span count of 2 gives two columns, so each grid row holds two tags.
            gridLayoutManager = new GridLayoutManager(con, 2);

            gifList.setLayoutManager(gridLayoutManager);


            mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The swipe spinner is stopped at once, and from here on only listProgressBar
                    // shows that the request is running.
                    mySwipeRefreshLayout.setRefreshing(false);
                    // Clearing position means the next onSaveInstanceState stores an empty string
                    // under "pos".
                    position = "";
                    gifTagsAPICall();

                }
            });

            gifTagsAPICall();

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        handler = new Handler();
        // 20000 ms is 20 seconds. onPause removes this runnable and nothing posts it again on
        // resume, so a fragment paused before then never shows the ad until initUI runs again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adsLayout.setVisibility(View.VISIBLE);
                loadAds();
            }
        }, 20000);
    }
    @Override
    public void onPause() {
        super.onPause();
        // handler is created in initUI, which runs from onActivityCreated before the fragment can
        // pause.
        handler.removeCallbacksAndMessages(null);
    }
    private void loadAds() {
        // Requests from the two listed test devices are served test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(con.getResources().getString(R.string.admob_device_id))
                .build();
        adView.loadAd(adRequest);
    }
    /**
     * Each call builds and starts a new RequestQueue with a 1 MB disk cache (1048576 = 1024 × 1024
     * bytes), and stops it once the answer is in. Volley delivers the listeners below on the main thread, so they can touch views
     * directly.
     */
    protected void gifTagsAPICall() {
        listProgressBar.setVisibility(View.VISIBLE);
        // The URL carries only the API key, so each call, a refresh included, requests the same
        // tag list whatever searchText holds.
        String url = "https://api.tenor.com/v1/tags?key=" + ConstantDataClass.API_KEY;

        Log.e("shuttle  URL : ", ":" + url);

        // Instantiate the cache
        Cache cache = new DiskBasedCache(con.getCacheDir(), 1048576); // 1MB cap

        // Set up the network to use HttpURLConnection as the HTTP client.
        Network network = new BasicNetwork(new HurlStack());

        // Instantiate the RequestQueue with the cache and network.
        RequestQueue requestQueue = new RequestQueue(cache, network);

        // Start the queue
        requestQueue.start();
        // Formulate the request and handle the response.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // requestQueue is a local created for this call, so stopping it ends only
                        // this call's dispatch threads. The error listener stops it the same way.
                        requestQueue.stop();
                        listProgressBar.setVisibility(View.GONE);
                        Log.e("GIF  response : ", ":" + response);
                        AllTags allTags;
                        // If Gson cannot parse the body, the method returns early: the progress
                        // bar is already hidden and the grid keeps its old adapter.
                        try {
                            allTags = new Gson().fromJson(response, AllTags.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            return;
                        }
                        // With an empty body or no tags list the current adapter and grid stay as
                        // they were.
                        if (allTags != null && allTags.getTags() != null) {
                            // Each successful answer builds a fresh adapter and replaces the
                            // grid's adapter, so the list is swapped whole rather than merged.
                            mAdapter = new TagsGIFRecyAdapter(con, allTags.getTags());
                            gifList.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                // On a network or HTTP error only the progress bar changes, and the grid keeps
                // whatever it held before, which is nothing on the first load.
                listProgressBar.setVisibility(View.GONE);
            }
        });

// Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible does anything: 100 ms later it stores 8 under
        // AppConstant.FRAGMENTPOSITON through PersistData, using the context available at that
        // moment.
        if (isVisibleToUser) {
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            PersistData.setIntData(getContext(), AppConstant.FRAGMENTPOSITON, 8);
                        }
                    }, 100);

        }
    }
}
