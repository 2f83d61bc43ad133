/*
 * Runs the app's main screen. Taps on a drawer of text entries swap fragments into containerView,
 * highlight the tapped entry and record the chosen tab position through PersistData under
 * AppConstant.FRAGMENTPOSITON. onCreate wires the views and, on a fresh launch, shows the first
 * TabFragment. It also schedules a repeating broadcast to AlarmReceiver, builds the drawer toggle
 * and builds the App Indexing client. onStart and onStop then connect and disconnect that client,
 * so they depend on onCreate having run. The toolbar's search box opens GIFListActivity with the
 * query, the share and rate entries leave the app through intents, and the static
 * AppConstant.openPush is set false on resume and true on pause.
 */
package com.galmevo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aapbd.utils.storage.PersistData;
import com.aapbd.utils.view.TypefaceSetter;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.galmevo.Fragment.SettingFragment;
import com.galmevo.Utils.AlarmReceiver;
import com.galmevo.Utils.AppConstant;
import com.galmevo.gifforwhatsapp.R;

import java.util.Calendar;

/**
 * The eighteen drawer TextViews are wired by hand in onCreate. A new entry needs a field, a
 * findViewById, a listener and a line in updateMenuApperance, or its highlight will never be
 * cleared.
 */
public class MainActivity extends AppCompatActivity {
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private FragmentManager mFragmentManager;
    /**
     * Overwritten with a fresh transaction before each replace, because a FragmentTransaction can
     * be committed only once.
     */
    private FragmentTransaction mFragmentTransaction;
    private ActionBarDrawerToggle mDrawerToggle;
    private SearchView mSearchView;
    private MenuItem searchMenuItem;
    private Context con;
    /**
     * Filled from the layout in onCreate. The first fifteen open tab positions 0 to 14 in
     * declaration order. The last three run the share, rate and settings actions instead.
     */
    private TextView trendingTV, downloadsTV, popular_tagsTV, hourly_trendingTV, all_categoryTV,
            awesomeTV, celebritiesTV, crazyTV, cuteTV, funTV, loveTV, moviesTV, natureTV, sportsTV, surprisedTV,
            share_with_friendsTV, rate_appTV, settingsTV;

    /**
     * Client for the App Indexing API.
     */
    private GoogleApiClient client;

    /**
     * Set by the first back press and cleared by a delayed task 5000 ms later. Only a second press
     * while it is true actually leaves the activity.
     */
    private boolean _doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        Log.i("tag", "onBackPressed--");
        // Example: a press at 0 s shows the toast, and another at 3 s reaches super.onBackPressed
        // and finishes. A press at 6 s instead finds the flag already reset and shows the toast
        // again.
        if (_doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this._doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getResources().getString(R.string.press_again), Toast.LENGTH_SHORT).show();
        // The Handler is built on the main thread, so the reset runs on the UI thread alongside
        // the back handling and needs no locking.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                _doubleBackToExitPressedOnce = false;
            }
        }, 5000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Keeps the activity as a Context for the listeners and launchMarket, all of which run
        // only after this assignment.
        con = this;
        new TypefaceSetter(this, "fonts/calibri.ttf").setTypeface();

        Calendar calendar = Calendar.getInstance();
        // The alarm broadcast is aimed explicitly at AlarmReceiver, with a fixed text attached
        // under the key alarm_message.
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        alarmIntent.putExtra("alarm_message", "Hi good day, found some awesome new funny GIF, checkout now!");
        // The constant request code plus FLAG_UPDATE_CURRENT gives each onCreate an equal
        // PendingIntent with refreshed extras. setRepeating with an equal PendingIntent replaces
        // the earlier alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 192837, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Setting alarms to repeat itself after 5 days.
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The first trigger is "now", so it also fires right away on every onCreate.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 5 * AlarmManager.INTERVAL_DAY, pendingIntent);

        mDrawerLayout = findViewById(R.id.drawerLayout);
        // FOCUS_BLOCK_DESCENDANTS stops every view inside the drawer layout from taking focus
        // ahead of the layout itself.
        mDrawerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mNavigationView = findViewById(R.id.shitstuff);

        trendingTV = findViewById(R.id.trendingTV);
        downloadsTV = findViewById(R.id.downloadsTV);
        popular_tagsTV = findViewById(R.id.popular_tagsTV);
        hourly_trendingTV = findViewById(R.id.hourly_trendingTV);
        all_categoryTV = findViewById(R.id.all_categoryTV);
        awesomeTV = findViewById(R.id.awesomeTV);
        celebritiesTV = findViewById(R.id.celebritiesTV);
        crazyTV = findViewById(R.id.crazyTV);
        cuteTV = findViewById(R.id.cuteTV);
        funTV = findViewById(R.id.funTV);
        loveTV = findViewById(R.id.loveTV);
        moviesTV = findViewById(R.id.moviesTV);
        natureTV = findViewById(R.id.natureTV);
        sportsTV = findViewById(R.id.sportsTV);
        surprisedTV = findViewById(R.id.surprisedTV);
        share_with_friendsTV = findViewById(R.id.share_with_friendsTV);
        rate_appTV = findViewById(R.id.rate_appTV);
        settingsTV = findViewById(R.id.settingsTV);

        mFragmentManager = getSupportFragmentManager();
        // A recreated activity keeps the page that its fragment manager restores.
        if (savedInstanceState == null) {
            // On a fresh start, shows tab position 0 and stores 0 as the current position, the
            // same result as tapping the trending entry.
            mFragmentTransaction = mFragmentManager.beginTransaction();
            TabFragment mTabFragment = new TabFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pos", 0);
            PersistData.setIntData(con, AppConstant.FRAGMENTPOSITON, 0);
            mTabFragment.setArguments(bundle);

            // replace leaves a single fragment in containerView, removing whatever was there.
            mFragmentTransaction.replace(R.id.containerView, mTabFragment).commit();
        }

        // Each tab entry runs the same steps. It highlights itself and builds a TabFragment whose
        // arguments carry pos. It stores the same number through PersistData, swaps the fragment
        // into containerView with a new transaction and closes the drawer. Positions run from 0
        // for trending up to 14 for surprised.
        trendingTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(trendingTV);
                TabFragment mTabFragment = new TabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 0);
                PersistData.setIntData(con, AppConstant.FRAGMENTPOSITON, 0);
                mTabFragment.setArguments(bundle);

                // A new transaction per tap is needed, since committing the one from onCreate
                // again would throw an IllegalStateException.
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, mTabFragment).commit();

                // commit is asynchronous, so the new fragment can appear while the drawer slides
                // shut.
                mDrawerLayout.closeDrawers();
            }
        });

        downloadsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(downloadsTV);
                TabFragment mTabFragment = new TabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 1);
                PersistData.setIntData(con, AppConstant.FRAGMENTPOSITON, 1);
                mTabFragment.setArguments(bundle);

                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, mTabFragment).commit();

                mDrawerLayout.closeDrawers();
            }
        });

        popular_tagsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(popular_tagsTV);
                TabFragment mTabFragment = new TabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 2);
                PersistData.setIntData(con, AppConstant.FRAGMENTPOSITON, 2);
                mTabFragment.setArguments(bundle);

                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, mTabFragment).commit();

                mDrawerLayout.closeDrawers();
            }
        });

        hourly_trendingTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(hourly_trendingTV);
                TabFragment mTabFragment = new TabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 3);
                PersistData.setIntData(con, AppConstant.FRAGMENTPOSITON, 3);
                mTabFragment.setArguments(bundle);

                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, mTabFragment).commit();

                mDrawerLayout.closeDrawers();
            }
        });

        all_categoryTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(all_categoryTV);
                TabFragment mTabFragment = new TabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 4);
                PersistData.setIntData(con, AppConstant.FRAGMENTPOSITON, 4);
                mTabFragment.setArguments(bundle);

                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, mTabFragment).commit();

                mDrawerLayout.closeDrawers();
            }
        });

        // Same pattern as the entries above, with pos 5. Keep the bundle value and the stored
        // value equal when changing a position.
        awesomeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(awesomeTV);
                TabFragment mTabFragment = new TabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 5);
                PersistData.setIntData(con, AppConstant.FRAGMENTPOSITON, 5);
                mTabFragment.setArguments(bundle);

                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, mTabFragment).commit();

                mDrawerLayout.closeDrawers();
            }
        });

        celebritiesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(celebritiesTV);
                TabFragment mTabFragment = new TabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 6);
                PersistData.setIntData(con, AppConstant.FRAGMENTPOSITON, 6);
                mTabFragment.setArguments(bundle);

                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, mTabFragment).commit();

                mDrawerLayout.closeDrawers();
            }
        });

        crazyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(crazyTV);
                TabFragment mTabFragment = new TabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 7);
                PersistData.setIntData(con, AppConstant.FRAGMENTPOSITON, 7);
                mTabFragment.setArguments(bundle);

                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, mTabFragment).commit();

                mDrawerLayout.closeDrawers();
            }
        });

        cuteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(cuteTV);
                TabFragment mTabFragment = new TabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 8);
                PersistData.setIntData(con, AppConstant.FRAGMENTPOSITON, 8);
                mTabFragment.setArguments(bundle);

                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, mTabFragment).commit();

                mDrawerLayout.closeDrawers();
            }
        });

        funTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(funTV);
                TabFragment mTabFragment = new TabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 9);
                PersistData.setIntData(con, AppConstant.FRAGMENTPOSITON, 9);
                mTabFragment.setArguments(bundle);

                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, mTabFragment).commit();

                mDrawerLayout.closeDrawers();
            }
        });

        loveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(loveTV);
                TabFragment mTabFragment = new TabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 10);
                PersistData.setIntData(con, AppConstant.FRAGMENTPOSITON, 10);
                mTabFragment.setArguments(bundle);

                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, mTabFragment).commit();

                mDrawerLayout.closeDrawers();
            }
        });

        moviesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(moviesTV);
                TabFragment mTabFragment = new TabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 11);
                PersistData.setIntData(con, AppConstant.FRAGMENTPOSITON, 11);
                mTabFragment.setArguments(bundle);

                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, mTabFragment).commit();

                mDrawerLayout.closeDrawers();
            }
        });

        natureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(natureTV);
                TabFragment mTabFragment = new TabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 12);
                PersistData.setIntData(con, AppConstant.FRAGMENTPOSITON, 12);
                mTabFragment.setArguments(bundle);

                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, mTabFragment).commit();

                mDrawerLayout.closeDrawers();
            }
        });

        sportsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(sportsTV);
                TabFragment mTabFragment = new TabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 13);
                PersistData.setIntData(con, AppConstant.FRAGMENTPOSITON, 13);
                mTabFragment.setArguments(bundle);

                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, mTabFragment).commit();

                mDrawerLayout.closeDrawers();
            }
        });

        surprisedTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(surprisedTV);
                TabFragment mTabFragment = new TabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", 14);
                PersistData.setIntData(con, AppConstant.FRAGMENTPOSITON, 14);
                mTabFragment.setArguments(bundle);

                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, mTabFragment).commit();

                mDrawerLayout.closeDrawers();
            }
        });

        // Builds a plain-text ACTION_SEND with the app name in the subject. The body is the
        // share_text string followed by a store address made from getPackageName(). Unlike the tab
        // entries, it neither swaps fragments nor closes the drawer.
        share_with_friendsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(share_with_friendsTV);
                String shareBody = getResources().getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " App download link.");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // createChooser shows the picker on every share instead of reusing a remembered
                // default app.
                startActivity(Intent.createChooser(sharingIntent, "Share GIFs App link"));
            }
        });

        // Moves the highlight to the rate entry and hands off to launchMarket, leaving the current
        // fragment in place and the drawer open.
        rate_appTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(rate_appTV);
                launchMarket();
            }
        });

        // Swaps in a SettingFragment but stores no position, so the value kept under
        // AppConstant.FRAGMENTPOSITON stays that of the last tab shown.
        settingsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMenuApperance(settingsTV);
                SettingFragment mSettingFragment = new SettingFragment();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, mSettingFragment).commit();

                mDrawerLayout.closeDrawers();
            }
        });

        // Items of the NavigationView's own menu swap in a TabFragment with no arguments, so no
        // pos is passed, and the drawer stays open. Returning true marks the tapped item as
        // selected.
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                mFragmentManager.beginTransaction().replace(R.id.containerView, new TabFragment()).commit();
                return true;
            }
        });

        // Must follow the findViewById of mDrawerLayout, since the toggle is bound to that layout.
        setupToolbar();


        // Client for the App Indexing API.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Built with the activity instance, so it already exists when onCreateOptionsMenu attaches it.
     * It reads con only when a query is submitted, after onCreate has set it.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {
            // Returning false leaves typing to the SearchView's default handling; nothing is
            // filtered as the text changes.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            // Hands the raw query to GIFListActivity under the extras type, with value search, and
            // searchText.
            Intent intent = new Intent(con, GIFListActivity.class);
            intent.putExtra("type", "search");
            intent.putExtra("searchText", s);
            startActivity(intent);
            // Returning false also lets the SearchView carry out its own default submit handling
            // after the new activity is started.
            return false;
        }
    };

    /**
     * Opens the store entry for this package through a market: URI. If no installed app handles
     * that scheme, startActivity throws ActivityNotFoundException, which is caught and shown as a
     * short toast instead of ending the activity.
     */
    public void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + con.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            con.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " Sorry, Not able to open!",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Clears the background of all eighteen entries, then paints only the given one with
     * transparent_white, so exactly that entry stays highlighted. For example, tapping cute and
     * then love leaves only love highlighted.
     */
    private void updateMenuApperance(TextView mTextView) {
        trendingTV.setBackgroundDrawable(null);
        downloadsTV.setBackgroundDrawable(null);
        popular_tagsTV.setBackgroundDrawable(null);
        hourly_trendingTV.setBackgroundDrawable(null);
        all_categoryTV.setBackgroundDrawable(null);
        awesomeTV.setBackgroundDrawable(null);
        celebritiesTV.setBackgroundDrawable(null);
        crazyTV.setBackgroundDrawable(null);
        cuteTV.setBackgroundDrawable(null);
        funTV.setBackgroundDrawable(null);
        loveTV.setBackgroundDrawable(null);
        moviesTV.setBackgroundDrawable(null);
        natureTV.setBackgroundDrawable(null);
        sportsTV.setBackgroundDrawable(null);
        surprisedTV.setBackgroundDrawable(null);
        share_with_friendsTV.setBackgroundDrawable(null);
        rate_appTV.setBackgroundDrawable(null);
        settingsTV.setBackgroundDrawable(null);

        mTextView.setBackgroundColor(getResources().getColor(R.color.transparent_white));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppConstant.openPush is a static flag visible outside this class. It is false while this
        // activity is resumed and becomes true again in onPause.
        AppConstant.openPush = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppConstant.openPush = true;
    }

    /**
     * Relies on mDrawerLayout already being assigned, because the toggle attaches to it.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The up arrow and title are turned off; the drawer toggle supplies the navigation icon on
        // the toolbar instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mDrawerToggle = new ActionBarDrawerToggle(this, //Host Activity
                mDrawerLayout,  //DrawerLayout Object
                toolbar,        //toolbar for Drawer icon to toggle
                R.string.app_name,  //opening drawer description
                R.string.app_name  //closing drawer description
        );

        // As a drawer listener, the toggle updates its icon while the drawer opens and closes.
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // Sets the icon to match the drawer's current open or closed state, which would otherwise
        // be out of step right after creation.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Assumes menu_main holds an action_search item whose action view is a support SearchView.
        // Without that item the lookup returns null, and another view type breaks the cast.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) searchMenuItem.getActionView();
        // The single listener field is reused, so a recreated menu gets the same handler again.
        mSearchView.setOnQueryTextListener(listener);
        return true;
    }

    /**
     * Connects the App Indexing client and starts the view action.
     */
    @Override
    public void onStart() {
        super.onStart();
        // client is built at the end of onCreate, which always runs before onStart.
        client.connect();
        // The same title and URIs are rebuilt in onStop and passed to end, pairing that call with
        // this start.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://" + getPackageName() + "/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        // Rebuilds an action equal to the one started in onStart, so end refers to that same view
        // action.
        super.onStop();

        // Ends the App Indexing view action and disconnects the client.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://" + getPackageName() + "/http/host/path")
        );
        // Ends the view action before disconnecting, while client is still connected.
        AppIndex.AppIndexApi.end(client, viewAction);
        // Disconnects after end; the next onStart connects the same client again.
        client.disconnect();
    }
}
