/*
 * Wraps the AppBrain SDK to preload and show one interstitial and to insert banners, through a
 * single instance per process. The constructor builds the interstitial with a fixed ad id and
 * preloads it, and the done callback preloads it again. Load results go into a static flag that
 * showAppBrainInterstitialAd checks. The listener stored by that method receives the close and
 * not-loaded events from the builder's listener.
 */
package com.zenromex.study;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import com.appbrain.AdId;
import com.appbrain.AppBrainBanner;
import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;

@SuppressLint("StaticFieldLeak")
public class AppBrainManager {
    private static String TAG = AppBrainManager.class.getSimpleName();
    private InterstitialBuilder interstitialBuilder;
    private IInterstitialListener mInterstitialListener;
    /**
     * Set on load and cleared on a failed load; showing does not clear it, so it stays true
     * between shows unless a later preload fails.
     */
    private static boolean isLoaded = false;
    private static AppBrainManager mInstance;

    public interface IInterstitialListener {
        void onAdClosed();

        void onAdNotLoaded();
    }

    public static AppBrainManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppBrainManager(context);
        }
        return mInstance;

    }

    /**
     * The context from the first getInstance call is captured by the done callback and reused for
     * every later preload.
     */
    private AppBrainManager(Context context) {
        interstitialBuilder = InterstitialBuilder.create()
                .setAdId(AdId.LEVEL_COMPLETE).setListener(new InterstitialListener() {
                    @Override
                    public void onAdLoaded() {
                        isLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(InterstitialError interstitialError) {
                        if (mInterstitialListener != null) {
                            mInterstitialListener.onAdNotLoaded();
                        }
                        isLoaded = false;
                    }

                    @Override
                    public void onPresented() {

                    }

                    @Override
                    public void onDismissed(boolean b) {
                        if (mInterstitialListener != null) {
                            mInterstitialListener.onAdClosed();
                        }

                    }

                    @Override
                    public void onClick() {

                    }
                })
                .setOnDoneCallback(new Runnable() {
                    @Override
                    public void run() {
                        interstitialBuilder.preload(context);
                    }
                })

                .preload(context);
    }

    /**
     * If nothing has loaded, the listener gets onAdNotLoaded at once; otherwise results arrive
     * later through the builder's listener, which reads the field set here.
     */
    public void showAppBrainInterstitialAd(IInterstitialListener iInterstitialListener, Context context) {
        mInterstitialListener = iInterstitialListener;
        if (isLoaded) {
            interstitialBuilder.show(context);
        } else {
            if (iInterstitialListener != null) {
                iInterstitialListener.onAdNotLoaded();
            }
        }
    }


    public void showAppBrainBanner(Context context, ViewGroup viewGroup) {

        // Emptying the container first means repeated calls leave a single banner in it.
        viewGroup.removeAllViews();

        AppBrainBanner appBrainBanner = new AppBrainBanner(context);
        viewGroup.addView(appBrainBanner);

    }


}
