/*
 * Hosts a single GifListFragment that fills the activity's content area, and hands it the
 * launching intent's extras unchanged as its arguments.
 */
package com.galmevo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galmevo.Fragment.GifListFragment;

/**
 * Shows one GifListFragment for the "type" and "searchText" extras: a search, or a tag.
 */
public class GIFListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second list.
        if (savedInstanceState == null) {
            GifListFragment gifListFragment = new GifListFragment();
            gifListFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, gifListFragment).commit();
        }
    }
}
