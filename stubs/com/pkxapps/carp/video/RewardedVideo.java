// Stand-in for the ad SDK's rewarded video: loads at once and reports playable; a shown video
// reports as watched to the end and closed; one that is not loaded does not show.
package com.pkxapps.carp.video;

import android.app.Activity;

public class RewardedVideo {
    private final PkxVideoListener listener;
    private boolean ready;

    public RewardedVideo(PkxVideoListener listener) {
        this.listener = listener;
    }

    public void load(Activity activity) {
        ready = true;
        listener.onPlayable();
    }

    public boolean show(Activity activity) {
        if (!ready) {
            return false;
        }
        ready = false;
        listener.onStart();
        listener.onCompleted();
        listener.onClose();
        return true;
    }
}
