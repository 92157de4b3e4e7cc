/*
 * Loads an Audience Network rewarded video for the configured id and passes its lifecycle to an
 * AdListener2. The same AdInfoBean goes into every callback, so the consumer can match events to
 * the loaded ad. The bean gets the ad and params on load. Errors carry the SDK code, or -1 when no
 * AdError arrives.
 */
package com.cm.ad.sdk.type.reward

import app.ads.AdEventListener
import adbean.AdInfoBean
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import params.AdSdkParams

class FacebookRewardAdLoader : AdEventListener {

    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        val adId = adSdkParams.adId ?: return

        val bean = AdInfoBean()
        val rewardedVideoAd = RewardedVideoAd(context, adId)
        val facebookRewardAdListener = FacebookRewardAdListener(adId, adListener, bean, rewardedVideoAd, adSdkParams)
        rewardedVideoAd.loadAd(
            rewardedVideoAd.buildLoadAdConfig().withAdListener(facebookRewardAdListener).build()
        )
    }

    private class FacebookRewardAdListener(
        private val adId: String, private val adListener: AdListener2,
        private var bean: AdInfoBean, private val rewardedVideoAd: RewardedVideoAd, private var adSdkParams: AdSdkParams,
    ) : RewardedVideoAdListener {
        override fun onError(ad: Ad?, adError: AdError?) {
            adListener.onAdFail(adError?.errorCode ?: -1, adError?.errorMessage)
        }

        override fun onAdLoaded(ad: Ad?) {
            // Stores the RewardedVideoAd built in onAdEvent, not the Ad parameter.
            bean.ad = rewardedVideoAd
            bean.adSdkParams = adSdkParams
            adListener.onAdInfoReady(bean)
        }

        override fun onAdClicked(ad: Ad?) {
            adListener.onAdClick(bean)
        }

        override fun onLoggingImpression(ad: Ad?) {
            adListener.onAdShow(bean)
        }

        override fun onRewardedVideoCompleted() {
            // Completion is always reported as a valid reward because this callback has no
            // validity flag; closing maps to onAdDismiss.
            adListener.onAdStatusChanged(true, bean)
        }

        override fun onRewardedVideoClosed() {
            adListener.onAdDismiss(bean)
        }
    }

}
