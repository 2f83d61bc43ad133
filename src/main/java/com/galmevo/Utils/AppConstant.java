/*
 * Central holder for storage key names, the page size, the category list and the mutable openPush
 * flag, which screens and AlarmReceiver share through static state. It also has two actions.
 * plusOne bumps the stored download count. registerShareCount sends one fire-and-forget GET to
 * Tenor on its own short-lived Volley queue.
 */
package com.galmevo.Utils;

import android.content.Context;
import android.util.Log;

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

import java.util.Arrays;
import java.util.List;

/**
 * PersistData keys and values shared by the screens.
 */
public class AppConstant {
    public static final String FRAGMENTPOSITON = "fragment_position";
    public static final String SCREEN_WIDTH = "screen_width";
    public static final String SCREEN_HEIGHT = "screen_height";
    public static final String COUNTRY_CODE = "country_code";
    public static final String SINGLE_TIME_ON = "single_time_on";
    public static final String notificationSettingsOn = "notification_settings_on";
    public static final String APP_OPEN_TIME = "app_open_time";
    public static final String COUNT_DOWNLOAD = "count_download";
    public static final String COUNT_VIDEO = "count_video";

    /**
     * GIFs asked for in one page.
     */
    public static final int LIMIT_GIF_NUMBER = 10;

    /**
     * True while no screen of the app is in front; the reminder is posted only then.
     */
    public static boolean openPush = true;

    /**
     * The category words listed by the All Category tab.
     */
    public static List<String> ALL_CATEGORY = Arrays.asList("Happy", "Sad", "Angry", "Dance",
            "Cat", "Dog", "Hello", "Thank You", "Good Morning", "Good Night", "Birthday", "Party",
            "Wow", "LOL", "Yes", "No");

    /**
     * Adds one to the stored download count; AdsTest shows a count of 3 becoming 5 after two
     * downloads, and the second of them brings up an interstitial.
     */
    public static void plusOne(Context con) {
        PersistData.setIntData(con, COUNT_DOWNLOAD, PersistData.getIntData(con, COUNT_DOWNLOAD) + 1);
    }

    /**
     * Tells Tenor that the GIF with this id was shared, which raises it in the trending list.
     */
    public static void registerShareCount(Context con, String id) {
        String URL = "https://api.tenor.com/v1/registershare?key=" + ConstantDataClass.API_KEY + "&id=" + id;
        // Each call builds its own 1 MB disk cache in the app cache directory and a network over
        // HttpURLConnection, so shares never share a queue.
        Cache cache = new DiskBasedCache(con.getCacheDir(), 1024 * 1024); // 1MB cap
        Network network = new BasicNetwork(new HurlStack());
        // The queue is stopped once the answer is in.
        RequestQueue requestQueue = new RequestQueue(cache, network);
        // start launches the queue's cache and network dispatcher threads, which keep running
        // until stop is called.
        requestQueue.start();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stopping the queue in both the success and the error listener ends this
                        // call's dispatcher threads; GifListsTest counts NetworkDispatcher threads
                        // to confirm that queues do not linger.
                        requestQueue.stop();
                        // GifListsTest waits for a log entry with this exact tag before it
                        // refreshes, so changing the tag breaks that test.
                        Log.e("share registered : ", ":" + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        Log.e("share not registered : ", ":" + error);
                    }
                });
        requestQueue.add(stringRequest);
    }
}
