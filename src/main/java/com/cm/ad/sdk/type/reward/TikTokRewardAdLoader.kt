package com.cm.ad.sdk.type.reward

import app.ads.AdEventListener
import bean.AdEcpmData
import adbean.AdInfoBean
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import params.AdSdkParams

class TikTokRewardAdLoader : AdEventListener {

    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        // Use the live activity if available, else the application context.
        val context = adSdkParams.activityRef()?.get() ?: AdSdkApi.appContext()
        // Without an ad id nothing loads and the listener hears nothing.
        val adId = adSdkParams.adId() ?: return

        val ttan = TTAdSdk.getAdManager().createAdNative(context)
        // The slot carries only the code id; no image size or ad count is set.
        val slot = AdSlot.Builder().setCodeId(adId).build()

        val bean = AdInfoBean()
        val ecpmData = AdEcpmData()
        ecpmData.fetch(adId)
        ttan.loadRewardVideoAd(slot, TikTokRewardAdListener(adId, adListener, bean, adSdkParams))
    }

    private class TikTokRewardAdListener(
        private val adId: String, private val adListener: AdListener2,
        private var bean: AdInfoBean, private var adSdkParams: AdSdkParams,
    ) : TTAdNative.RewardVideoAdListener {

    }
}
