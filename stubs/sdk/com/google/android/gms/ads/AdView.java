// Stand-in for the Google Mobile Ads (AdMob) SDK's AdView: fills with a plain "Ad" placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError("No ad unit id"));
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setTextColor(Color.BLACK);
            placeholder.setBackgroundColor(0xFF90CAF9);
            placeholder.setGravity(Gravity.CENTER);
            removeAllViews();
            // Shows a local placeholder sized from adSize in dp, unlike the SDK, which fetches an
            // ad from its servers.
            addView(placeholder, new LayoutParams(Math.round(adSize.width * density), Math.round(adSize.height * density)));
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}
