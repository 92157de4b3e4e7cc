// Stand-in for the Mintegral (MBridge) SDK, which cannot be had here: called members only.
// preLoad() posts loaded; show(container) puts the ad into the container, posts shown, then dismissed.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbridge.msdk.foundation.StandIn;

public class MBSplashHandler {
    private final Activity activity;
    private final MBridgeIds ids;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private boolean ready;

    public MBSplashHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        showListener = listener;
    }

    /**
     * Always reports success with reqType 1, unlike the real SDK, which loads over the network and
     * can call onLoadFailed.
     */
    public void preLoad() {
        StandIn.post(() -> {
            ready = true;
            loadListener.onLoadSuccessed(ids, 1);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(ViewGroup container) {
        final boolean wasReady = ready;
        ready = false;
        StandIn.post(() -> {
            if (showListener == null) return;
            if (!wasReady) {
                showListener.onShowFailed(ids, "not ready");
                return;
            }
            FrameLayout view = new FrameLayout(activity);
            StandIn.addLabel(view, activity);
            container.addView(view);
            showListener.onShowSuccessed(ids);
            StandIn.post(() -> {
                container.removeView(view);
                showListener.onDismiss(ids, 1);
            });
        });
    }
}
