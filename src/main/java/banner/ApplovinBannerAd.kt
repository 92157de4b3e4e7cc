/*
 * Creates a MAX banner view for the unit and starts its load, leaving every callback to
 * MaxAdEventListener.
 */
package banner

import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import app.ads.AdEventListener
import com.applovin.binding.MaxAdEventListener
import com.applovin.mediation.ads.MaxAdView
import params.AdSdkParams

/**
 * Loads a MAX banner ad.
 */
class ApplovinBannerAd : AdEventListener {
    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        val adId = adSdkParams.adId ?: return
        val sdkAd = MaxAdView(adId, context)
        // One listener takes both ad and revenue events, so they share its result bean and ecpm
        // data.
        val maxListener = MaxAdEventListener(adId, adListener, adSdkParams, sdkAd)
        sdkAd.setListener(maxListener)
        sdkAd.setRevenueListener(maxListener)
        sdkAd.loadAd()
    }
}
