/*
 * Loads a MAX app-open ad on the request's activity or, if that is gone, the SDK context; one
 * MaxAdEventListener serves as both event and revenue listener.
 */
package splash

import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import app.ads.AdEventListener
import com.applovin.binding.MaxAdEventListener
import com.applovin.mediation.ads.MaxAppOpenAd
import params.AdSdkParams

/**
 * Loads a MAX app-open ad.
 */
class ApplovinSplashAd : AdEventListener {
    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        // With no unit id it returns with no listener call.
        val adId = adSdkParams.adId ?: return
        val sdkAd = MaxAppOpenAd(adId, context)
        val maxListener = MaxAdEventListener(adId, adListener, adSdkParams, sdkAd)
        sdkAd.setListener(maxListener)
        sdkAd.setRevenueListener(maxListener)
        sdkAd.loadAd()
    }
}
