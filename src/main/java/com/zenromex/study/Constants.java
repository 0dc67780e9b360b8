/*
 * Holds app-wide constants and mutable static flags, including locale codes, preference keys, the
 * interstitial load states that AdMobManager writes into SharedManager, and switches that choose
 * the ad network.
 */
package com.zenromex.study;

public class Constants {
    public static final String ENGLISH = "en";
    public static final String PERSIAN = "fa";

    public static final String BASE_URL = "https://www.google.com";

    public static final String ASSET_PICTURE_DIR = "file:///android_asset/";

    public static final String KEY_PACKAGE_NAME = "tn";
    public static final String KEY_SHA1 = "pc1";

    public static final String SMSTO = "smsto:";
    public static final String SMS_body = "sms_body";
    public static final String PREFERENCE_MANAGER = "preference_manager";
    public static final int RATE_COUNT = 3;
    public static final String RATE_STATE = "rate_state";
    public static final String INTER_STATUS = "interstitial_ad_status";
    public static final String IP_VALIDATION = "ip_is_valid_or_not";

    /**
     * Not final and false by default, so requestAdMobBanner does nothing until some code sets this
     * flag.
     */
    public static boolean IS_GOOGLE_ADMOB;
    public static boolean IS_GOOGLE_APPBRAIN;

    /**
     * loadInterstitialAd stores these three values in SharedManager as loading, loaded and failed,
     * so they must stay distinct.
     */
    public static int LOADING_INTER_STS = 0;
    public static int LOADED_INTER_STS = 1;
    public static int FAILED_INTER_STS = 2;

    public static boolean isAppbrainBanner = false;
    public static boolean BTN_AD_LOADED = false;


    public static boolean BANNER_FAILED = false;


}
