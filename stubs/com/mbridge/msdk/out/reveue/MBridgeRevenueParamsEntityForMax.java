// Stand-in for the Mintegral (MBridge) SDK, which cannot be had here: called members only.
package com.mbridge.msdk.out.reveue;

public class MBridgeRevenueParamsEntityForMax {
    final String mmp;
    final String uid;
    String adInfo;
    String waterfall;
    String revenuePrecision;
    Double revenue;

    public MBridgeRevenueParamsEntityForMax(String mmp, String uid) {
        this.mmp = mmp;
        this.uid = uid;
    }

    public void setMaxAdInfo(String adInfo, String waterfall) {
        this.adInfo = adInfo;
        this.waterfall = waterfall;
    }

    public void setMaxRevenueInfo(String revenuePrecision, Double revenue) {
        this.revenuePrecision = revenuePrecision;
        this.revenue = revenue;
    }
}
