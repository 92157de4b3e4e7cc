/*
 * Requests one express banner from TTAdSdk, sized to ScreenSpec's ad width and height, and reports
 * the outcome to the caller's AdListener2. The loader builds an AdSlot, fetches AdEcpmData for the
 * slot, and hands a TtBannerAdListener to loadBannerExpressAd. That listener takes the first
 * returned ad, routes its clicks and shows to the listener, stores the ad and its express view in
 * the shared AdInfoBean, and then reports the bean ready.
 */
package com.cm.ad.sdk.type.banner

import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import bean.AdEcpmData
import adbean.AdInfoBean
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import app.ads.AdEventListener
import params.AdSdkParams
import screen.ScreenSpec

class TtBannerAdLoader:AdEventListener {
    override fun onAdEvent(
        adSdkParams: AdSdkParams,
        listener: AdListener2
    ) {
        val activity= adSdkParams.activityRef?.get()
        val context= activity?:AdSdkApi.context

        // A missing ad id returns before any SDK call or listener callback.
        val slotId=adSdkParams.adId?: return

        val adNative = TTAdSdk.getAdManager().createAdNative(context)

        // Both sizes are converted to Float below, as the accepted size of the express view.
        val w= ScreenSpec.adWidth()
        val h= ScreenSpec.adHeight()
        // 创建广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(slotId)
            .setExpressViewAcceptedSize(w.toFloat(),h.toFloat())
            .setAdCount(1) //请求广告数量为1条
            .build()

        // 设置广告相关事件监听
        val result = AdInfoBean()
        AdEcpmData().fetch(slotId)
        adNative.loadBannerExpressAd(adSlot,TtBannerAdListener(slotId,listener,result,adSdkParams))
    }

    class TtBannerAdListener(
        private val slotId:String,
        private val listener: AdListener2?,
        private val result: AdInfoBean,
        private val adSdkParams: AdSdkParams
    ):TTAdNative.NativeExpressAdListener {

        override fun onError(code: Int, message: String?) {
            listener?.onAdFail(code, message)
        }

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            // Only the first ad is used. A null or empty list is reported as failure -1 with the
            // message "no ad".
            val ad = ads?.firstOrNull()
            if (ad == null) {
                listener?.onAdFail(-1, "no ad")
                return
            }
            // Set before onAdInfoReady, so shows and clicks that happen once the caller has the
            // bean still reach the listener.
            ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdClicked(view: View?, type: Int) {
                    listener?.onAdClick(result)
                }

                override fun onAdShow(view: View?, type: Int) {
                    listener?.onAdShow(result)
                }
            })
            result.ad = ad
            // Storing the express view lets TtAdHolder.getView return it from the same bean.
            result.view = ad.expressAdView
            result.adSdkParams = adSdkParams
            listener?.onAdInfoReady(result)
        }
    }
}
