// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which cannot be had here: called members only.
// A load posts onNativeAdLoaded with the given view (or a template view) filled in, then the revenue.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.impl.StandInMaxAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView view) {
        StandInMaxAd.post(() -> {
            MaxNativeAdView target = view != null ? view : new MaxNativeAdView(context);
            target.render("Sponsored", "An ad from the network.", "Open");
            StandInMaxAd ad = new StandInMaxAd(adUnitId, MaxAdFormat.NATIVE);
            if (listener != null) listener.onNativeAdLoaded(target, ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    public void destroy(MaxAd ad) {
    }
}
