// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which cannot be had here: called members only.
// A banner: a load posts onAdLoaded; attaching the view to a window reports it displayed.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.impl.StandInMaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private StandInMaxAd ad;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        label.setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, 150));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Always loads here and never calls onAdLoadFailed, which the real SDK can.
     */
    public void loadAd() {
        StandInMaxAd.post(() -> {
            ad = new StandInMaxAd(adUnitId, MaxAdFormat.BANNER);
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null && listener != null) {
            listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        }
    }
}
