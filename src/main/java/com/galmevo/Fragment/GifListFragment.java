/*
 * Shows a paged vertical list of GIFs from the Tenor API for a search term, a tag or the trending
 * feed, marks entries already saved in the local database, and places a banner and an interstitial
 * ad around the list. onCreate reads the type and search text from the arguments and starts
 * loading an interstitial. onActivityCreated restores the paging cursor and calls initUI, which
 * wires the banner, endless scrolling and pull-to-refresh, then fires the first request. Each
 * gifAPICall appends one page to allGifList, stores the API's next cursor in position, and
 * rebuilds the adapter over the whole list. The adapter receives this fragment as its AdsCall, so
 * downloads can trigger callAds.
 */
package com.galmevo.Fragment;

import android.app.Activity;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galmevo.Adapter.AllGIFRecyAdapter;
import com.galmevo.Adapter.EndlessRecyclerViewScrollListener;
import com.galmevo.Model.AllGif;
import com.galmevo.Model.SingleGif;
import com.galmevo.MyDb.MyDataBaseHandler;
import com.galmevo.Utils.AdsCall;
import com.galmevo.Utils.AppConstant;
import com.galmevo.gifforwhatsapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class GifListFragment extends Fragment implements AdsCall{
    private Activity con;
    AllGIFRecyAdapter mAdapter;
    private RecyclerView gifList;
    private ProgressBar listProgressBar;
    private TextView topicAbout;
    InterstitialAd mInterstitialAd;
    MyDataBaseHandler myDataBaseHandler;
    SwipeRefreshLayout mySwipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    String searchText,type;
    private LinearLayout adsLayout;
    private ImageView cross_button;
    private AdView adView;
    Handler handler;
    Timer updateAdsTimer;
    /**
     * Uptime at which the banner's close button shows, 65 s after setup.
     */
    long closeButtonAt;
    /**
     * Tenor paging cursor sent as pos. The empty string asks for the first page. Each response
     * replaces it with its next value, refresh resets it, and onSaveInstanceState keeps it across
     * recreation.
     */
    String position = "";
    /**
     * Grows by one page per response and is never replaced, so each rebuilt adapter sees every
     * page loaded so far. Only refresh and onActivityCreated empty it.
     */
    private List<SingleGif> allGifList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        con = getActivity();
        myDataBaseHandler=new MyDataBaseHandler(con);
        // getArguments() must be non-null here; type and searchText are later read without null
        // checks in gifAPICall and the title.
        type = getArguments().getString("type");
        searchText = getArguments().getString("searchText");
        // Must come after con is set on the line above, because the ad request builder reads
        // resources through con.
        requestInterstitialAds();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gif_list_layout, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the cursor lets a recreated fragment continue from the next page instead of
        // starting over.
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
        // Cleared because the first request in initUI appends to this list. With a restored cursor,
        // that request fetches the page after it, so earlier pages are not shown again.
        allGifList.clear();
        initUI();
    }

    private void initUI() {
        try {
            // The close button, banner container and ad view must be found before loadAds runs,
            // since loadAds calls adView.loadAd.
            adsLayout = getView().findViewById(R.id.adsLayout);
            cross_button=getView().findViewById(R.id.cross_button);
            adView=getView().findViewById(R.id.adView);
            cross_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adsLayout.setVisibility(View.GONE);
                }
            });
            loadAds();
            handler = new Handler();
            // The banner's close button appears only after 65,000 ms (65 s); onResume posts it.
            closeButtonAt = SystemClock.uptimeMillis() + 65000;
            gifList = getView().findViewById(R.id.gifList);
            mySwipeRefreshLayout=getView().findViewById(R.id.swiperefresh);
            listProgressBar = getView().findViewById(R.id.listProgressBar);
            topicAbout=getView().findViewById(R.id.topicAbout);
            topicAbout.setText("#"+searchText);

            mLayoutManager = new LinearLayoutManager(con);
            gifList.setLayoutManager(mLayoutManager);
            // page and totalItemsCount are only logged. The request reads the position field at
            // call time, so each scroll to the end asks for the page after the last one received.
            gifList.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    Log.e("page",">>"+page);
                    Log.e("totalItemsCount",">>"+totalItemsCount);
                    gifAPICall(type, searchText, position);
                }
            });
            // Setup refresh listener which triggers new data loading
            mySwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // The swipe spinner is stopped at once; gifAPICall shows
                            // listProgressBar instead while the request runs.
                            mySwipeRefreshLayout.setRefreshing(false);
                            // Resetting the cursor and emptying the list together makes the
                            // refetch start a fresh first page rather than appending it to old
                            // results.
                            position = "";
                            allGifList.clear();
                            gifAPICall(type, searchText, position);
                        }
                    }
            );

            // Initial load uses whatever cursor is current: empty on a fresh start, or the
            // restored value after recreation.
            gifAPICall(type, searchText, position);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }
    /**
     * Each call builds a new InterstitialAd and assigns it to mInterstitialAd, so any earlier
     * instance is replaced. The listener overrides only call through to the superclass.
     */
    private void requestInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(con.getResources().getString(R.string.admob_device_id))
                .build();
        mInterstitialAd = new InterstitialAd(con);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad only if it has finished loading, then always starts loading a fresh one. If the
     * ad was not ready, the pending instance is replaced.
     */
    public void showFullScreenAds(){
        if (mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
        requestInterstitialAds();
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
    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending close-button reveal. handler is set in initUI, which runs from
        // onActivityCreated before any onPause.
        handler.removeCallbacksAndMessages(null);
    }
    private void loadAds(){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(con.getResources().getString(R.string.admob_device_id))
                .build();
        adView.loadAd(adRequest);
    }
    /**
     * Picks the endpoint from type: "search" sends q, "tag" sends tag, and anything else uses
     * trending. searchText is URL-encoded, spaces as %20. type and searchText must be non-null
     * here.
     */
    protected void gifAPICall(String type, String searchText, String position) {


        // The spinner is hidden again in both the success and error listeners.
        listProgressBar.setVisibility(View.VISIBLE);
        String URL;
        // Matching ignores case, so "Search" and "SEARCH" also take this branch. The search and
        // tag URLs differ only in the final parameter name.
        if (type.equalsIgnoreCase("search")) {
            URL = "https://api.tenor.com/v1/search?key=" + ConstantDataClass.API_KEY
                    + "&limit=" + AppConstant.LIMIT_GIF_NUMBER
                    + "&country=" + PersistData.getStringData(con,AppConstant.COUNTRY_CODE) + "&pos=" + position
                    + "&q=" + Uri.encode(searchText);
        } else if (type.equalsIgnoreCase("tag")) {
            URL = "https://api.tenor.com/v1/search?key=" + ConstantDataClass.API_KEY
                    + "&limit=" + AppConstant.LIMIT_GIF_NUMBER
                    + "&country=" + PersistData.getStringData(con,AppConstant.COUNTRY_CODE) + "&pos=" + position
                    + "&tag=" + Uri.encode(searchText);
        } else {
            URL = "https://api.tenor.com/v1/trending?key=" + ConstantDataClass.API_KEY
                    + "&limit=" + AppConstant.LIMIT_GIF_NUMBER
                    + "&country=" + PersistData.getStringData(con,AppConstant.COUNTRY_CODE) + "&pos=" + position;
        }
        // The API key is masked so it does not end up in the log
        Log.e("shuttle  URL : ", ":" + URL.replace(ConstantDataClass.API_KEY, "***"));
        // Each call builds and starts its own queue over the app cache directory, and stops it once
        // the answer is in; 1024 * 1024 = 1,048,576 bytes.
        Cache cache = new DiskBasedCache(con.getCacheDir(), 1024 * 1024); // 1MB cap

        // Set up the network to use HttpURLConnection as the HTTP client.
        Network network = new BasicNetwork(new HurlStack());

        // Instantiate the RequestQueue with the cache and network.
        RequestQueue requestQueue = new RequestQueue(cache, network);

// Start the queue
        requestQueue.start();

        StringRequest stringRequest =
                new StringRequest(
                        Request.Method.GET, URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This queue serves one request, so its dispatcher threads are stopped as
                        // soon as the response arrives.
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
                        // The field is qualified because the method parameter named position
                        // shadows it. The next scroll or restore then uses this cursor.
                        GifListFragment.this.position = allGif.getNext();

                        // The first visible row is captured before the adapter is replaced,
                        // because setAdapter discards the scroll offset. scrollToPosition below
                        // puts the same row back on top.
                        int index = mLayoutManager.findFirstVisibleItemPosition();
                        for (SingleGif gif : allGif.getResults()) {
                            // isGIFexist returns the stored record for the id. When one is found,
                            // its local file URL is copied and the item is flagged as downloaded.
                            // Both branches append the item, so every result is kept.
                            SingleGif savedGif = myDataBaseHandler.isGIFexist(gif.getId());
                            if (savedGif != null) {
                                gif.setLocalURL(savedGif.getLocalURL());
                                gif.setIsDownload("yes");
                                allGifList.add(gif);
                            }else {
                                allGifList.add(gif);
                            }

                        }
                        if (allGifList != null) {
                            // A new adapter is built over the full accumulated list on every page,
                            // with this fragment passed as the ad callback.
                            mAdapter = new AllGIFRecyAdapter(con, allGifList,GifListFragment.this);
                            gifList.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            gifList.scrollToPosition(index);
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
        // 100 ms after the page becomes visible, 8 is stored under FRAGMENTPOSITON.
        if (isVisibleToUser){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PersistData.setIntData(getContext(),AppConstant.FRAGMENTPOSITON,8);
                }
            },100);

        }
    }

    @Override
    public void callAds() {
        // Shows the interstitial when the persisted download count ends in 5. For example, counts
        // 5, 15 and 25 show it, while 10 and 14 do not.
        if ((PersistData.getIntData(con,AppConstant.COUNT_DOWNLOAD)%10)==5){
            showFullScreenAds();
        }
    }
}
