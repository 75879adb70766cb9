// Stand-in for the ad SDK's interstitial listener.
package com.pkx;

public interface InterstitialListener {
    void onPresent();

    void onDismissed();

    void onClicked();

    void onShowFail(int code);
}
