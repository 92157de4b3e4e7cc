package splash

import ad.sdk.AdListener2
import adbean.AdInfoBean
import app.ads.AdEventListener
import com.mbridge.msdk.out.MBSplashHandler
import com.mbridge.msdk.out.MBSplashLoadListener
import com.mbridge.msdk.out.MBSplashShowListener
import com.mbridge.msdk.out.MBridgeIds
import log.AdLog
import params.AdSdkParams

/**
 * Loads a Mintegral splash ad, shown later into a container. The unit id serves as both placement
 * and unit id.
 */
class MbadSplashAd : AdEventListener {
    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        // The SDK builds this format on an activity, so there is nothing to load without one.
        val activity = adSdkParams.activityRef?.get() ?: return adListener.onAdFail(-1, "no activity")
        val adId = adSdkParams.adId ?: return
        val resultBean = AdInfoBean()
        val handler = MBSplashHandler(activity, adId, adId)
        handler.setSplashLoadListener(object : MBSplashLoadListener {
            override fun onLoadSuccessed(ids: MBridgeIds?, reqType: Int) {
                AdLog.i("AdSdkApi", "[adId:${adId}] -- MbadSplashAd.onLoadSuccessed")
                resultBean.ad = handler
                resultBean.adSdkParams = adSdkParams
                resultBean.createTime = System.currentTimeMillis()
                adListener.onAdInfoReady(resultBean)
            }

            override fun onLoadFailed(ids: MBridgeIds?, msg: String?, reqType: Int) {
                AdLog.i("AdSdkApi", "[adId:${adId}] -- MbadSplashAd.onLoadFailed")
                adListener.onAdFail(-1, msg)
            }
        })
        handler.setSplashShowListener(object : MBSplashShowListener {
            override fun onShowSuccessed(ids: MBridgeIds?) {
                adListener.onAdShow(resultBean)
            }

            // The load has already been reported, so a failed show ends the ad as closed.
            override fun onShowFailed(ids: MBridgeIds?, msg: String?) {
                adListener.onAdDismiss(resultBean)
            }

            override fun onAdClicked(ids: MBridgeIds?) {
                adListener.onAdClick(resultBean)
            }

            override fun onDismiss(ids: MBridgeIds?, type: Int) {
                adListener.onAdDismiss(resultBean)
            }
        })
        handler.preLoad()
    }
}
