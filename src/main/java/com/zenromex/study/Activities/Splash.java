/*
 * Runs the launch screen: it settles the UI language, fetches an ad configuration from a server,
 * prepares the ad SDKs and then opens MainActivity after a delay. onCreate goes fullscreen, binds
 * views and helpers, starts language setup and records the installed version code. setupLanguage
 * asks an IP-check service for a validity flag and, from the stored language, that flag and the
 * system locale, either calls sendRequest directly or shows the language chooser, whose Save or
 * cancel also ends in sendRequest. sendRequest stores the decoded Ad in PreferenceManager, then
 * setupAd starts ad loading and startHomeActivity waits before handing off.
 */
package com.zenromex.study.Activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.zenromex.study.AdMobManager;
import com.zenromex.study.AppBrainManager;
import com.zenromex.study.BuildConfig;
import com.zenromex.study.Constants;
import com.zenromex.study.CryptoHandler;
import com.zenromex.study.Entity.Ad;
import com.zenromex.study.Entity.CheckIP;
import com.zenromex.study.LanguageUtil;
import com.zenromex.study.Network.APIClient;
import com.zenromex.study.Network.APIInterface;
import com.zenromex.study.PreferenceManager;
import com.zenromex.study.R;
import com.zenromex.study.SharedManager;
import com.zenromex.study.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash extends BaseActivity {
    private static final String TAG = "Splash.activity";
    private AppBrainManager appBrainManager;
    private PreferenceManager preferenceManager;
    private AdMobManager adMobManager;
    /**
     * Self reference set in initView and passed wherever a Context is needed.
     */
    private Splash splashActivity;
    private ConstraintLayout mLayout_splash_act;
    private Utils mUtils;
    private SharedManager shared;
    private ProgressBar loading;

    /**
     * Written by setupLanguage and its callbacks; sysLang is only assigned inside the callbacks of
     * the no-stored-language path.
     */
    String lang;
    String sysLang;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so this call has to stay ahead of
        // it.
        hideStatusBar();
        setContentView(R.layout.activity_splash);
        // Must precede setupLanguage, because setSplashImage and sendRequest use the layout, the
        // spinner and preferenceManager bound here.
        initView();
        setupLanguage();
        // setupLanguage returns once its network calls are enqueued, so this runs before any of
        // their callbacks.
        checkFirstInstall();
    }

    private void initView() {
        splashActivity = this;
        shared = new SharedManager(splashActivity);
        preferenceManager = PreferenceManager.getInstance(splashActivity);
        mUtils = new Utils();
        mLayout_splash_act = findViewById(R.id.layout_splash_act);
        loading = findViewById(R.id.loading);
        adMobManager = AdMobManager.getInstance(splashActivity);
        appBrainManager = AppBrainManager.getInstance(splashActivity);
    }


    private void hideStatusBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void startHomeActivity() {
        Ad ad = preferenceManager.getAdObj();
        // Default delay in milliseconds comes from a string resource; a stored Ad overrides it,
        // e.g. an Ad timeout of 3000 makes the handoff wait 3000 ms.
        int timeout = Integer.parseInt(getString(R.string.timeout));
        if (ad != null)
            timeout = ad.getTimeout();
        // Called from setupAd on the main thread, so the Runnable is posted to and runs on that
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // setupAd sets this flag just before calling here, so the app-open ad is only
                // attempted when AdMob was enabled for this launch.
                if (Constants.IS_GOOGLE_ADMOB) {
                    adMobManager.showAppOpenAd(new AdMobManager.IAppOpenListener() {
                        @Override
                        public void onAppOpenDismissed() {
                            // InterTurn is stored as true only when an app-open ad was actually
                            // shown and dismissed; every other path stores false.
                            preferenceManager.setInterTurn(true);
                            goToMainActivity();
                        }

                        @Override
                        public void onAppOpenFailedToShow() {
                            preferenceManager.setInterTurn(false);
                            goToMainActivity();
                        }
                    });
                }
                else {
                    preferenceManager.setInterTurn(false);
                    goToMainActivity();
                }
            }
        }, timeout);
    }

    private void goToMainActivity() {
        Intent mainIntent = new Intent(Splash.this, MainActivity.class);
        startActivity(mainIntent);
        // Finishing removes the splash from the back stack, so Back in MainActivity does not
        // return here.
        finish();

    }

    private void checkFirstInstall() {
        // Stays 0 if the package lookup fails, and that 0 is then compared and stored like any
        // other code.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int prevVersionCode = preferenceManager.getAppVersionCode();
        // The stored code is only rewritten when it changed; nothing else happens on a new install
        // or upgrade here.
        if (prevVersionCode != versionCode) {
            preferenceManager.setAppVersionCode(versionCode);
        }
    }

    private void chooseLanguageDialog() {
        View view = getLayoutInflater().inflate(R.layout.select_language_dialog, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(view).show();
        // Closing the chooser keeps the language, as Save with nothing checked does.
        alertDialog.setOnCancelListener(dialogInterface -> sendRequest());
        // Captured once when the dialog opens; Save compares against it so picking the language
        // already in use skips changeLanguage.
        final String language = preferenceManager.getCurrentLanguage();
        LinearLayout mLayout_en = view.findViewById(R.id.mLayout_en);
        LinearLayout mLayout_fa = view.findViewById(R.id.mLayout_fa);
        Button mSave_button = view.findViewById(R.id.save_button);
        RadioButton mRadio_fa = view.findViewById(R.id.mRadio_fa);
        RadioButton mRadio_en = view.findViewById(R.id.mRadio_en);

        Typeface font = ResourcesCompat.getFont(this, R.font.regular);
        mSave_button.setTypeface(font);

        // Neither option starts checked, so pressing Save without a choice keeps the current
        // language.
        mRadio_en.setChecked(false);
        mRadio_fa.setChecked(false);

        // Tapping the whole row checks its radio button, which then fires the listener below.
        mLayout_en.setOnClickListener(view1 -> {
            if (!mRadio_en.isChecked())
                mRadio_en.setChecked(true);
        });

        mLayout_fa.setOnClickListener(view1 -> {
            if (!mRadio_fa.isChecked())
                mRadio_fa.setChecked(true);
        });

        // These two listeners make the pair act as one choice: checking one unchecks the other.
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

        mSave_button.setOnClickListener(view1 -> {
            // Example: stored "en" and Farsi checked switches the locale to "fa" and stores it;
            // stored "en" and English checked changes nothing.
            if (mRadio_fa.isChecked() && !language.equals("fa")) {
                LanguageUtil.changeLanguage(Splash.this, "fa");
                preferenceManager.setCurrentLanguage("fa");
            } else if (mRadio_en.isChecked() && !language.equals("en")) {
                LanguageUtil.changeLanguage(Splash.this, "en");
                preferenceManager.setCurrentLanguage("en");
            }
            alertDialog.dismiss();
            // Reads the stored language back so the background follows whichever branch ran above.
            setSplashImage(preferenceManager.getCurrentLanguage());
            sendRequest();
        });

    }

    private void sendRequest() {
        loading.setVisibility(View.VISIBLE);
        // package name and signing fingerprint, encrypted for the "tn" header
        String tn = null;
        try {
            // If encryption throws, the exception is only printed and tn stays null, so the header
            // below is sent with a null value.
            tn = CryptoHandler.getInstance().encrypt(getPackageName() + "_" + mUtils.getCertificateSHA1Fingerprint(splashActivity), splashActivity);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        HashMap<String,String> headers = new HashMap<>();
        // The SHA1 header carries the plain fingerprint, while the package-name header carries the
        // encrypted package-plus-fingerprint string.
        headers.put(Constants.KEY_SHA1,mUtils.getCertificateSHA1Fingerprint(this));
        headers.put(Constants.KEY_PACKAGE_NAME,tn);

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Ad> call =null;
        try {
            // The endpoint is kept encrypted in a string resource and decrypted at runtime, then
            // passed as the request URL with package name, version code, version name and "g".
            String url = CryptoHandler.getInstance().decrypt(getString(R.string.my_url),splashActivity);
            call = apiInterface.getAdInfo(url, headers, getPackageName(), BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, "g");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Asynchronous; the callbacks below decide whether the screen moves on.
        call.enqueue(new Callback<Ad>() {
            @Override
            public void onResponse(@NonNull Call<Ad> call, @NonNull Response<Ad> response) {

                // The decoded Ad is persisted before setupAd, because setupAd reads it back from
                // preferences rather than taking it as an argument.
                if (response.isSuccessful()) {
                    Ad ad = response.body();
                    //decrypt ad
                    preferenceManager.setAdObj(decryptAd(ad));
                    setupAd();

                } else {
                    // A non-success HTTP status does not call setupAd, so the screen stays on the
                    // splash with an error snackbar.
                    Log.e(TAG, "onResponse: must stay at splash");
                    Log.e(TAG, "onResponse:" + response.code());
                    try {
                        Log.e(TAG, "onResponse:: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mUtils.showSnackBar(mLayout_splash_act, R.string.error, splashActivity);
                }

            }

            @Override
            public void onFailure(@NonNull Call<Ad> call, @NonNull Throwable t) {
                // A transport failure still proceeds, using whatever Ad an earlier launch stored,
                // or null on a first run.
                setupAd();
                Log.e(TAG, "onFailure:: " + t.getMessage());
            }
        });
    }

    /**
     * Base64-decodes each listed string field in place and returns the same object; fields not
     * listed here, such as the timeout and the ad flags, are left as received.
     */
    private Ad decryptAd(Ad ad) {
        ad.setId(mUtils.decodeBase64(ad.getId()));
        ad.setPackagename(mUtils.decodeBase64(ad.getPackagename()));
        ad.setApp_id(mUtils.decodeBase64(ad.getApp_id()));
        ad.setBanner_id(mUtils.decodeBase64(ad.getBanner_id()));
        ad.setOpen_app_id(mUtils.decodeBase64(ad.getOpen_app_id()));
        ad.setContent_rating(mUtils.decodeBase64(ad.getContent_rating()));
        ad.setInter_id(mUtils.decodeBase64(ad.getInter_id()));
        ad.setRate_id(mUtils.decodeBase64(ad.getRate_id()));
        ad.setNative_id(mUtils.decodeBase64(ad.getNative_id()));
        ad.setReward_id(mUtils.decodeBase64(ad.getReward_id()));
        ad.setPrivacy_google(mUtils.decodeBase64(ad.getPrivacy_google()));
        ad.setPrivacy_cafe(mUtils.decodeBase64(ad.getPrivacy_cafe()));
        ad.setPrivacy_myket(mUtils.decodeBase64(ad.getPrivacy_myket()));
        return ad;

    }

    /**
     * Ad flags from the stored config choose which SDKs start; with no stored Ad at all, AdMob is
     * enabled by default.
     */
    private void setupAd() {
        Ad ad = preferenceManager.getAdObj();
        if (ad != null) {
            // When the AdMob flag is false this method leaves IS_GOOGLE_ADMOB untouched, so
            // startHomeActivity sees its existing value.
            if (ad.isGoogle_admob()) {
                Constants.IS_GOOGLE_ADMOB = true;
                initAdmob(ad);
                adMobManager = AdMobManager.getInstance(this);
                // Fetched here so the app-open ad has the startHomeActivity delay to load before
                // showAppOpenAd is called.
                adMobManager.fetchAppOpenAd(this);
                adMobManager.requestAdMobBanner(() -> {});
                adMobManager.loadInterstitialAd();
            }
            if (ad.isGoogle_apbrain()) {
                Constants.IS_GOOGLE_APPBRAIN = true;
                appBrainManager = AppBrainManager.getInstance(this);
            }
        }
        else {
            Constants.IS_GOOGLE_ADMOB = true;
            initAdmob(ad);
            adMobManager = AdMobManager.getInstance(this);
            adMobManager.fetchAppOpenAd(this);
            adMobManager.requestAdMobBanner(() -> {});
            adMobManager.loadInterstitialAd();
        }

        startHomeActivity();
    }

    private void initAdmob(Ad ad) {
        // Completion is only logged; the loads requested after this call do not wait for it.
        MobileAds.initialize(getApplication(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG,"initial admob completed");
            }
        });
    }

    private void setupLanguage() {
        lang = preferenceManager.getCurrentLanguage();
        // An empty value means no language has been stored yet, which is the first-run path.
        if (lang.isEmpty()) {
            Call<CheckIP> checkIpValidCall = APIClient.getIPClient().create(APIInterface.class).checkIpValid();
            checkIpValidCall.enqueue(new Callback<CheckIP>() {
                @Override
                public void onResponse(Call<CheckIP> call, Response<CheckIP> response) {
                    if (response.isSuccessful()) {
                        shared.setValidIP(response.body().isIs_valid());
                        sysLang = Resources.getSystem().getConfiguration().locale.getLanguage();
                        // Example: a valid IP gives "fa"; an invalid IP with system language "de"
                        // gives "en"; system language "fa" gives "fa" either way.
                        lang = response.body().isIs_valid() || sysLang.equals("fa") ? "fa" : "en";
                        Log.d("check_ip", "response successful");
                    } else {
                        sysLang = Resources.getSystem().getConfiguration().locale.getLanguage();
                        // On a non-success status the system language is used as is, e.g. "de",
                        // without mapping it to "fa" or "en".
                        lang = sysLang;

                        Log.d("check_ip", "response not successful");
                    }
                    LanguageUtil.changeLanguage(Splash.this, lang);

                    preferenceManager.setCurrentLanguage(lang);
                    setSplashImage(lang);
                    // Skips the chooser when the system language is "fa" or a valid-IP flag is
                    // stored; in the non-success branch that flag is whatever an earlier launch
                    // saved.
                    if (sysLang.equals("fa") || shared.isValidIP())
                        sendRequest();
                    else
                        chooseLanguageDialog();

                }

                @Override
                public void onFailure(Call<CheckIP> call, Throwable t) {
                    Log.d("check_ip", "response failed" + t.getMessage());

                    // With no response at all, only a system language of "fa" skips the chooser.
                    lang = Resources.getSystem().getConfiguration().locale.getLanguage();
                    LanguageUtil.changeLanguage(Splash.this, lang);

                    preferenceManager.setCurrentLanguage(lang);
                    setSplashImage(lang);
                    if (lang.equals("fa"))
                        sendRequest();
                    else
                        chooseLanguageDialog();
                }
            });


        } else {
            // With a language already stored, the IP check only refreshes the stored flag in the
            // background and gates nothing in this launch.
            Call<CheckIP> checkIpValidCall = APIClient.getIPClient().create(APIInterface.class).checkIpValid();
            checkIpValidCall.enqueue(new Callback<CheckIP>() {
                @Override
                public void onResponse(Call<CheckIP> call, Response<CheckIP> response) {
                    if (response.isSuccessful()) {
                        shared.setValidIP(response.body().isIs_valid());
                        Log.d("check_ip", "response successful");
                    } else {
                        Log.d("check_ip", "response not successful");
                    }
                }

                @Override
                public void onFailure(Call<CheckIP> call, Throwable t) {
                    Log.d("check_ip", "response failed" + t.getMessage());
                }
            });

            // Reapplies the stored language on every launch before the ad request starts.
            LanguageUtil.changeLanguage(this, lang);
            preferenceManager.setCurrentLanguage(lang);
            setSplashImage(lang);
            sendRequest();
        }
    }

    private void setSplashImage(String lang) {
        // Any value other than "fa" takes the else branch.
        if (lang.equals("fa")) {
            mLayout_splash_act.setBackground(getResources().getDrawable(R.drawable.splash));
        } else {
            mLayout_splash_act.setBackground(getResources().getDrawable(R.drawable.splash));
        }
    }

    /**
     * Empty body without a super call swallows Back, so the splash closes only through finish in
     * goToMainActivity.
     */
    @Override
    //disable back
    public void onBackPressed() {

    }
}
