// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which cannot be had here: called members only.
// Shared behaviour of the stand-in full-screen formats: a load posts onAdLoaded; a show posts
// displayed (with revenue), then the reward for rewarded ads, then hidden.
package com.applovin.impl;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;

public abstract class StandInFullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private StandInMaxAd ad;

    protected StandInFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    protected void listener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * A load here always succeeds on a later main-looper turn and never calls onAdLoadFailed,
     * which the real SDK can.
     */
    public void loadAd() {
        StandInMaxAd.post(() -> {
            ad = new StandInMaxAd(adUnitId, format);
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        final StandInMaxAd shown = ad;
        ad = null;
        StandInMaxAd.post(() -> {
            if (listener == null) return;
            if (shown == null) {
                listener.onAdDisplayFailed(null, new MaxError() {
                    @Override
                    public int getCode() {
                        return -23;
                    }

                    @Override
                    public String getMessage() {
                        return "Ad not ready";
                    }
                });
                return;
            }
            listener.onAdDisplayed(shown);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(shown);
            StandInMaxAd.post(() -> {
                if (listener instanceof MaxRewardedAdListener) {
                    ((MaxRewardedAdListener) listener).onUserRewarded(shown, StandInMaxAd.reward());
                }
                StandInMaxAd.post(() -> listener.onAdHidden(shown));
            });
        });
    }
}
