/*
 * Fetches one page of GIFs from Tenor, search or trending depending on the "type" argument, and
 * shows it in a vertical list with AllGIFRecyAdapter, passing itself as the AdsCall callback.
 * initUI, run from onActivityCreated, sets up the list, sends the request with an empty cursor and
 * preloads an interstitial ad. callAds shows that interstitial when the stored download count
 * modulo 10 equals 5, and each show attempt requests a fresh one. Each time the fragment becomes
 * visible, it stores 8 under FRAGMENTPOSITON.
 */
package com.galmevo.Fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galmevo.Adapter.AllGIFRecyAdapter;
import com.galmevo.Model.AllGif;
import com.galmevo.Utils.AdsCall;
import com.galmevo.Utils.AppConstant;
import com.galmevo.gifforwhatsapp.R;

public class GifDBListFragment extends Fragment implements AdsCall {

    private Activity con;
    private RecyclerView gifList;
    private LinearLayoutManager mLayoutManager;
    private String searchText;
    private String type;

    AllGIFRecyAdapter mAdapter;

    /**
     * Never changed in this class, so only the first page is requested.
     */
    private String pos = "";
    /**
     * Replaced by each requestInterstitialAds call; showFullScreenAds uses whichever instance was
     * created last.
     */
    InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        con = getActivity();
        // Both come only from the arguments, which must be present; this fragment saves nothing
        // across recreation.
        type = getArguments().getString("type");
        searchText = getArguments().getString("searchText");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gif_list_layout, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        con = getActivity();
        initUI();
    }

    private void initUI() {
        try {


            gifList = getView().findViewById(R.id.gifList);
            mLayoutManager = new LinearLayoutManager(con);

            gifList.setLayoutManager(mLayoutManager);

            // The request goes out as soon as the list exists; the adapter is set only when the
            // response arrives.
            gifAPICall(type, searchText, pos);


        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Preloaded now so that it may be ready by the time callAds fires.
        requestInterstitialAds();
    }


    protected void gifAPICall(String type, String searchText, String pos) {

        String baseURL = "";

        // Matched case-insensitively; any other type requests trending, which ignores searchText.
        if (type.equalsIgnoreCase("search")) {

            baseURL = "https://api.tenor.com/v1/search?key=" + ConstantDataClass.API_KEY + "&limit=" + AppConstant.LIMIT_GIF_NUMBER + "&country=" + PersistData.getStringData(con, AppConstant.COUNTRY_CODE) + "&pos=" + pos + "&q=" + Uri.encode(searchText);
        } else {
            baseURL = "https://api.tenor.com/v1/trending?key=" + ConstantDataClass.API_KEY + "&limit=" + AppConstant.LIMIT_GIF_NUMBER + "&country=" + PersistData.getStringData(con, AppConstant.COUNTRY_CODE) + "&pos=" + pos;
        }
        // Each call gets its own 1 MB disk cache and its own queue.
        Cache cache = new DiskBasedCache(con.getCacheDir(), 1024 * 1024); // 1MB cap

        // Set up Network using HttpUrlConnection as the HTTP Client
        Network network = new BasicNetwork(new HurlStack());

        // Create RequestQueue using Cache and Network; it is stopped once the answer is in
        RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, baseURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        Log.e("GIF  response : ", ":" + response);
                        // If the body is malformed or empty, or results are null, no adapter is set
                        // and the list stays empty.
                        AllGif allGif;
                        try {
                            allGif = new Gson().fromJson(response, AllGif.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            return;
                        }

                        if (allGif != null && allGif.getResults() != null) {
                            // The fragment is passed so that the adapter can reach callAds.
                            mAdapter = new AllGIFRecyAdapter(con, allGif.getResults(), GifDBListFragment.this);
                            gifList.setAdapter(mAdapter);

                        }

                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the list stays empty and no retry is made.
                        requestQueue.stop();

                    }
                }

        );
        requestQueue.add(stringRequest);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 100 ms after the fragment becomes visible.
                    PersistData.setIntData(getContext(), AppConstant.FRAGMENTPOSITON, 8);
                }
            }, 100);
        }
    }

    @Override
    public void callAds() {
        int ads_count = 5;
        // For example, counts 5, 15 and 25 leave remainder 5 and show the ad, while 4 or 16 do
        // not, so it shows at most once in each run of ten counts.
        int count = PersistData.getIntData(con, AppConstant.COUNT_DOWNLOAD) % 10;

        if (count == ads_count) {
            showFullScreenAds();
        }
    }

    private void requestInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")    // An example device ID
                .addTestDevice(con.getResources().getString(R.string.admob_device_id))    // An example device ID
                .build();

        mInterstitialAd = new InterstitialAd(con);

        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));
        // Each override only calls super, so loading, closing and failure cause no action here.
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
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });

        mInterstitialAd.loadAd(adRequest);
    }

    public void showFullScreenAds() {
        // If the ad is not loaded yet, nothing shows. In either case a new ad is requested and
        // replaces mInterstitialAd.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        requestInterstitialAds();
    }
}
