/*
 * Plain stand-in for Google's app indexing API (no registry serves it; a sign-in backed service).
 * It logs what it is asked under the tag "AppIndex".
 */
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Start and end only log here; the real calls return a PendingResult.
 */
public class AppIndex {
    public static final Api API = new Api("AppIndex.API");

    public static class AppIndexApi {
        public static void start(GoogleApiClient client, Action action) {
            Log.i("AppIndex", "start " + action);
        }

        public static void end(GoogleApiClient client, Action action) {
            Log.i("AppIndex", "end " + action);
        }
    }
}
