// Stand-in for the Mintegral (MBridge) SDK, which cannot be had here: called members only.
// The main-looper post of every stand-in Mintegral format, and a plain ad view.
package com.mbridge.msdk.foundation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public final class StandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void addLabel(ViewGroup parent, Context context) {
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        label.setGravity(Gravity.CENTER);
        parent.setBackgroundColor(Color.LTGRAY);
        parent.addView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
    }
}
