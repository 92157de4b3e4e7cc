// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which cannot be had here: called members only.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.StandInAd;

/**
 * Unlike the real SDK, which can report onAdFailedToLoad, load here always delivers an ad.
 */
public abstract class AppOpenAd extends StandInAd {
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        post(() -> callback.onAdLoaded(new AppOpenAd() {
        }));
    }

    public void show(Activity activity) {
        showFullScreen(null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
