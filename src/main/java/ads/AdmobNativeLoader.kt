/*
 * Loads one AdMob native ad per onAdEvent call and reports its life cycle to an AdListener2.
 * onAdEvent builds the request and an AdLoader whose native-ad callback goes to handleNativeAd,
 * while AdmobNativeListener forwards click, impression and load-failure events that carry the same
 * AdInfoBean. handleNativeAd hooks revenue reporting to handlePaidEvent and drops the ad if the
 * hosting activity is finishing or destroyed. Otherwise it fills the bean and hands it out through
 * onAdInfoReady.
 */
package ads

import app.ads.AdEventListener
import bean.AdEcpmData
import adbean.AdInfoBean
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import log.AdLog
import params.AdSdkParams
import ad.sdk.AdListener2
import ad.sdk.AdSdkApi

class AdmobNativeLoader : AdEventListener {

    class AdmobNativeListener(
            private val adId: String,
            private val listener: AdListener2,
            private val resultBean: AdInfoBean
    ) : AdListener() {
        override fun onAdClicked() {
            AdLog.i("AdSdkApi", "[adId:${adId}] -- AdmobNativeAdLoader.onAdClicked")
            listener.onAdClick(resultBean)
        }

        override fun onAdClosed() {
            AdLog.i("AdSdkApi", "[adId:${adId}] -- AdmobNativeAdLoader.onAdClosed")
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            AdLog.i("AdSdkApi", "[adId:${adId}] -- AdmobNativeAdLoader.onAdFailedToLoad")
            listener.onAdFail(loadAdError.code, loadAdError.message)
        }

        override fun onAdImpression() {
            AdLog.i("AdSdkApi", "[adId:${adId}] -- AdmobNativeAdLoader.onAdImpression")
            listener.onAdShow(resultBean)
        }

        /**
         * Only logs; the loaded ad reaches the listener through the forNativeAd callback set up in
         * onAdEvent.
         */
        override fun onAdLoaded() {
            AdLog.i("AdSdkApi", "[adId:${adId}] -- AdmobNativeAdLoader.onAdLoaded")
        }

        override fun onAdOpened() {
            AdLog.i("AdSdkApi", "[adId:${adId}] -- AdmobNativeAdLoader.onAdOpened")
        }
    }

    private fun handleNativeAd(
        adId: String,
        adSdkParams: AdSdkParams,
        listener: AdListener2,
        resultBean: AdInfoBean,
        ecpmData: AdEcpmData,
        ad: NativeAd
    ) {
        AdLog.i("AdSdkApi", "[adId:${adId}] -- AdmobNativeAdLoader.forNativeAd - ad: $ad")
        // Registered before onSuccess so revenue reported after the ad is handed out still reaches
        // ecpmData.
        ad.setOnPaidEventListener { handlePaidEvent(adId, ecpmData, listener, resultBean,it) }

        // A null or cleared activity reference leaves both checks false, so the ad is still
        // delivered; only a finishing or destroyed activity destroys the ad and reports code -1.
        val activity = adSdkParams.activityRef?.get()
        if (activity?.isFinishing == true || activity?.isDestroyed == true) {
            ad.destroy()
            listener.onAdFail(-1, "activity destroyed")
            return
        }
        resultBean.ad = ad
        resultBean.adSdkParams = adSdkParams
        resultBean.createTime = System.currentTimeMillis()
        listener.onAdInfoReady(resultBean)
    }


    private fun handlePaidEvent(adId: String,ecpmData: AdEcpmData, listener: AdListener2, resultBean: AdInfoBean, value: AdValue) {
        AdLog.i("AdSdkApi", "[adKey:${adId}] -- AdmobBannerLoader.onPaidEvent, revenue: ${value.valueMicros}, revenuePrecision: ${value.precisionType}")
        ecpmData.adValue = value
        // valueMicros is in millionths of the currency unit, so 1,500,000 becomes 1.5.
        ecpmData.ecpm = value.valueMicros / 1000000.0
        listener.onEcpmReceived(ecpmData, resultBean)
    }

    override fun onAdEvent(adSdkParams: AdSdkParams, listener: AdListener2) {
        // Falls back to the SDK-wide context when no activity is held, so loading does not need a
        // live activity.
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context

        // Without an adId nothing is loaded and the listener gets no callback.
        val adId = adSdkParams.adId ?: return
        val adRequest = AdRequest.Builder().build()
        // resultBean and ecpmData belong to this one request and are shared by its load, event and
        // revenue callbacks.
        val resultBean = AdInfoBean()
        val ecpmData = AdEcpmData().apply {
            adPlacement = adId
        }
        val builder = AdLoader.Builder(context, adId).apply {
            // Native ad options are applied only when an AdMob config is supplied; otherwise the
            // loader's defaults are used.
            adSdkParams.admobAdConfig?.let { withNativeAdOptions(it) }
        }

        val adLoader = builder.forNativeAd { ad ->
            handleNativeAd(adId, adSdkParams, listener, resultBean,ecpmData, ad) }
            .withAdListener(AdmobNativeListener(adId, listener, resultBean))
            .build()
        adLoader.loadAd(adRequest)
    }
}
