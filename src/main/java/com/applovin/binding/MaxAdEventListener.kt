package com.applovin.binding

import ad.sdk.AdListener2
import adbean.AdInfoBean
import bean.AdEcpmData
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import log.AdLog
import params.AdSdkParams

/**
 * Reports the events of one MAX banner, interstitial, rewarded or app-open ad to the loader's
 * listener. sdkAd is the MAX object a show needs; it is held by the result once loaded. A failed
 * show ends the ad as closed, because its load was already reported.
 */
class MaxAdEventListener(
    private val adId: String,
    private val listener: AdListener2,
    private val adSdkParams: AdSdkParams,
    private val sdkAd: Any
) : MaxRewardedAdListener, MaxAdViewAdListener, MaxAdRevenueListener {
    private val resultBean = AdInfoBean()
    private val ecpmData = AdEcpmData().fetch(adId)

    override fun onAdLoaded(ad: MaxAd) {
        AdLog.i("AdSdkApi", "[adId:${adId}] -- Applovin.onAdLoaded--[placement_id:${ad.networkPlacement}]")
        ecpmData.adPlacement = ad.networkPlacement
        resultBean.ad = sdkAd
        resultBean.maxAd = ad
        resultBean.adSdkParams = adSdkParams
        resultBean.createTime = System.currentTimeMillis()
        listener.onAdInfoReady(resultBean)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        AdLog.i("AdSdkApi", "[adId:${adId}] -- Applovin.onAdLoadFailed")
        listener.onAdFail(error.code, error.message)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        listener.onAdShow(resultBean)
    }

    override fun onAdClicked(ad: MaxAd) {
        listener.onAdClick(resultBean)
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        listener.onAdStatusChanged(true, resultBean)
    }

    override fun onAdHidden(ad: MaxAd) {
        listener.onAdDismiss(resultBean)
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError) {
        AdLog.i("AdSdkApi", "[adId:${adId}] -- Applovin.onAdDisplayFailed")
        listener.onAdDismiss(resultBean)
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        AdLog.i("AdSdkApi", "[adId:${adId}] -- Applovin.onAdRevenuePaid, revenue: ${ad.revenue}, revenuePrecision: ${ad.revenuePrecision}")
        ecpmData.ecpm = ad.revenue
        listener.onEcpmReceived(ecpmData, resultBean)
        listener.onAdLoaded(ad)
    }
}
