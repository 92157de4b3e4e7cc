package ads

import ad.sdk.AdListener2
import adbean.AdInfoBean
import app.ads.AdEventListener
import com.mbridge.msdk.out.MBNativeAdvancedHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.NativeAdvancedAdListener
import log.AdLog
import params.AdSdkParams

/**
 * Loads a Mintegral native ad (advanced native, rendered by the SDK). The unit id serves as both
 * placement and unit id.
 */
open class MbadNativeAd : AdEventListener {
    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        // The SDK builds this format on an activity, so there is nothing to load without one.
        val activity = adSdkParams.activityRef?.get() ?: return adListener.onAdFail(-1, "no activity")
        val adId = adSdkParams.adId ?: return
        val resultBean = AdInfoBean()
        val handler = MBNativeAdvancedHandler(activity, adId, adId)
        handler.setAdListener(object : NativeAdvancedAdListener {
            override fun onLoadFailed(ids: MBridgeIds?, msg: String?) {
                AdLog.i("AdSdkApi", "[adId:${adId}] -- ${this@MbadNativeAd.javaClass.simpleName}.onLoadFailed")
                adListener.onAdFail(-1, msg)
            }

            override fun onLoadSuccessed(ids: MBridgeIds?) {
                AdLog.i("AdSdkApi", "[adId:${adId}] -- ${this@MbadNativeAd.javaClass.simpleName}.onLoadSuccessed")
                resultBean.ad = handler
                resultBean.adSdkParams = adSdkParams
                resultBean.createTime = System.currentTimeMillis()
                adListener.onAdInfoReady(resultBean)
            }

            override fun onLogImpression(ids: MBridgeIds?) {
                adListener.onAdShow(resultBean)
            }

            override fun onClick(ids: MBridgeIds?) {
                adListener.onAdClick(resultBean)
            }

            override fun onClose(ids: MBridgeIds?) {
                adListener.onAdDismiss(resultBean)
            }
        })
        handler.load()
    }
}
