/*
 * Requests one Pangle feed ad for the configured id, asking for 640x320 images, and reports the
 * result to an AdListener2 through an AdInfoBean made for that request. The context falls back to
 * AdSdkApi.context, and a null adId returns without any callback.
 */
package com.cm.ad.sdk.type.nativead

import app.ads.AdEventListener
import bean.AdEcpmData
import adbean.AdInfoBean
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import params.AdSdkParams

class TtadNativeAd : AdEventListener {

    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        val adId = adSdkParams.adId ?: return

        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        val slot = AdSlot.Builder().setCodeId(adId).setImageAcceptedSize(640, 320).setAdCount(1).build()

        val bean = AdInfoBean()
        val ecpmData = AdEcpmData()
        ecpmData.fetch(adId)
        adNative.loadFeedAd(slot, TtadNativeAdListener(adId,  adListener, bean, adSdkParams))
    }

    private class TtadNativeAdListener(
        private val adId: String, private val adListener: AdListener2,
        private var bean: AdInfoBean, private var adSdkParams: AdSdkParams,
    ) : TTAdNative.FeedAdListener {
        override fun onError(code: Int, message: String?) {
            adListener.onAdFail(code, message)
        }

        override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
            // Only the first ad is used. A null or empty list is reported as failure code -1 with
            // "no ad", so the receiver still gets a failure callback.
            val ad = ads?.firstOrNull()
            if (ad == null) {
                adListener.onAdFail(-1, "no ad")
                return
            }
            // The bean is filled before onAdInfoReady so the receiver can read both the ad and the
            // params from it.
            bean.ad = ad
            bean.adSdkParams = adSdkParams
            adListener.onAdInfoReady(bean)
        }
    }
}
