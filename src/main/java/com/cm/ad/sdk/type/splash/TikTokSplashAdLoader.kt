/*
 * Loads a Pangle app open ad for the configured id and passes its show, click and end events to an
 * AdListener2, with one AdInfoBean made for that request. A null ad is reported as failure -1 with
 * "no ad". Otherwise the interaction listener is attached, the bean is filled with the ad and
 * params, and onAdInfoReady fires.
 */
package com.cm.ad.sdk.type.splash

import app.ads.AdEventListener
import bean.AdEcpmData
import adbean.AdInfoBean
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppOpenAd
import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import params.AdSdkParams

class TikTokSplashAdLoader : AdEventListener {

    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        val adId = adSdkParams.adId ?: return

        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        val slot = AdSlot.Builder().setCodeId(adId).build()

        val bean = AdInfoBean()
        val ecpmData = AdEcpmData()
        ecpmData.fetch(adId)
        adNative.loadAppOpenAd(slot, TikTokSplashAdListener(adId, adListener, bean, adSdkParams), 10000)

    }

    private class TikTokSplashAdListener(
        private val adId: String, private val adListener: AdListener2,
        private var bean: AdInfoBean, private var adSdkParams: AdSdkParams,
    ) : TTAdNative.AppOpenAdListener {
        override fun onError(code: Int, message: String?) {
            adListener.onAdFail(code, message)
        }

        override fun onAppOpenAdLoaded(ad: TTAppOpenAd?) {
            if (ad == null) {
                adListener.onAdFail(-1, "no ad")
                return
            }
            // Registered before onAdInfoReady, so a show started from that callback is already
            // observed.
            ad.setOpenAdInteractionListener(object : TTAppOpenAd.AppOpenAdInteractionListener {
                override fun onAdShow() {
                    adListener.onAdShow(bean)
                }

                override fun onAdClicked() {
                    adListener.onAdClick(bean)
                }

                // Both a skip and the countdown reaching zero end the ad, so both map to
                // onAdDismiss; the receiver cannot tell them apart through this listener.
                override fun onAdSkip() {
                    adListener.onAdDismiss(bean)
                }

                override fun onAdCountdownToZero() {
                    adListener.onAdDismiss(bean)
                }
            })
            bean.ad = ad
            bean.adSdkParams = adSdkParams
            adListener.onAdInfoReady(bean)
        }
    }
}
