/*
 * Keeps a list of strings in a field named results but exposes it as getTags and setTags, and the
 * list starts empty.
 */
package com.galmevo.Model;

import java.util.ArrayList;
import java.util.List;

public class AllHourlyTrendingSearch {
    public List<String> getTags() {
        return results;
    }

    public void setTags(List<String> results) {
        this.results = results;
    }

    private List<String> results = new ArrayList<String>();
}
