/*
 * Loads an AppLovin MAX native ad rendered into a MaxNativeAdView built from
 * MaxNativeAdBinders.binder, and reports the results to an AdListener2. onAdEvent creates a fresh
 * AdInfoBean, AdEcpmData and MaxNativeAdLoader for each request. It wires ManualNativeListener for
 * load, click and failure, and handleRevenuePaid for revenue. The companion adCache is shared by
 * every instance and keeps one MaxAd per adId, so each new load for a key destroys the previous ad
 * for that key.
 */
package ads

import app.ads.AdEventListener
import bean.AdEcpmData
import adbean.AdInfoBean
import com.applovin.binding.MaxNativeAdBinders
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import log.AdLog
import params.AdSdkParams
import ad.sdk.AdListener2
import ad.sdk.AdSdkApi

class AppLovinNativeManualLoader : AdEventListener {

    class ManualNativeListener(
            private val adId: String,
            private val ecpmData: AdEcpmData,
            private val listener: AdListener2,
            private val resultBean: AdInfoBean,
            private val loader: MaxNativeAdLoader,
            private val adSdkParams: AdSdkParams
    ) : MaxNativeAdListener() {
        override fun onNativeAdClicked(ad: MaxAd) {
            AdLog.i("AdSdkApi", "[adId:${adId}] -- AppLovinNativeManualLoader.onNativeAdClicked")
            listener.onAdClick(resultBean)
        }

        override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
            AdLog.i("AdSdkApi", "[adId:${adId}] -- AppLovinNativeManualLoader.onNativeAdLoadFailed")
            val errorCode = error?.code ?: 0
            val errorMsg = error?.message ?: "unknown error."
            listener.onAdFail(errorCode, errorMsg)
        }

        override fun onNativeAdLoaded(maxNativeAdView: MaxNativeAdView?, ad: MaxAd?) {
            // A load with a missing view or ad is dropped without calling the listener.
            if (maxNativeAdView == null || ad == null) {
                return
            }
            AdLog.i("AdSdkApi", "[adId:${adId}] -- AppLovinNativeManualLoader.onAdLoaded--[placement_id:${ad.networkPlacement}]")
            // The destroy goes through this request's loader even when the cached ad came from an
            // earlier loader.
            val maxNativeAd = adCache[adId]
            if (maxNativeAd != null) {
                loader.destroy(maxNativeAd)
            }
            adCache[adId] = ad
            // The placement recorded for revenue is the network placement of the loaded ad, not
            // the adId.
            ecpmData.adPlacement = ad.networkPlacement
            resultBean.ad = maxNativeAdView
            resultBean.maxAd = ad
            resultBean.adSdkParams = adSdkParams
            resultBean.createTime = System.currentTimeMillis()
            listener.onAdInfoReady(resultBean)
        }
    }


    override fun onAdEvent(adSdkParams: AdSdkParams, listener: AdListener2) {
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context

        val adId = adSdkParams.adId ?: return
        val resultBean = AdInfoBean()
        // Reached only when adId is present.
        adSdkParams.startLoading()
        val maxNativeAdViewBinder = MaxNativeAdBinders.binder
        val ecpmData = AdEcpmData()
        val loader = MaxNativeAdLoader(adId, context)
        loader.setNativeAdListener(ManualNativeListener(adId, ecpmData, listener, resultBean, loader, adSdkParams))
        loader.setRevenueListener { ad -> handleRevenuePaid(adId, ecpmData, listener, resultBean, ad) }
        // The view passed in is built from the binder, so the SDK fills that layout rather than
        // creating its own.
        loader.loadAd(MaxNativeAdView(maxNativeAdViewBinder, context))
    }

    private fun handleRevenuePaid(adId: String, ecpmData: AdEcpmData, listener: AdListener2, resultBean: AdInfoBean, ad: MaxAd) {
        AdLog.i("AdSdkApi", "[adId:${adId}] -- AppLovinNativeManualLoader.onAdRevenuePaid, adPlacement: ${ad.placement}, revenue: ${ad.revenue}, revenuePrecision: ${ad.revenuePrecision}")
        // ad.revenue is stored as is, and onEcpmReceived is followed by onAdLoaded, so the
        // listener is told of a load only once revenue is reported.
        ecpmData.ecpm = ad.revenue
        listener.onEcpmReceived(ecpmData, resultBean)
        listener.onAdLoaded(ad)
    }

    companion object LoaderHelper {
        val adCache = HashMap<String, MaxAd>()
    }
}
