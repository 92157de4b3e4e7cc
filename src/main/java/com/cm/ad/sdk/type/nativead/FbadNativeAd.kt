/*
 * Loads an Audience Network native ad for the ad id in AdSdkParams and forwards its load, error,
 * click and impression events to an AdListener2. Every callback carries one AdInfoBean created for
 * that request. The bean gets the ad and params only on success, before onAdInfoReady, so clicks
 * and impressions that arrive later refer to the filled bean.
 */
package com.cm.ad.sdk.type.nativead

import app.ads.AdEventListener
import adbean.AdInfoBean
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import params.AdSdkParams

class FbadNativeAd : AdEventListener {

    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        // Uses the app-wide context when no activity was given or its reference has been cleared.
        // With a null adId the method returns and the listener gets no callback.
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        val adId = adSdkParams.adId ?: return

        val bean = AdInfoBean()
        val nativeAd = NativeAd(context, adId)
        val facebookNativeAdListener = FbadNativeAdListener(adId, adListener, bean, nativeAd, adSdkParams)
        nativeAd.loadAd(
            nativeAd.buildLoadAdConfig().withAdListener(facebookNativeAdListener).build()
        )
    }

    private class FbadNativeAdListener(
        private val adId: String, private val adListener: AdListener2,
        private var bean: AdInfoBean, private val nativeAd: NativeAd?, private var adSdkParams: AdSdkParams,
    ) : NativeAdListener {
        override fun onError(ad: Ad?, adError: AdError?) {
            adListener.onAdFail(adError?.errorCode ?: -1, adError?.errorMessage)
        }

        override fun onAdLoaded(ad: Ad?) {
            bean.ad = nativeAd
            bean.adSdkParams = adSdkParams
            adListener.onAdInfoReady(bean)
        }

        override fun onAdClicked(ad: Ad?) {
            adListener.onAdClick(bean)
        }

        override fun onLoggingImpression(ad: Ad?) {
            adListener.onAdShow(bean)
        }
    }
}
