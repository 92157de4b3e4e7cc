/*
 * Loads a Facebook audience SDK interstitial and maps its callbacks onto the caller's AdListener2.
 * onAdEvent creates the InterstitialAd for the ad id, attaches a FacebookInterstitialListener
 * through the load config and starts the load. The listener fills the shared AdInfoBean only in
 * onAdLoaded, and showing the ad is left to whoever receives the bean.
 */
package com.cm.ad.sdk.type.interstitial

import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import adbean.AdInfoBean
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import app.ads.AdEventListener
import params.AdSdkParams

class FacebookInterstitialLoader:AdEventListener {
    override fun onAdEvent(
        adSdkParams: AdSdkParams,
        listener: AdListener2
    ) {
        val activity= adSdkParams.activityRef?.get()
        // When the referenced activity is absent or gone, AdSdkApi.context is used.
        val context= activity?:AdSdkApi.context

        // 从AdSdkParams中获取必要参数
        val slotId = adSdkParams.adId  ?: return
        val result = AdInfoBean()

        // 创建广告实例
        val interstitialAd = InterstitialAd(context, slotId)
        // The wrapper holds the caller's listener.
        val interstitialListener = FacebookInterstitialListener(
            slotId, listener, result, interstitialAd,adSdkParams
        )

        // 加载广告
        val loadAdConfig = interstitialAd.buildLoadAdConfig()
            .withAdListener(interstitialListener)
            .build()

        interstitialAd.loadAd(loadAdConfig)

    }

    class FacebookInterstitialListener(
        private val slotId: String,
        private val listener: AdListener2?,
        private val result: AdInfoBean,
        private val interstitialAd: InterstitialAd,
        private val adSdkParams: AdSdkParams
    ) : InterstitialAdListener {

        override fun onError(ad: Ad?, adError: AdError?) {
            // A null AdError is reported as code -1 with a null message.
            listener?.onAdFail(adError?.errorCode ?: -1, adError?.errorMessage)
        }

        override fun onAdLoaded(ad: Ad?) {
            // The bean carries the unshown InterstitialAd; the caller decides when to show it.
            result.ad = interstitialAd
            result.adSdkParams = adSdkParams
            listener?.onAdInfoReady(result)
        }

        override fun onAdClicked(ad: Ad?) {
            listener?.onAdClick(result)
        }

        override fun onLoggingImpression(ad: Ad?) {
            // Impression logging is reported apart from display: onAdImpression here, while
            // onAdShow comes from onInterstitialDisplayed.
            listener?.onAdImpression(result)
        }

        override fun onInterstitialDisplayed(ad: Ad?) {
              // 广告显示
            listener?.onAdShow(result)
        }

        override fun onInterstitialDismissed(ad: Ad?) {
            // 广告关闭
            listener?.onAdDismiss(result)
        }
    }
}
