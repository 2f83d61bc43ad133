/*
 * Test helper that reads an adapter's private gifList field by reflection. getDeclaredField finds
 * only fields declared on the adapter's own class, so for an adapter without that field, of throws
 * NoSuchFieldException.
 */
package com.galmevo.Adapter;

import android.support.v7.widget.RecyclerView;

import com.galmevo.Model.SingleGif;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The GIFs behind a list's rows, as its adapter (AllGIFRecyAdapter or AllDBGIFRecyAdapter) holds
 * them.
 */
public class Rows {
    @SuppressWarnings("unchecked")
    public static List<SingleGif> of(RecyclerView list) throws Exception {
        Field gifList = list.getAdapter().getClass().getDeclaredField("gifList");
        gifList.setAccessible(true);
        return (List<SingleGif>) gifList.get(list.getAdapter());
    }
}
