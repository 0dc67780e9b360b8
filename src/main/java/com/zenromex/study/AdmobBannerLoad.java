/*
 * Callback that requestAdMobBanner invokes after a banner loads and setAdMobBanner has run.
 */
package com.zenromex.study;

public interface AdmobBannerLoad {
    void onLoadBanner();
}
