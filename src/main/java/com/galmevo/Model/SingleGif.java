/*
 * Links the network and the saved-GIF store: Gson fills id, title and media from Tenor JSON, while
 * localURL and isDownload are set afterwards and round-trip through the database.
 */
package com.galmevo.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one GIF result. id, title and media are the JSON keys; localURL and isDownload are
 * set by the app for GIFs saved on the phone.
 */
public class SingleGif {
    private String id;
    private String title;
    /**
     * Starts as an empty list, so getMedia returns an empty list rather than null when the JSON
     * has no media key; with no setter, callers change it only through the returned list.
     */
    private List<MediaGifInfo> media = new ArrayList<MediaGifInfo>();
    private String localURL;
    private String isDownload;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MediaGifInfo> getMedia() {
        return media;
    }

    public String getLocalURL() {
        return localURL;
    }

    public void setLocalURL(String localURL) {
        this.localURL = localURL;
    }

    public String getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }
}
