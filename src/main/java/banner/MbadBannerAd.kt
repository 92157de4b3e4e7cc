/*
 * Builds a Mintegral banner view at the standard size, wires its load, impression, click and close
 * events to the listener and starts the load. The result bean is filled only once loading
 * succeeds.
 */
package banner

import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import adbean.AdInfoBean
import app.ads.AdEventListener
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds
import log.AdLog
import params.AdSdkParams

/**
 * Loads a Mintegral banner. The unit id serves as both placement and unit id.
 */
class MbadBannerAd : AdEventListener {
    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        // A null ad id ends the request without any callback.
        val adId = adSdkParams.adId ?: return
        val resultBean = AdInfoBean()
        val bannerView = MBBannerView(context)
        bannerView.init(BannerSize(BannerSize.STANDARD_TYPE, 0, 0), adId, adId)
        bannerView.setBannerAdListener(object : BannerAdListener {
            override fun onLoadFailed(ids: MBridgeIds?, msg: String?) {
                AdLog.i("AdSdkApi", "[adId:${adId}] -- MbadBannerAd.onLoadFailed")
                // The SDK callback carries no error code, so every failure here is reported as -1
                // with the SDK's message.
                adListener.onAdFail(-1, msg)
            }

            override fun onLoadSuccessed(ids: MBridgeIds?) {
                AdLog.i("AdSdkApi", "[adId:${adId}] -- MbadBannerAd.onLoadSuccessed")
                // The bean holds the banner view itself for the caller to attach.
                resultBean.ad = bannerView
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

            // The user closing the banner is reported as the ad dismissed.
            override fun onCloseBanner(ids: MBridgeIds?) {
                adListener.onAdDismiss(resultBean)
            }
        })
        bannerView.load()
    }
}
