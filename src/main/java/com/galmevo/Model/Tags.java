/*
 * Gson model for one entry of AllTags; it has only getters, so its fields are set only by
 * deserialization.
 */
package com.galmevo.Model;

/**
 * One popular tag: the term to search for, its image and the name shown.
 */
public class Tags {
    private String searchterm;
    private String image;
    private String name;

    public String getSearchterm() {
        return searchterm;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
