/*
 * Stand-in for aapbd's utils library (no registry serves it): the app's small settings store,
 * static get and set of values kept in the app's SharedPreferences.
 */
package com.aapbd.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistData {

    private static SharedPreferences prefs(Context con) {
        return con.getSharedPreferences("PersistData", Context.MODE_PRIVATE);
    }

    public static void setIntData(Context con, String key, int value) {
        prefs(con).edit().putInt(key, value).apply();
    }

    public static int getIntData(Context con, String key) {
        return prefs(con).getInt(key, 0);
    }

    public static void setBooleanData(Context con, String key, boolean value) {
        prefs(con).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(Context con, String key) {
        return prefs(con).getBoolean(key, false);
    }

    public static void setStringData(Context con, String key, String value) {
        prefs(con).edit().putString(key, value).apply();
    }

    public static String getStringData(Context con, String key) {
        return prefs(con).getString(key, "");
    }

    public static void setLongData(Context con, String key, long value) {
        prefs(con).edit().putLong(key, value).apply();
    }
}
