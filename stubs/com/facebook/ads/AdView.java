// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), which cannot be had here: called members only.
// A banner view; attaching the loaded view to a window logs the impression.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.internal.StandInAd;

public class AdView extends RelativeLayout {
    private final StandInAd<AdListener> ad;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        ad = new StandInAd<AdListener>(placementId) {
        };
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        label.setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, 150));
    }

    public StandInAd.LoadConfigBuilder<AdListener> buildLoadAdConfig() {
        return ad.buildLoadAdConfig();
    }

    public void loadAd(StandInAd.LoadConfig<AdListener> config) {
        ad.loadAd(config);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad.isAdLoaded()) {
            StandInAd.post(() -> {
                AdListener l = ad.listener();
                if (l != null) l.onLoggingImpression(ad);
            });
        }
    }
}
