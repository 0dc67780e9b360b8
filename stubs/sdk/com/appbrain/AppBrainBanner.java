// Stand-in for the AppBrain SDK's AppBrainBanner: a plain "Ad" placeholder.
package com.appbrain;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AppBrainBanner extends FrameLayout {
    private BannerListener bannerListener;

    public AppBrainBanner(Context context) {
        super(context);
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(0xFFFFE082);
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT,
                Math.round(50 * getResources().getDisplayMetrics().density)));
        // Always reports success on the next main-loop turn, unlike the SDK, which requests an ad
        // first.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bannerListener != null) bannerListener.onAdRequestDone(true);
        });
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
