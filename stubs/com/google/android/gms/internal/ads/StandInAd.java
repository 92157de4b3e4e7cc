// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which cannot be had here: called members only.
// The main-looper post of every stand-in AdMob format, and the show sequence of the full-screen ones:
// shown (impression, revenue), then the reward for reward formats, then dismissed.
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class StandInAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /**
     * Every paid event carries this fixed estimate of 1000 micros in USD, not the ad's actual
     * value as in the real SDK.
     */
    public static AdValue value() {
        return new AdValue(AdValue.PRECISION_TYPE_ESTIMATED, "USD", 1000);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    /**
     * Nothing is drawn here, and the ad dismisses itself two posts later with a fixed reward of 1
     * "coins" instead of the ad unit's reward.
     */
    protected void showFullScreen(OnUserEarnedRewardListener rewardListener) {
        final boolean again = shown;
        shown = true;
        post(() -> {
            FullScreenContentCallback cb = fullScreenContentCallback;
            if (again) {
                if (cb != null) cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                return;
            }
            if (cb != null) {
                cb.onAdShowedFullScreenContent();
                cb.onAdImpression();
            }
            if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(value());
            post(() -> {
                if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public int getAmount() {
                        return 1;
                    }

                    @Override
                    public String getType() {
                        return "coins";
                    }
                });
                post(() -> {
                    if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
                });
            });
        });
    }
}
