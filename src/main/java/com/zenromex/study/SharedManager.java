/*
 * Wraps a private SharedPreferences file with typed getters and setters for the DB version, fonts,
 * text size, counters, rating-dialog state, interstitial status and an IP flag. One Editor is
 * created in the constructor and reused; each setter calls apply, which writes to disk
 * asynchronously. Font defaults depend on the current language read from PreferenceManager, so
 * that setting should exist before fonts are read. The public font and size fields are filled once
 * at construction.
 */
package com.zenromex.study;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedManager {

    Context context;

    private final static String key_version_code = "versionCode";

    private final static String key_counter_show_ratingBar = "counterShowRatingBar";
    private final static String key_state_click_ratingBar = "StatClickRatingBar";

    private String prefName = "sharedBook";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public int size;
    public String font;

    public SharedManager(Context mContext) {
        context = mContext;
        sharedPreferences = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // font keeps the first eight characters of the bold font name; for example "enboldfont"
        // becomes "enboldfo".
        font = getFontB().substring(0, 8);
        size = getSize();
    }

    public void setDBVersion(int version) {
        editor.putInt("DBVersion", version);
        editor.apply();
    }

    public int getDBVersion() {
        return sharedPreferences.getInt("DBVersion", 0);
    }


    /**
     * The language only chooses the default; once "fontR" is stored, that value is returned for
     * either language.
     */
    public String getFontR() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
        String currentLang = preferenceManager.getCurrentLanguage();

        if (currentLang.equals("fa"))
            return sharedPreferences.getString("fontR", "IRANSharp(FaNum)Mobile_Regular");
        else
            return sharedPreferences.getString("fontR", "enregularfont");
    }

    /**
     * A null argument stores the current language's default regular font and updates font to its
     * first eight characters, for example "enregularfont" becomes "enregula". A non-null argument
     * stores the name as given.
     */
    public void setFontR(String f) {
        if (f != null) {
            editor.putString("fontR", f);
            editor.apply();
        } else {
            PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
            String currentLang = preferenceManager.getCurrentLanguage();

            if (currentLang.equals("fa")) {
                font = "IRANSharp(FaNum)Mobile_Regular".substring(0, 8);
                editor.putString("fontR", "IRANSharp(FaNum)Mobile_Regular");
            } else {
                font = "enregularfont".substring(0, 8);
                editor.putString("fontR", "enregularfont");
            }
            editor.apply();
        }
    }

    public String getFontB() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
        String currentLang = preferenceManager.getCurrentLanguage();

        if (currentLang.equals("fa"))
            return sharedPreferences.getString("fontB", "IRANSharp(FaNum)Mobile_Bold");
        else
            return sharedPreferences.getString("fontB", "enboldfont");
    }

    /**
     * Works like setFontR for the "fontB" key. A null argument stores the language's bold default
     * and sets font, for example "enboldfont" gives "enboldfo".
     */
    public void setFontB(String f) {
        if (f != null) {
            editor.putString("fontB", f);
            editor.apply();
        } else {
            PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
            String currentLang = preferenceManager.getCurrentLanguage();

            if (currentLang.equals("fa")) {
                font = "IRANSharp(FaNum)Mobile_Bold".substring(0, 8);
                editor.putString("fontB", "IRANSharp(FaNum)Mobile_Bold");
            } else {
                font = "enboldfont".substring(0, 8);
                editor.putString("fontB", "enboldfont");
            }
            editor.apply();
        }
    }

    public int getSize() {
        // Returns 0 until a size is saved.
        return sharedPreferences.getInt("size", 0);
    }

    public void setSize(int s) {
        // A size of 0 is replaced by 2, both in the field and in the stored value.
        if (s == 0) {
            size = 2;
            editor.putInt("size", 2);
            editor.apply();
        } else {
            editor.putInt("size", s);
            editor.apply();
        }
    }

    public int getCountThirdActivity() {
        return sharedPreferences.getInt("countThird", 0);
    }

    public void setCountThirdActivity(int s) {
        editor.putInt("countThird", s);
        editor.apply();
    }

    public void set_string_value(String s, String v) {
        editor.putString(s, v);
        editor.apply();
    }

    public String get_string_value(String s) {
        // Returns "" for any key that has no saved value.
        return sharedPreferences.getString(s, "");
    }

    //This section is related to show or not this app's ratingBar Dialog

    public void setStatClickRatingBar(boolean flag) {
        editor.putBoolean(key_state_click_ratingBar, flag).apply();
    }

    public boolean isRatingBarClick() {
        return sharedPreferences.getBoolean(key_state_click_ratingBar, false);
    }

    public void setCounterShowRatingBar(int counter) {
        editor.putInt(key_counter_show_ratingBar, counter).apply();
    }

    public int getCounterShowRatingBar() {
        // Defaults to 2 when no counter has been saved.
        return sharedPreferences.getInt(key_counter_show_ratingBar, 2);
    }

    public void setVersionCode(int version) {
        editor.putInt(key_version_code, version).apply();
    }

    public int getVersionCode() {
        return sharedPreferences.getInt(key_version_code, 0);
    }


    public void setLoadingInter(int counter) {
        editor.putInt(Constants.INTER_STATUS, counter).apply();
    }

    public int getLoadingInter() {
        // Defaults to LOADING_INTER_STS, so a fresh install never matches the failed status that
        // checkSplashAd reacts to.
        return sharedPreferences.getInt(Constants.INTER_STATUS, Constants.LOADING_INTER_STS);
    }

    public void setValidIP(boolean flag) {
        editor.putBoolean(Constants.IP_VALIDATION, flag).apply();
    }

    public boolean isValidIP() {
        // Defaults to true until setValidIP stores a value.
        return sharedPreferences.getBoolean(Constants.IP_VALIDATION, true);
    }

}
