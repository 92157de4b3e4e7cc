// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), which cannot be had here: called members only.
// show() posts displayed and the impression, then dismissed.
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.StandInAd;

public class InterstitialAd extends StandInAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            post(() -> listener.onInterstitialDismissed(this));
        });
        return true;
    }
}
