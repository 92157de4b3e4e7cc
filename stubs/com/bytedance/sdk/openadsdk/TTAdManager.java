// Stand-in for the Pangle SDK (com.pangle.global:ads-sdk), which cannot be had here: called members only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
