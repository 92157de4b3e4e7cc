// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), which cannot be had here: called members only.
// show() posts the impression, then the completed video (the reward), then closed.
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.StandInAd;

public class RewardedVideoAd extends StandInAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        post(() -> {
            listener.onLoggingImpression(this);
            post(() -> {
                listener.onRewardedVideoCompleted();
                post(() -> listener.onRewardedVideoClosed());
            });
        });
        return true;
    }
}
