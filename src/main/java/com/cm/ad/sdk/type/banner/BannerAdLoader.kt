/*
 * Loads a banner through the Facebook audience SDK's AdView and reports its life through the
 * caller's AdListener2. onAdEvent sizes the view from the request, or from the default spec,
 * attaches a detach listener and a load listener, and then starts the load. Both listeners share
 * one AdInfoBean, which gets its ad only when the load succeeds.
 */
package com.cm.ad.sdk.type.banner

import android.view.View
import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import adbean.AdInfoBean
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdView
import app.ads.AdEventListener
import params.AdSdkParams
import size.AdSizeSpec

class BannerAdLoader:AdEventListener {
    override fun onAdEvent(
        adSdkParams: AdSdkParams,
        listener: AdListener2
    ) {
        // If there is no referenced activity, or it is gone, AdSdkApi.context is used instead.
        val activity= adSdkParams.activityRef?.get()
        val context= activity?:AdSdkApi.context
        // Without an ad id the request ends here and the listener is never called.
        val slotId=adSdkParams.adId?: return
        val result =AdInfoBean()
        val adSize: AdSizeSpec = adSdkParams.adSize ?: AdSizeSpec.defaultSpec()
        val adView = AdView(
            context,
            slotId,
            adSize.facebookAdSize
        )

        val adListener = BannerAdListener(slotId,listener,result,adView,adSdkParams)
        // Registered before loading, so a detach reports onAdDismiss even when the load never
        // finished and the bean still has no ad.
        adView.addOnAttachStateChangeListener(BannerDetachListener(listener, result))
        val loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build()
        adView.loadAd(loadAdConfig)

    }
    class BannerAdListener(
        private val slotId:String,
        private val listener: AdListener2?,
        private val result: AdInfoBean,
        private val adView: AdView,
        private val adSdkParams: AdSdkParams

    ):AdListener{

        override fun onError(ad: Ad?, adError: AdError?) {
            // A null AdError is reported as code -1 with a null message.
            listener?.onAdFail(adError?.errorCode ?: -1, adError?.errorMessage)
        }

        override fun onAdLoaded(ad: Ad?) {
            // The bean carries the AdView itself, which the caller then places in a layout.
            result.ad = adView
            result.adSdkParams = adSdkParams
            listener?.onAdInfoReady(result)
        }

        override fun onAdClicked(ad: Ad?) {
            listener?.onAdClick(result)
        }

        override fun onLoggingImpression(ad: Ad?) {
            listener?.onAdShow(result)
        }
    }
    class BannerDetachListener(
        private val listener: AdListener2?,
        private val result: AdInfoBean
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            // 不需要处理附加事件
        }

        override fun onViewDetachedFromWindow(view: View) {
            // 当视图从窗口分离时回调
            listener?.onAdDismiss(result)
        }
    }



}
