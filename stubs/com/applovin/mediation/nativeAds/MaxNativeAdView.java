// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which cannot be had here: called members only.
// Inflates the binder's layout (or a plain template) and fills title, body and button.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
    }

    MaxNativeAdView(Context context) {
        super(context);
        this.binder = null;
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        addView(text);
    }

    void render(String title, String body, String callToAction) {
        if (binder == null) {
            ((TextView) getChildAt(0)).setText(title + "\n" + body);
            return;
        }
        setText(binder.titleTextViewId, title);
        setText(binder.bodyTextViewId, body);
        setText(binder.callToActionButtonId, callToAction);
    }

    private void setText(int id, String text) {
        View v = id == 0 ? null : findViewById(id);
        if (v instanceof TextView) ((TextView) v).setText(text);
    }
}
