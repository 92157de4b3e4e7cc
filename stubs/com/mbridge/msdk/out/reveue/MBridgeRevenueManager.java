// Stand-in for the Mintegral (MBridge) SDK, which cannot be had here: called members only.
// track() only logs what would be sent.
package com.mbridge.msdk.out.reveue;

import android.content.Context;
import android.util.Log;

public final class MBridgeRevenueManager {
    private MBridgeRevenueManager() {
    }

    public static void track(Context context, MBridgeRevenueParamsEntityForMax entity) {
        Log.d("MBridgeRevenue", "track " + entity.mmp + " uid=" + entity.uid + " revenue=" + entity.revenue);
    }
}
