/*
 * Plain stand-in for Google's app indexing API (no registry serves it; a sign-in backed service).
 * It logs what it is asked under the tag "AppIndex".
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Connect and disconnect just log the added APIs; the library's client connects to Play services.
 */
public class GoogleApiClient {
    private final List<Api> apis;

    private GoogleApiClient(List<Api> apis) {
        this.apis = apis;
    }

    public void connect() {
        Log.i("AppIndex", "connect " + apis);
    }

    public void disconnect() {
        Log.i("AppIndex", "disconnect " + apis);
    }

    public static class Builder {
        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
