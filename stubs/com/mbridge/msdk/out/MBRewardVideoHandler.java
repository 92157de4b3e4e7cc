// Stand-in for the Mintegral (MBridge) SDK, which cannot be had here: called members only.
// load() posts loaded; show() posts shown, the video complete, then closed with the reward info.
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.foundation.StandIn;

public class MBRewardVideoHandler {
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.post(() -> {
            ready = true;
            listener.onVideoLoadSuccess(ids);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        final boolean wasReady = ready;
        ready = false;
        StandIn.post(() -> {
            if (!wasReady) {
                listener.onShowFail(ids, "not ready");
                return;
            }
            listener.onAdShow(ids);
            StandIn.post(() -> {
                listener.onVideoComplete(ids);
                StandIn.post(() -> listener.onAdClose(ids, new RewardInfo(true)));
            });
        });
    }
}
