// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), which cannot be had here: called members only.
// The load config every stand-in format takes, and its main-looper post. A load posts onAdLoaded.
package com.facebook.ads.internal;

import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;

public class StandInAd<L extends AdListener> implements Ad {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String placementId;
    protected L listener;
    protected boolean loaded;

    protected StandInAd(String placementId) {
        this.placementId = placementId;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public LoadConfigBuilder<L> buildLoadAdConfig() {
        return new LoadConfigBuilder<>();
    }

    /**
     * Loads here never fail or call onError; Audience Network calls onError when a load fails.
     */
    public void loadAd(LoadConfig<L> config) {
        listener = config.listener;
        post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public L listener() {
        return listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public static class LoadConfig<L> {
        final L listener;

        LoadConfig(L listener) {
            this.listener = listener;
        }
    }

    public static class LoadConfigBuilder<L> {
        private L listener;

        public LoadConfigBuilder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig<L> build() {
            return new LoadConfig<>(listener);
        }
    }
}
