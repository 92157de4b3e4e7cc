// Stand-in for the Mintegral (MBridge) SDK, which cannot be had here: called members only.
package com.mbridge.msdk.out;

public class BannerSize {
    public static final int STANDARD_TYPE = 4;

    public BannerSize(int type, int width, int height) {
    }
}
