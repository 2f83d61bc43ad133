/*
 * Holds a list of SingleGif results plus two strings, next and weburl, each with a plain getter
 * and setter.
 */
package com.galmevo.Model;

import java.util.ArrayList;
import java.util.List;

public class AllGif {
    private String weburl;
    private String next;

    public String getNext() {
        return next;
    }
    public void setNext(String next) {
        this.next = next;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public List<SingleGif> getResults() {
        return results;
    }

    public void setResults(List<SingleGif> results) {
        this.results = results;
    }

    /**
     * results starts as an empty list, so getResults returns non-null until setResults is given
     * null.
     */
    private List<SingleGif> results = new ArrayList<SingleGif>();
}
