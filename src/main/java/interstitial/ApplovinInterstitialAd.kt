package interstitial

import ad.sdk.AdListener2
import app.ads.AdEventListener
import com.applovin.binding.MaxAdEventListener
import com.applovin.mediation.ads.MaxInterstitialAd
import params.AdSdkParams

/**
 * Loads a MAX interstitial ad.
 */
class ApplovinInterstitialAd : AdEventListener {
    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        // MAX builds this format on an activity, so there is nothing to load without one.
        val activity = adSdkParams.activityRef?.get() ?: return adListener.onAdFail(-1, "no activity")
        val adId = adSdkParams.adId ?: return
        val sdkAd = MaxInterstitialAd(adId, activity)
        val maxListener = MaxAdEventListener(adId, adListener, adSdkParams, sdkAd)
        sdkAd.setListener(maxListener)
        sdkAd.setRevenueListener(maxListener)
        sdkAd.loadAd()
    }
}
