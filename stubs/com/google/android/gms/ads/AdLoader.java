// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which cannot be had here: called members only.
// A native load posts the NativeAd to forNativeAd's listener, then onAdLoaded to the AdListener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.internal.ads.StandInAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * This stub ignores the unit id, request and options and never calls onAdFailedToLoad, which
     * Google Mobile Ads does on a failed load.
     */
    public void loadAd(AdRequest request) {
        StandInAd.post(() -> {
            NativeAd ad = new NativeAd(builder.adListener);
            if (builder.nativeAdLoadedListener != null) builder.nativeAdLoadedListener.onNativeAdLoaded(ad);
            if (builder.adListener != null) builder.adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
