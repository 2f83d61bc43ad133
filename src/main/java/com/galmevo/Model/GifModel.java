/*
 * Plain holder that Gson fills by field name; a null url or dims means the JSON left out that key.
 */
package com.galmevo.Model;

import java.util.List;

/**
 * Gson model of one media format: its url and dims (width, height).
 */
public class GifModel {
    private String url;
    private List<Integer> dims;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Integer> getDims() {
        return dims;
    }

    public void setDims(List<Integer> dims) {
        this.dims = dims;
    }
}
