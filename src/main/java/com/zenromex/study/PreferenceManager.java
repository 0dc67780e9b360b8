/*
 * Wraps one private SharedPreferences file in a lazily made shared instance, so every screen reads
 * and writes the same values. Each setter uses apply, which updates the in-memory values at once
 * and writes to disk in the background, so a read right after a write already sees the new value.
 * The remote config is kept as a single JSON string and parsed again on each read.
 */
package com.zenromex.study;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenromex.study.Entity.Ad;

/**
 * The app's own settings: language, the remote config, the inter turn, the version code, the rate
 * state and the custom dialog's skip count, all in one preferences file.
 */
public class PreferenceManager {
    private static final String KEY_LANGUAGE = "current_language";
    private static final String KEY_AD = "ad_object";
    private static final String KEY_INTER_TURN = "inter_turn";
    private static final String KEY_VERSION_CODE = "app_version_code";
    private static final String KEY_DIALOG_SKIP = "custom_dialog_skip_count";
    private static final String KEY_RECREATE_MAIN = "recreate_main_page";

    private static PreferenceManager mInstance;
    private final SharedPreferences sharedPreferences;

    private PreferenceManager(Context context) {
        // The application context is kept rather than the caller's, so the shared instance keeps
        // no activity alive.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(Constants.PREFERENCE_MANAGER, Context.MODE_PRIVATE);
    }

    public static PreferenceManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PreferenceManager(context);
        }
        return mInstance;
    }

    /**
     * Empty until a language has been chosen.
     */
    public String getCurrentLanguage() {
        return sharedPreferences.getString(KEY_LANGUAGE, "");
    }

    public void setCurrentLanguage(String language) {
        sharedPreferences.edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * Null until a config has been stored.
     */
    public Ad getAdObj() {
        // Parses again on each call, so changes made to the returned Ad are lost unless they are
        // passed back to setAdObj.
        return new Gson().fromJson(sharedPreferences.getString(KEY_AD, null), Ad.class);
    }

    public void setAdObj(Ad ad) {
        sharedPreferences.edit().putString(KEY_AD, new Gson().toJson(ad)).apply();
    }

    public boolean getInterTurn() {
        // False until it is first set.
        return sharedPreferences.getBoolean(KEY_INTER_TURN, false);
    }

    public void setInterTurn(boolean interTurn) {
        sharedPreferences.edit().putBoolean(KEY_INTER_TURN, interTurn).apply();
    }

    public int getAppVersionCode() {
        // 0 until a version code has been stored.
        return sharedPreferences.getInt(KEY_VERSION_CODE, 0);
    }

    public void setAppVersionCode(int versionCode) {
        sharedPreferences.edit().putInt(KEY_VERSION_CODE, versionCode).apply();
    }

    public int getRateState() {
        // Unlike the other keys, this key name comes from Constants; the value is 0 until it is
        // first set.
        return sharedPreferences.getInt(Constants.RATE_STATE, 0);
    }

    public void setRateState(int rateState) {
        sharedPreferences.edit().putInt(Constants.RATE_STATE, rateState).apply();
    }

    public int getCustomDialogSkipCount() {
        // Starts at 0, and nothing here resets it, so the callers that count skips keep it within
        // bounds.
        return sharedPreferences.getInt(KEY_DIALOG_SKIP, 0);
    }

    public void setCustomDialogSkipCount(int count) {
        sharedPreferences.edit().putInt(KEY_DIALOG_SKIP, count).apply();
    }

    public void setReCreateMainPageFlag(boolean flag) {
        sharedPreferences.edit().putBoolean(KEY_RECREATE_MAIN, flag).apply();
    }
}
