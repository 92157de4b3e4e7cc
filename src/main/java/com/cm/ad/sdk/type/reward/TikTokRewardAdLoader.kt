/*
 * Loads a Pangle rewarded video for the configured id. Once it loads, an interaction listener is
 * attached that turns show, bar click, close and reward events into AdListener2 calls, all
 * carrying the one AdInfoBean made for that request. A null ad from the SDK is reported as failure
 * -1 with "no ad". Otherwise the bean is filled and onAdInfoReady fires.
 */
package com.cm.ad.sdk.type.reward

import app.ads.AdEventListener
import bean.AdEcpmData
import adbean.AdInfoBean
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import params.AdSdkParams

class TikTokRewardAdLoader : AdEventListener {

    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        val adId = adSdkParams.adId ?: return

        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        val slot = AdSlot.Builder().setCodeId(adId).build()

        val bean = AdInfoBean()
        val ecpmData = AdEcpmData()
        ecpmData.fetch(adId)
        adNative.loadRewardVideoAd(slot, TikTokRewardAdListener(adId, adListener, bean, adSdkParams))
    }

    private class TikTokRewardAdListener(
        private val adId: String, private val adListener: AdListener2,
        private var bean: AdInfoBean, private var adSdkParams: AdSdkParams,
    ) : TTAdNative.RewardVideoAdListener {
        override fun onError(code: Int, message: String?) {
            adListener.onAdFail(code, message)
        }

        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            if (ad == null) {
                adListener.onAdFail(-1, "no ad")
                return
            }
            // The interaction listener is set before onAdInfoReady, so events from a show started
            // inside that callback are already routed.
            ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    adListener.onAdShow(bean)
                }

                // Clicks on the video bar are the only click events reported.
                override fun onAdVideoBarClick() {
                    adListener.onAdClick(bean)
                }

                override fun onAdClose() {
                    adListener.onAdDismiss(bean)
                }

                override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                    // Only the validity flag is forwarded; rewardType and extraInfo are dropped. A
                    // false isRewardValid still produces onAdStatusChanged, with false.
                    adListener.onAdStatusChanged(isRewardValid, bean)
                }
            })
            bean.ad = ad
            bean.adSdkParams = adSdkParams
            adListener.onAdInfoReady(bean)
        }
    }
}
