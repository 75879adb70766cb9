/*
 * A process-wide singleton that holds one banner, one interstitial and one rewarded video, each
 * created and loaded by its init method. Until that init has run, showInterstitial does nothing
 * and showPkxVideo returns false, and destroyAd releases only the banner.
 */
package com.ixtevia.fun.splititright.manager;

import android.app.Activity;

import com.pkx.BannerView;
import com.pkx.InterstitialAd;
import com.pkx.InterstitialListener;
import com.pkxapps.carp.video.PkxVideoListener;
import com.pkxapps.carp.video.RewardedVideo;

public class AdManager {
    private static final AdManager instance = new AdManager();
    private BannerView bannerView;
    private InterstitialAd interstitialAd;
    private RewardedVideo rewardedVideo;

    public static AdManager getInstance() {
        return instance;
    }

    public void initBanner(BannerView bannerView, int placementId) {
        // The view is kept so destroyAd can hide and drop it later.
        this.bannerView = bannerView;
        bannerView.load(placementId);
    }

    public void initInterstitial(InterstitialListener listener) {
        // Each call replaces any earlier ad with a new one bound to the new listener.
        interstitialAd = new InterstitialAd(listener);
        interstitialAd.load();
    }

    public void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    public void initPkxVideo(Activity activity, PkxVideoListener listener) {
        rewardedVideo = new RewardedVideo(listener);
        rewardedVideo.load(activity);
    }

    public boolean showPkxVideo(Activity activity) {
        // False both when initPkxVideo never ran and when the video's show returns false.
        return rewardedVideo != null && rewardedVideo.show(activity);
    }

    public void destroyAd() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }
}
