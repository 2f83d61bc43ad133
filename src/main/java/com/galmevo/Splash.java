/*
 * Shows a full-screen splash layout for 2000 ms, then starts MainActivity and finishes itself.
 * Before that, onCreate initializes Mobile Ads, stores the screen size, the locale's country code
 * and the current time in PersistData, and turns notifications on at first run. onDestroy clears
 * the Handler's delayed launch, and onResume and onPause toggle the shared AppConstant.openPush
 * flag.
 */
package com.galmevo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.aapbd.utils.storage.PersistData;
import com.google.android.gms.ads.MobileAds;
import com.galmevo.Utils.AppConstant;
import com.galmevo.gifforwhatsapp.R;

public class Splash extends AppCompatActivity {


    Handler handler = new Handler();
    /**
     * Milliseconds between onCreate and the launch of MainActivity.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    private Context con;


    public Splash() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title and fullscreen flags are set before setContentView, because requestWindowFeature
        // must be called before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash);
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        con = Splash.this;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screen_height = dm.heightPixels;
        int screen_width = dm.widthPixels;
        PersistData.setIntData(con, AppConstant.SCREEN_WIDTH, screen_width);
        PersistData.setIntData(con, AppConstant.SCREEN_HEIGHT, screen_height);


        String countryCode = con.getResources().getConfiguration().locale.getCountry();

        // Runs only while SINGLE_TIME_ON reads false. Setting that flag means later launches leave
        // notificationSettingsOn as it stands.
        if (!PersistData.getBooleanData(con, AppConstant.SINGLE_TIME_ON)) {
            PersistData.setBooleanData(con, AppConstant.notificationSettingsOn, true);
            PersistData.setBooleanData(con, AppConstant.SINGLE_TIME_ON, true);
        }


        // Locale.getCountry returns an empty string for a locale with no region, such as plain
        // "en"; "US" is stored instead.
        if (TextUtils.isEmpty(countryCode)) {
            PersistData.setStringData(con, AppConstant.COUNTRY_CODE, "US");
        } else {
            PersistData.setStringData(con, AppConstant.COUNTRY_CODE, countryCode);
        }

        Log.e("country code : ", ":" + countryCode);

        PersistData.setLongData(con,AppConstant.APP_OPEN_TIME, System.currentTimeMillis());

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent mainIntent = new Intent(con, MainActivity.class);
                startActivity(mainIntent);

                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConstant.openPush = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppConstant.openPush = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the pending launch, so leaving the splash within 2000 ms does not start
        // MainActivity after this activity is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;

    }

}
