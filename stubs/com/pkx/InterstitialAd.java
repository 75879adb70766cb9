// Stand-in for the ad SDK's interstitial: loads at once; a shown ad reports as seen and closed,
// showing one that is not loaded fails.
package com.pkx;

public class InterstitialAd {
    public static final int NOT_LOADED = 1;
    private final InterstitialListener listener;
    private boolean loaded;

    public InterstitialAd(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        loaded = true;
    }

    public void show() {
        if (!loaded) {
            listener.onShowFail(NOT_LOADED);
            return;
        }
        loaded = false;
        listener.onPresent();
        listener.onDismissed();
    }
}
