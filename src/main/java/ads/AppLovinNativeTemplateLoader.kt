/*
 * Loads an AppLovin MAX native ad whose view the SDK creates itself, since loadAd is called
 * without a view, and reports the results to an AdListener2. Each onAdEvent call builds its own
 * AdInfoBean, AdEcpmData and MaxNativeAdLoader. TemplateNativeListener handles load, click and
 * failure, while handleRevenuePaid handles revenue. The companion adCache is separate from the
 * manual loader's cache and holds one MaxAd per adId across all instances.
 */
package ads

import app.ads.AdEventListener
import bean.AdEcpmData
import adbean.AdInfoBean
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import log.AdLog
import params.AdSdkParams
import ad.sdk.AdListener2
import ad.sdk.AdSdkApi

class AppLovinNativeTemplateLoader : AdEventListener {
    class TemplateNativeListener(
            private val adId: String,
            private val ecpmData: AdEcpmData,
            private val listener: AdListener2,
            private val resultBean: AdInfoBean,
            private val loader: MaxNativeAdLoader,
            private val adSdkParams: AdSdkParams
    ) : MaxNativeAdListener() {
        override fun onNativeAdClicked(ad: MaxAd) {
            AdLog.i("AdSdkApi", "[adId:${adId}] -- AppLovinNativeTemplateLoader.onNativeAdClicked")
            listener.onAdClick(resultBean)
        }

        override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
            AdLog.i("AdSdkApi", "[adId:${adId}] -- AppLovinNativeTemplateLoader.onNativeAdLoadFailed")
            // A null error is reported as code 0 with a fixed message.
            val errorCode = error?.code ?: 0
            val errorMsg = error?.message ?: "unknown error."
            listener.onAdFail(errorCode, errorMsg)
        }

        override fun onNativeAdLoaded(maxNativeAdView: MaxNativeAdView?, ad: MaxAd?) {
            // Null arguments end the callback with no listener call, so the caller gets neither
            // success nor failure.
            if (maxNativeAdView == null || ad == null) {
                return
            }
            AdLog.i("AdSdkApi", "[adId:${adId}] -- AppLovinNativeTemplateLoader.onAdLoaded--[placement_id:${ad.networkPlacement}]")
            // An ad already cached for this adId is destroyed through the current loader before
            // the new one takes its place.
            val maxNativeAd = adCache[adId]
            if (maxNativeAd != null) {
                loader.destroy(maxNativeAd)
            }
            adCache[adId] = ad
            ecpmData.adPlacement = ad.networkPlacement
            resultBean.ad = maxNativeAdView
            resultBean.maxAd = ad
            resultBean.adSdkParams = adSdkParams
            resultBean.createTime = System.currentTimeMillis()
            listener.onAdInfoReady(resultBean)
        }
    }

    private fun handleRevenuePaid(adId: String, ecpmData: AdEcpmData, listener: AdListener2, resultBean: AdInfoBean, ad: MaxAd) {
        AdLog.i("AdSdkApi", "[adId:${adId}] -- AppLovinNativeTemplateLoader.onAdRevenuePaid, adPlacement: ${ad.placement}, revenue: ${ad.revenue}, revenuePrecision: ${ad.revenuePrecision}")
        // ecpm takes the raw revenue value, and onAdLoaded is sent only after onEcpmReceived, from
        // the revenue callback rather than the load callback.
        ecpmData.ecpm = ad.revenue
        listener.onEcpmReceived(ecpmData, resultBean)
        listener.onAdLoaded(ad)
    }

    override fun onAdEvent(adSdkParams: AdSdkParams, listener: AdListener2) {
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context

        // A missing adId returns before any loader is created, with no callback.
        val adId = adSdkParams.adId ?: return
        val resultBean = AdInfoBean()
        val ecpmData = AdEcpmData()
        val loader = MaxNativeAdLoader(adId, context)
        loader.setNativeAdListener(TemplateNativeListener(adId, ecpmData, listener, resultBean, loader, adSdkParams))
        loader.setRevenueListener { ad -> handleRevenuePaid(adId, ecpmData, listener, resultBean, ad) }
        loader.loadAd()
    }

    companion object LoaderHelper {
        val adCache = HashMap<String, MaxAd>()
    }
}
