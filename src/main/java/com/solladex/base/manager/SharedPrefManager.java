/*
 * Reads and writes int, boolean and string values by key in one private preferences file named
 * "hi_prefs", looked up again on each call through HiManager's application context.
 */
package com.solladex.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.solladex.base.HiManager;

/**
 * Boolean, int and string values by key, persisted in the app's shared preferences.
 */
public class SharedPrefManager {

    private SharedPreferences prefs() {
        return HiManager.getContext().getSharedPreferences("hi_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key is absent; a key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public int getIntByKey(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void saveIntValue(String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value.
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBooleanByKey(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void saveBooleanValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getStringByKey(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void saveStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
