package reward

import ad.sdk.AdListener2
import app.ads.AdEventListener
import com.applovin.binding.MaxAdEventListener
import com.applovin.mediation.ads.MaxRewardedAd
import params.AdSdkParams

/**
 * Loads a MAX rewarded ad.
 */
class ApplovinRewardAd : AdEventListener {
    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        // MAX builds this format on an activity, so there is nothing to load without one.
        val activity = adSdkParams.activityRef?.get() ?: return adListener.onAdFail(-1, "no activity")
        val adId = adSdkParams.adId ?: return
        val sdkAd = MaxRewardedAd.getInstance(adId, activity)
        val maxListener = MaxAdEventListener(adId, adListener, adSdkParams, sdkAd)
        sdkAd.setListener(maxListener)
        sdkAd.setRevenueListener(maxListener)
        sdkAd.loadAd()
    }
}
