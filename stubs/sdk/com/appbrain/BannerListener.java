// Stand-in for the AppBrain SDK's BannerListener.
package com.appbrain;

public interface BannerListener {
    void onClick();

    void onAdRequestDone(boolean success);
}
