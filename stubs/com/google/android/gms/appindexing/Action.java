/*
 * Plain stand-in for Google's app indexing API (no registry serves it; a sign-in backed service).
 * It logs what it is asked under the tag "AppIndex".
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    private final String description;

    private Action(String description) {
        this.description = description;
    }

    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        return new Action(type + " \"" + name + "\" " + webUrl + " " + appUri);
    }

    @Override
    public String toString() {
        return description;
    }
}
