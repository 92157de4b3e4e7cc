// Stand-in for the Pangle SDK (com.pangle.global:ads-sdk), which cannot be had here: called members only.
// showAppOpenAd posts shown, then the countdown end (closed).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTAppOpenAd {
    private AppOpenAdInteractionListener listener;

    public void setOpenAdInteractionListener(AppOpenAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAppOpenAd(Activity activity) {
        TTAdSdk.post(() -> {
            if (listener == null) return;
            listener.onAdShow();
            TTAdSdk.post(() -> listener.onAdCountdownToZero());
        });
    }

    public interface AppOpenAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdCountdownToZero();
    }
}
