/*
 * Loads and shows Google Mobile Ads formats (app open, interstitial, an adaptive banner and a
 * medium-rectangle banner) through one instance per process. Ad unit ids come from the Ad object
 * stored by PreferenceManager when it has one, and otherwise from string resources. Each resumed
 * activity replaces the context field, and the show calls and banner sizing cast that field to
 * Activity. Loading and showing are separate steps: fetchAppOpenAd, loadInterstitialAd,
 * requestAdMobBanner and requestRateBanner must finish their callbacks before the matching show or
 * set call finds an ad. Until then, the app open and interstitial show calls report failure to
 * their listeners.
 */
package com.zenromex.study;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zenromex.study.Entity.Ad;

public class AdMobManager {
    private static final String TAG = AdMobManager.class.getSimpleName();
    private PreferenceManager preferenceManager;
    private InterstitialAd mInterstitialAd;
    private IInterstitialListener mInterstitialListener;
    AdView bannerView;
    public RelativeLayout layout;
    /**
     * Static, so it is shared across the process; it is set when an app open ad appears on screen
     * and cleared on dismissal, which blocks a second show in between.
     */
    private static boolean isShowingAppOpen = false;
    private static AdMobManager mInstance;
    /**
     * Ad configuration read once in the constructor; fetchAppOpenAd and loadInterstitialAd use
     * this snapshot, while the banner methods read PreferenceManager again on each call.
     */
    private Ad response;
    private IBannerListener bannerListener;
    private SharedManager shared;
    private Context context;
    public boolean adRequest = false;

    private AdMobManager(Context context) {
        this.context = context;
        shared = new SharedManager(context);
        preferenceManager = PreferenceManager.getInstance(context);
        response = preferenceManager.getAdObj();
        // Ads are shown on, and banners built for, the activity that resumed last.
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { AdMobManager.this.context = activity; }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    /**
     * The first context passed is kept until an activity resumes. It must be an Activity,
     * because showAppOpenAd, showInterstitialAd and getAdSize cast it to Activity.
     */
    public static AdMobManager getInstance(Context context) {
        // Later calls ignore their argument and return the instance built on the first call.
        if (mInstance == null) {
            mInstance = new AdMobManager(context);
        }
        return mInstance;
    }

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private AppOpenAd appOpenAd = null;

    /**
     * Starts a portrait app open load with the stored id or the resource fallback. Once onAdLoaded
     * runs, the ad is kept in appOpenAd; a failed load only logs and leaves appOpenAd null.
     */
    public void fetchAppOpenAd(Activity activity) {
        String openApp_id = activity.getString(R.string.aoa);
        if (response != null) {
            openApp_id = response.getOpen_app_id();
        }
        // Checked before any request is built, so repeated calls while an ad is cached start no
        // new load.
        if (isAppOpenAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        Log.d("LOG_TAG", "init app open");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("LOG_TAG", "error::" + loadAdError);
                    }

                };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(activity, openApp_id,
                request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAppOpenAdAvailable() {
        return appOpenAd != null;
    }

    private IAppOpenListener appOpenListener;

    /**
     * Shows the cached app open ad on the current activity. If one is already on screen or none is
     * cached, the listener gets onAppOpenFailedToShow straight away instead.
     */
    public void showAppOpenAd(IAppOpenListener appOpenListener) {
        this.appOpenListener = appOpenListener;
        if (!isShowingAppOpen && isAppOpenAdAvailable()) {
            Log.d("LOG_TAG", "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dropping the cached ad makes isAppOpenAdAvailable false, so
                            // fetchAppOpenAd must run again before another ad can be shown.
                            appOpenAd = null;
                            isShowingAppOpen = false;
                            appOpenListener.onAppOpenDismissed();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenListener.onAppOpenFailedToShow();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAppOpen = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show((Activity) context);
        } else {
            Log.d("LOG_TAG", "Can not show ad.");
            Log.d("LOG_TAG", "isShowingAppOpen:" + isShowingAppOpen);
            Log.d("LOG_TAG", "isAvailable:" + isAppOpenAdAvailable());
            appOpenListener.onAppOpenFailedToShow();
        }
    }

    /**
     * Requests an interstitial with the stored id, or with the resource id when the stored object
     * or its id is null, and records loading, loaded or failed in SharedManager. A successful load
     * attaches a callback that starts the next load after a dismissal or a failure to show; a
     * failed load is not retried here.
     */
    public void loadInterstitialAd() {
        String inter_id;
        if (response != null && response.getInter_id() != null) {
            inter_id = response.getInter_id();
        } else {
            inter_id = context.getString(R.string.ain);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // Marked as loading before the request, so readers of SharedManager see that state until a
        // callback replaces it.
        shared.setLoadingInter(Constants.LOADING_INTER_STS);
        InterstitialAd.load(context, inter_id, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;
                shared.setLoadingInter(Constants.LOADED_INTER_STS);
                Log.i(TAG, "onAdLoaded");
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        mInterstitialAd = null;

                        // showInterstitialAd sets the listener before calling show, so it is set
                        // by the time a dismissal or a failure to show arrives.
                        mInterstitialListener.onAdClosed();
                        loadInterstitialAd(); // Reload Ad
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        mInterstitialListener.onAdNotLoaded();
                        loadInterstitialAd();
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.i(TAG, "failed error -> " + loadAdError.getMessage());
                mInterstitialAd = null;
                shared.setLoadingInter(Constants.FAILED_INTER_STS);
            }
        });
    }

    public void showInterstitialAd(IInterstitialListener iInterstitialListener) {
        this.mInterstitialListener = iInterstitialListener;
        if (mInterstitialAd != null) {
            mInterstitialAd.show((Activity) context);
            // Cleared right after show, so a second call before dismissal reports onAdNotLoaded
            // rather than showing the same ad again.
            mInterstitialAd = null;
        } else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
            // No reload is started here; a new interstitial is requested only after a dismissal
            // or a failure to show.
            mInterstitialListener.onAdNotLoaded();
            mInterstitialAd = null;
        }
    }



    /**********BANNER ADS***********/
    public boolean isBannerLoading ;
    /**
     * Does nothing unless Constants.IS_GOOGLE_ADMOB is set, and isBannerLoading drops calls while
     * a request is in flight. Each request builds a new AdView sized to the current activity
     * width. On success it calls setAdMobBanner to place the view in the layout from
     * set_banner_layout, then notifies the optional listener. On failure it discards the view and
     * clears both flags, so the next call can try again.
     */
    public void requestAdMobBanner(AdmobBannerLoad listener) {
        if (Constants.IS_GOOGLE_ADMOB) {
            if (isBannerLoading) {
                return;
            }
            isBannerLoading = true;
            Log.d("BANNERR", "request admob banner");
            String banner_id = context.getString(R.string.abnt);
            Ad ad = preferenceManager.getAdObj();
            if (ad != null && ad.getBanner_id() != null) {
                banner_id = ad.getBanner_id();
            }
            bannerView = new AdView(context);
            bannerView.setAdUnitId(banner_id);
            bannerView.setAdSize(getAdSize());
            bannerView.loadAd(new AdRequest.Builder().build());
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    bannerView = null;
                    isBannerLoaded = false;
                    isBannerLoading = false;
                    Log.d("BANNERR", "   failed.... " + loadAdError.getMessage());

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("BANNERR", "   success.... ");
                    isBannerLoading = false;
                    isBannerLoaded = true;
                    setAdMobBanner();
                    if (listener != null) {
                        listener.onLoadBanner();
                    }
                }
            });
        }
    }

    /**
     * Converts the screen width to density-independent pixels for the anchored adaptive size; for
     * example, 1080 px at density 2.75 gives 392.7, which is truncated to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Returns true once the banner is placed, and false when no layout is registered or no banner
     * is held. The layout is emptied whenever it is set, even if there is no banner to add.
     */
    public boolean setAdMobBanner() {
        if (layout != null) {
            layout.removeAllViews();
            if (bannerView != null) {
                // A view can have only one parent, so the banner is detached from any earlier
                // container before addView.
                if (bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                layout.addView(bannerView);
                return true;
            } else {
                return false;
            }

        }
        return false;
    }


    /**
     * If no layout is set when a banner finishes loading, setAdMobBanner places nothing, and a
     * later setAdMobBanner call after this setter is needed to show it.
     */
    public void set_banner_layout(RelativeLayout layout_inside) {
        this.layout = layout_inside;
    }


    /**
     * Each call creates a new medium-rectangle AdView that replaces rateView, and rateLoaded
     * tracks the outcome. The id comes from the stored Ad when it has one, and otherwise from the
     * resource.
     */
    public void requestRateBanner(Context context) {
        String rate_id = context.getString(R.string.arbnt);
        Ad ad = preferenceManager.getAdObj();
        rateView = new AdView(context);
        if (ad != null && ad.getRate_id() != null) {
            rate_id = ad.getRate_id();
        }
        rateView.setAdUnitId(rate_id);
        rateView.setAdSize(AdSize.MEDIUM_RECTANGLE);


        AdRequest adRequest = new AdRequest.Builder().build();
        rateView.loadAd(adRequest);

        Log.d("rateBanner", "request rate bn");


        rateView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                rateLoaded = true;
                Log.d("rateBanner", "loaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                rateLoaded = false;
                Log.d("rateBanner", "failed" + loadAdError);
            }
        });


    }

    AdView rateView;
    public boolean rateLoaded = false;

    /**
     * If a loaded rate banner exists, it is moved into the given layout and the shimmer stops.
     * Otherwise a new request starts, and its listener is replaced with one that stops the shimmer
     * and adds the view on success.
     */
    public void showRateBanner(RelativeLayout layout, Context context, ShimmerFrameLayout shimmer) {
        if (!rateLoaded) {
            Log.d("rateBanner", "req again");
            requestRateBanner(context);
            // This replaces the listener set inside requestRateBanner, so this load does not
            // update rateLoaded.
            rateView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    shimmer.stopShimmer();
                    layout.addView(rateView);
                }
            });

        } else {
            shimmer.stopShimmer();
            if (rateView.getParent() != null) {
                ((ViewGroup) rateView.getParent()).removeView(rateView);
            }
            layout.addView(rateView);
        }
    }

    /**
     * Set true on the last successful banner load and false on a failed one; starting a new
     * request does not reset it.
     */
    public boolean isBannerLoaded = false;


    /**
     * onAdClosed follows a dismissal; onAdNotLoaded covers both a missing ad at show time and a
     * failure to show.
     */
    public interface IInterstitialListener {
        void onAdClosed();

        void onAdNotLoaded();
    }

    public interface IBannerListener {
        void onBannerFailed();
    }

    /**
     * onAppOpenFailedToShow covers both the case where no ad can be shown and a failure reported
     * by the SDK.
     */
    public interface IAppOpenListener {
        void onAppOpenDismissed();

        void onAppOpenFailedToShow();
    }
}
