/*
 * Plain stand-in for Google's app indexing API (no registry serves it; a sign-in backed service).
 * It logs what it is asked under the tag "AppIndex".
 */
package com.google.android.gms.common.api;

/**
 * Holds just a name, unlike the library's generic Api.
 */
public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
