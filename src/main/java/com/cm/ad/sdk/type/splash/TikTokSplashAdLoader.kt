package com.cm.ad.sdk.type.splash

import app.ads.AdEventListener
import bean.AdEcpmData
import adbean.AdInfoBean
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import params.AdSdkParams

class TikTokSplashAdLoader : AdEventListener {

    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        // Use the live activity if available, else the application context.
        val context = adSdkParams.activityRef()?.get() ?: AdSdkApi.appContext()
        // With no ad id the method returns before any load or callback.
        val adId = adSdkParams.adId() ?: return

        val ttan = TTAdSdk.getAdManager().createAdNative(context)
        val slot = AdSlot.Builder().setCodeId(adId).build()

        val bean = AdInfoBean()
        val ecpmData = AdEcpmData()
        ecpmData.fetch(adId)
        // Load timeout handed to the SDK: 10000 ms, so 10 seconds.
        ttan.loadAppOpenAd(slot, TikTokSplashAdListener(adId, adListener, bean, adSdkParams), 10000)

    }

    private class TikTokSplashAdListener(
        private val adId: String, private val adListener: AdListener2,
        private var bean: AdInfoBean, private var adSdkParams: AdSdkParams,
    ) : TTAdNative.AppOpenAdListener {

    }
}
