// Stand-in for the Mintegral (MBridge) SDK, which cannot be had here: called members only.
// load() posts loaded; attaching the loaded view to a window logs the impression.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mbridge.msdk.foundation.StandIn;

public class MBBannerView extends RelativeLayout {
    private MBridgeIds ids;
    private BannerAdListener listener;
    private boolean loaded;

    public MBBannerView(Context context) {
        super(context);
        StandIn.addLabel(this, context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.post(() -> {
            loaded = true;
            listener.onLoadSuccessed(ids);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) listener.onLogImpression(ids);
    }
}
