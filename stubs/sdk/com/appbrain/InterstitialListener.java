// Stand-in for the AppBrain SDK's InterstitialListener.
package com.appbrain;

public interface InterstitialListener {
    enum InterstitialError {}

    void onAdLoaded();

    void onAdFailedToLoad(InterstitialError error);

    void onPresented();

    void onDismissed(boolean clicked);

    void onClick();
}
