// Stand-in for the Mintegral (MBridge) SDK, which cannot be had here: called members only.
// load() posts loaded; the ad view logs the impression when attached to a window.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbridge.msdk.foundation.StandIn;

public class MBNativeAdvancedHandler {
    private final MBridgeIds ids;
    private final FrameLayout adView;
    private NativeAdvancedAdListener listener;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
        adView = new FrameLayout(activity) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener != null) listener.onLogImpression(ids);
            }
        };
        StandIn.addLabel(adView, activity);
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.post(() -> listener.onLoadSuccessed(ids));
    }

    public ViewGroup getAdViewGroup() {
        return adView;
    }
}
