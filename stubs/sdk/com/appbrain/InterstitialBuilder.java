// Stand-in for the AppBrain SDK's InterstitialBuilder.
package com.appbrain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialBuilder {
    private InterstitialListener listener;
    private Runnable onDoneCallback;

    private InterstitialBuilder() {
    }

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        return this;
    }

    public InterstitialBuilder setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialBuilder setOnDoneCallback(Runnable onDoneCallback) {
        this.onDoneCallback = onDoneCallback;
        return this;
    }

    public InterstitialBuilder preload(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
        return this;
    }

    /**
     * Presents and dismisses at once, unlike the SDK, which waits for the user to close the ad.
     */
    public boolean show(Context context) {
        if (listener != null) listener.onPresented();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onDismissed(false);
            if (onDoneCallback != null) onDoneCallback.run();
        });
        return true;
    }
}
