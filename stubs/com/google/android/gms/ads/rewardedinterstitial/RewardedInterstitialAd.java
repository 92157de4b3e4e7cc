// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which cannot be had here: called members only.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.internal.ads.StandInAd;

public abstract class RewardedInterstitialAd extends StandInAd {
    /**
     * Always delivers an ad, never a load failure, unlike the real SDK.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedInterstitialAdLoadCallback callback) {
        post(() -> callback.onAdLoaded(new RewardedInterstitialAd() {
        }));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        showFullScreen(listener);
    }
}
