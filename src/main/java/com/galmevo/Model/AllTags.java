/*
 * Gson fills the list of Tags from the response; with no setter, only deserialization sets it.
 */
package com.galmevo.Model;

import java.util.List;

/**
 * Gson model of the tags response; the field name must match the JSON key "tags".
 */
public class AllTags {
    private List<Tags> tags;

    public List<Tags> getTags() {
        return tags;
    }
}
