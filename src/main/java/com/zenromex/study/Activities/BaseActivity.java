/*
 * Base activity that applies the saved language before the layout is built, keeps the ad managers
 * in static fields shared by every subclass, and offers shared helpers. The helpers cover a
 * language picker dialog, interstitial ads and banner ads. onCreate must run before any helper: it
 * fills the static preferenceManager, adObj and the ad managers, plus the per-instance shared.
 * Choosing a new language saves it, resets the DBHandler instance and recreates the activity.
 * Interstitial display tries AdMob first and falls back to AppBrain, recording in preferences
 * whether the AdMob ad was shown.
 */
package com.zenromex.study.Activities;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.google.android.gms.ads.AdView;
import com.zenromex.study.AdMobManager;
import com.zenromex.study.AppBrainManager;
import com.zenromex.study.Constants;
import com.zenromex.study.DBHandler;
import com.zenromex.study.Entity.Ad;
import com.zenromex.study.LanguageUtil;
import com.zenromex.study.PreferenceManager;
import com.zenromex.study.R;
import com.zenromex.study.SharedManager;
import com.zenromex.study.Utils;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {


    public static String TAG = BaseActivity.class.getSimpleName();
    public Utils mUtils;

    private Context context;
    private BaseActivity baseActivity;
    public SharedManager shared;
    /**
     * Static fields hold the last values set by any BaseActivity instance, so every subclass sees
     * the same managers and ad object.
     */
    public static PreferenceManager preferenceManager;
    public static AdView mAdViewBanner;
    public static boolean isBannerLoaded;
    public static Ad adObj;

    public static AdMobManager adMobManager;
    public static AppBrainManager appBrainManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate so the views that subclasses inflate
        // afterwards use the chosen language's resources.
        context = getBaseContext();
        preferenceManager = PreferenceManager.getInstance(context);
        String currentLang = getCurrentLanguage();
        LanguageUtil.changeLanguage(BaseActivity.this, currentLang);

        super.onCreate(savedInstanceState);
        baseActivity = this;
        mUtils = new Utils();
        // The ad object is read again from preferences on each onCreate, replacing the value set
        // by the previous activity.
        adObj = PreferenceManager.getInstance(baseActivity).getAdObj();
        shared = new SharedManager(baseActivity);
        checkAdType();
    }


    /**
     * Each flag is checked on its own, so both managers are created when both ad networks are
     * enabled.
     */
    private void checkAdType() {
        if (Constants.IS_GOOGLE_ADMOB)
            adMobManager = AdMobManager.getInstance(context);
        if (Constants.IS_GOOGLE_APPBRAIN)
            appBrainManager = AppBrainManager.getInstance(context);
    }

    /**
     * Any stored value other than "fa" falls back to "en", so the app only ever applies these two
     * languages.
     */
    private String getCurrentLanguage() {
        if (preferenceManager.getCurrentLanguage().equals("fa"))
            return "fa";
        else
            return "en";
    }

    public void showLanguageDialog() {
        View view = getLayoutInflater().inflate(R.layout.select_language_dialog, null);

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(view).show();

        LinearLayout mLayout_en = view.findViewById(R.id.mLayout_en);
        LinearLayout mLayout_fa = view.findViewById(R.id.mLayout_fa);
        Button mSave_button = view.findViewById(R.id.save_button);
        RadioButton mRadio_fa = view.findViewById(R.id.mRadio_fa);
        RadioButton mRadio_en = view.findViewById(R.id.mRadio_en);

        checkRadioButtonState(mRadio_fa, mRadio_en);
        changeButtonFont(mSave_button);

        // Tapping a whole row checks its radio button, so the row acts as a larger tap target.
        mLayout_en.setOnClickListener((View view1) -> {
            if (!mRadio_en.isChecked()) {
                mRadio_en.setChecked(true);
            }
        });

        mLayout_fa.setOnClickListener((View view1) -> {
            if (!mRadio_fa.isChecked()) {
                mRadio_fa.setChecked(true);
            }
        });

        // These two listeners make the radio buttons exclusive by hand: checking one unchecks the
        // other.
        mRadio_en.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                mRadio_fa.setChecked(false);
            }
        });

        mRadio_fa.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                mRadio_en.setChecked(false);
            }
        });

        mSave_button.setOnClickListener((View view1) -> {
            // The language is changed only when the checked option differs from the stored one;
            // the dialog closes either way.
            if (mRadio_fa.isChecked() && !preferenceManager.getCurrentLanguage().equals("fa")) {
                LanguageUtil.changeLanguage(BaseActivity.this, "fa");
                languageSelected("fa");
            } else if (mRadio_en.isChecked() && !preferenceManager.getCurrentLanguage().equals("en")) {
                LanguageUtil.changeLanguage(BaseActivity.this, "en");
                languageSelected("en");
            }
            alertDialog.dismiss();
        });

    }

    /**
     * The language is saved first, so the recreated activity reads it in onCreate. The DBHandler
     * instance is then reset, the activity is recreated, and a flag is set for the main page.
     */
    private void languageSelected(String currentLang) {
        changeLanguage(currentLang);
        DBHandler.resetInstance();
        recreate();
        preferenceManager.setReCreateMainPageFlag(true);
    }

    private void changeLanguage(String currentLang) {
        preferenceManager.setCurrentLanguage(currentLang);
        Configuration configuration = getResources().getConfiguration();
        // Configuration.setLayoutDirection exists only from API 17, so older devices get the new
        // locale's resources without a direction change.
        if (Build.VERSION.SDK_INT >= 17) {
            configuration.setLayoutDirection(new Locale(currentLang));
        }
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    public void checkRadioButtonState(RadioButton r_fa, RadioButton r_en) {
        // The dialog opens with the saved language checked; any value other than "fa" checks
        // English.
        if (preferenceManager.getCurrentLanguage().equals("fa")) {
            r_fa.setChecked(true);
            r_en.setChecked(false);
        } else {
            r_fa.setChecked(false);
            r_en.setChecked(true);
        }
    }

    public void changeButtonFont(Button button) {
        Typeface typeface = ResourcesCompat.getFont(this, R.font.regular);
        button.setTypeface(typeface);
    }

    /**
     * An interstitial is requested again only when the shared status equals FAILED_INTER_STS. The
     * manager is created here if checkAdType did not create it.
     */
    public void checkSplashAd() {
        int flag = shared.getLoadingInter();
        if (flag == Constants.FAILED_INTER_STS) {
            if (adMobManager == null) {
                adMobManager = AdMobManager.getInstance(this);
            }
            adMobManager.loadInterstitialAd();
        }
    }

    public String getPrivacyUrl() {
        // The string resource is the default; a non-empty privacy value from the saved ad object
        // replaces it, while null or "" keeps the default.
        String ppg = getString(R.string.ppg);
        if (adObj != null && adObj.getPrivacy_google() != null && !adObj.getPrivacy_google().isEmpty())
            ppg = adObj.getPrivacy_google();
        return ppg;
    }

    public void showAppBrainAdButton() {
    }

    public void hideAppBrainAdButton() {
    }

    /**
     * If AdMob is enabled, the result is stored: interTurn becomes true after its ad closes, or
     * false when no ad was loaded, and AppBrain is then tried if enabled. With only AppBrain
     * enabled, interTurn is set false and AppBrain is shown. With neither enabled, nothing
     * happens.
     */
    public void showSplashAd() {
        if (Constants.IS_GOOGLE_ADMOB) {
            AdMobManager.getInstance(baseActivity).showInterstitialAd(new AdMobManager.IInterstitialListener() {
                @Override
                public void onAdClosed() {
                    preferenceManager.setInterTurn(true);
                }

                @Override
                public void onAdNotLoaded() {
                    preferenceManager.setInterTurn(false);
                    if (Constants.IS_GOOGLE_APPBRAIN)
                        AppBrainManager.getInstance(baseActivity).showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                            @Override
                            public void onAdClosed() {

                            }

                            @Override
                            public void onAdNotLoaded() {

                            }
                        }, baseActivity);
                }
            });
        } else if (Constants.IS_GOOGLE_APPBRAIN) {
            preferenceManager.setInterTurn(false);
            AppBrainManager.getInstance(baseActivity).showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdNotLoaded() {

                }
            }, baseActivity);
        }
    }

    public void setAppBrainBanner(ViewGroup viewGroup) {
        // The container is cleared so repeated calls never stack banners.
        viewGroup.removeAllViews();

        AppBrainBanner appBrainBanner = new AppBrainBanner(this);
        appBrainBanner.setBannerListener(new BannerListener() {
            @Override
            public void onClick() {

            }

            @Override
            public void onAdRequestDone(boolean b) {
                // A failed request removes the banner, leaving the container empty rather than
                // holding a blank view.
                if (!b)
                    viewGroup.removeAllViews();
            }
        });
        viewGroup.addView(appBrainBanner);
    }


}
