// Stand-in for the Pangle SDK (com.pangle.global:ads-sdk), which cannot be had here: called members only.
package com.bytedance.sdk.openadsdk;

public class TTFeedAd {
    /** Large image. */
    public int getImageMode() {
        return 3;
    }

    public String getTitle() {
        return "Sponsored";
    }

    public String getDescription() {
        return "An ad from the network.";
    }
}
