/*
 * Shows trending search terms in a two-column grid. The terms come either from the in-memory
 * AppConstant.ALL_CATEGORY, when type is "local", or from Tenor's autocomplete endpoint with
 * type=trending and a limit of 50. onCreate reads the search text and type from the arguments.
 * onActivityCreated restores them from saved state and calls initUI, which wires the close button
 * and refresh, fills the grid, and schedules the banner to appear and load 20 s later. onPause
 * cancels that scheduled banner.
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
import com.galmevo.Adapter.HourlyTrendingGIFRecyAdapter;
import com.galmevo.Model.AllHourlyTrendingSearch;
import com.galmevo.Utils.AppConstant;
import com.galmevo.gifforwhatsapp.R;

public class HourlyTrendingSearchFragment extends Fragment {
    private Activity con;
    HourlyTrendingGIFRecyAdapter mAdapter;
    private RecyclerView gifList;
    private ProgressBar listProgressBar;
    private TextView topicAbout;
    InterstitialAd mInterstitialAd;
    SwipeRefreshLayout mySwipeRefreshLayout;
    String searchText;
    private LinearLayout adsLayout;
    private ImageView cross_button;
    private AdView adView;
    Handler handler;
    Drawable dividerDrawable;
    /**
     * Cleared by refresh and carried through saved state with type and searchText.
     */
    String type,position="";

    private GridLayoutManager gridLayoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        con = getActivity();
        searchText = getArguments().getString("searchText");
        // type decides the data source in initUI and refresh. It must be non-null because
        // equalsIgnoreCase is called on it.
        type=getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gif_list_layout, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pos", position);
        outState.putString("type", type);
        outState.putString("searchText", searchText);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        con = getActivity();
        if (savedInstanceState != null) {
            position= savedInstanceState.getString("pos");
            type = savedInstanceState.getString("type");
            searchText= savedInstanceState.getString("searchText");
        }
        initUI();
    }

    private void initUI() {
        try {
            adsLayout = getView().findViewById(R.id.adsLayout);
            cross_button = getView().findViewById(R.id.cross_button);
            adView = getView().findViewById(R.id.adView);
            cross_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adsLayout.setVisibility(View.GONE);
                }
            });
            gifList = getView().findViewById(R.id.gifList);
            mySwipeRefreshLayout=getView().findViewById(R.id.swiperefresh);
            listProgressBar = getView().findViewById(R.id.listProgressBar);
            topicAbout = getView().findViewById(R.id.topicAbout);
            // The header shows the search text prefixed with "#", or "#null" if none was given.
            topicAbout.setText("#" + searchText);

            gridLayoutManager = new GridLayoutManager(con, 2);
            gifList.setLayoutManager(gridLayoutManager);
            // Setup refresh listener which triggers new data loading
            mySwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            mySwipeRefreshLayout.setRefreshing(false);
                            position = "";
                            // Local data comes from memory, so refresh does nothing for it except
                            // stop the spinner. Other types refetch the tag list.
                            if (!type.equalsIgnoreCase("local")) {
                                gifHourlySearchAPICall();
                            }
                        }
                    }
            );
            if (type.equalsIgnoreCase("local")){
                // If ALL_CATEGORY is null, no adapter is set and the grid stays empty.
                if (AppConstant.ALL_CATEGORY!=null){
                    mAdapter = new HourlyTrendingGIFRecyAdapter(con, AppConstant.ALL_CATEGORY);
                    gifList.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }else {
                gifHourlySearchAPICall();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Created outside the try so the banner is scheduled even after a caught parse error. Only
        // initUI posts it, so a pause within the first 20,000 ms (20 s) cancels it for this view.
        handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The container is made visible before loading, so the banner's space appears even
                // before the ad arrives.
                adsLayout.setVisibility(View.VISIBLE);
                loadAds();
            }
        },20000);
    }
    private void loadAds(){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(con.getResources().getString(R.string.admob_device_id))
                .build();
        adView.loadAd(adRequest);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending banner load. handler is created in initUI, which onActivityCreated
        // runs before any onPause.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds a single-use Volley queue over the app cache directory with a 1,048,576-byte cap,
     * sends one GET, and stops the queue in either listener.
     */
    protected void gifHourlySearchAPICall() {
        listProgressBar.setVisibility(View.VISIBLE);
        // Fixed URL with no cursor or search text. Every call fetches the same trending list of up
        // to 50 tags.
        String URL = "https://api.tenor.com/v1/autocomplete?key=" + ConstantDataClass.API_KEY +"&type=trending&limit=50";
        // The API key is masked so it does not end up in the log
        Log.e("shuttle  URL : ", ":" + URL.replace(ConstantDataClass.API_KEY, "***"));
        Cache cache = new DiskBasedCache(con.getCacheDir(), 1024 * 1024); // 1MB cap

        // Set up the network to use HttpURLConnection as the HTTP client.
        Network network = new BasicNetwork(new HurlStack());

        // Instantiate the RequestQueue with the cache and network; it is stopped once the answer is in.
        RequestQueue requestQueue = new RequestQueue(cache, network);

// Start the queue
        requestQueue.start();

        StringRequest stringRequest =
                new StringRequest(
                        Request.Method.GET, URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        listProgressBar.setVisibility(View.GONE);
                        Log.e("GIF  response : ", ":" + response);
                        AllHourlyTrendingSearch hourlyTrendingSearches;
                        try {
                            hourlyTrendingSearches = new Gson().fromJson(response, AllHourlyTrendingSearch.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            return;
                        }
                        // An empty response or one without tags leaves the current adapter and
                        // contents in place.
                        if (hourlyTrendingSearches!=null && hourlyTrendingSearches.getTags()!=null){
                            // Each successful response replaces the adapter, so refreshed tags
                            // replace the old ones instead of being appended.
                            mAdapter = new HourlyTrendingGIFRecyAdapter(con, hourlyTrendingSearches.getTags());
                            gifList.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        listProgressBar.setVisibility(View.GONE);
                    }
                });
// Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 100);

        }
    }


}
