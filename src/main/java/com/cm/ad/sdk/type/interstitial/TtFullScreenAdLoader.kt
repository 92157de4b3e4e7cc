/*
 * Loads a full-screen video ad through TTAdSdk and reports it to the caller's AdListener2.
 * onAdEvent builds an AdSlot that holds only the code id, fetches AdEcpmData for the slot, and
 * passes a TtFullScreenAdListener to loadFullScreenVideoAd. When an ad arrives, the listener
 * routes show, bar click and close to the listener, stores the ad in the AdInfoBean and reports it
 * ready. TtAdHolder.showFullScreenVideo can later show the ad from that bean.
 */
package com.cm.ad.sdk.type.interstitial

import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import bean.AdEcpmData
import adbean.AdInfoBean
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import app.ads.AdEventListener
import params.AdSdkParams

class TtFullScreenAdLoader:AdEventListener {
    override fun onAdEvent(
        adSdkParams: AdSdkParams,
        listener: AdListener2
    ) {

        // 从AdSdkParams中获取必要参数
        val activity= adSdkParams.activityRef?.get()
        val context= activity?:AdSdkApi.context
        // A missing ad id returns before the SDK is touched, and the listener is never called.
        val slotId = adSdkParams.adId ?: return

        val ttAdManager = TTAdSdk.getAdManager()
        val adNative: TTAdNative = ttAdManager.createAdNative(context)

        // 设置广告参数
        val adSlot = AdSlot.Builder()
            .setCodeId(slotId)
            .build()

        // 初始化广告数据
        val result = AdInfoBean()
        AdEcpmData().fetch(slotId)

        val ttAdListener = TtFullScreenAdListener(slotId, listener, result, adSdkParams)
        adNative.loadFullScreenVideoAd(adSlot, ttAdListener)

    }

    class TtFullScreenAdListener(
        private val slotId: String,
        private val listener: AdListener2?,
        private val result: AdInfoBean,
        private val adSdkParams: AdSdkParams
    ) : TTAdNative.FullScreenVideoAdListener {

        override fun onError(code: Int, message: String?) {
            listener?.onAdFail(code, message)
        }

        /**
         * Readiness is reported when the ad loads, so the end of caching is not passed on.
         */
        override fun onFullScreenVideoCached() {

        }

        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
            // A null ad is reported as failure -1 with the message "no ad".
            if (ad == null) {
                listener?.onAdFail(-1, "no ad")
                return
            }
            // Set before onAdInfoReady, so events from a show started right after the caller gets
            // the bean still reach the listener.
            ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() {
                    listener?.onAdShow(result)
                }

                override fun onAdVideoBarClick() {
                    // Only the video bar click is reported as a click.
                    listener?.onAdClick(result)
                }

                override fun onAdClose() {
                    listener?.onAdDismiss(result)
                }

                // Completion is not reported; the listener learns that the video ended only
                // through onAdClose.
                override fun onVideoComplete() {
                }
            })
            result.ad = ad
            result.adSdkParams = adSdkParams
            listener?.onAdInfoReady(result)
        }
    }
}
