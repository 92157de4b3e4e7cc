/*
 * Loads an AdMob rewarded ad and turns the load result into listener events. A loaded RewardedAd
 * first gets its full-screen and paid-event callbacks. It is then stored in a fresh AdInfoBean
 * with the request and load time and sent to onAdInfoReady, while a load error goes to onAdFail
 * with the SDK's code and message.
 */
package reward

import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import adbean.AdInfoBean
import admob.AdmobFullScreenCallback
import app.ads.AdEventListener
import bean.AdEcpmData
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import log.AdLog
import params.AdSdkParams

/**
 * Loads an AdMob rewarded ad. The reward itself is reported when the ad is shown (AdmobAdHandler).
 */
class AdmobRewardAd : AdEventListener {
    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        // A collected or absent activity falls back to the SDK's context, so loading does not need
        // a live activity.
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        val adId = adSdkParams.adId ?: return
        val resultBean = AdInfoBean()
        val ecpmData = AdEcpmData().fetch(adId)
        RewardedAd.load(context, adId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                AdLog.i("AdSdkApi", "[adId:${adId}] -- AdmobRewardAd.onAdLoaded")
                ad.setFullScreenContentCallback(AdmobFullScreenCallback(adId, adListener, resultBean))
                ad.setOnPaidEventListener { AdmobFullScreenCallback.onPaid(ecpmData, adListener, resultBean, it) }
                resultBean.ad = ad
                resultBean.adSdkParams = adSdkParams
                // createTime holds the load moment in ms from System.currentTimeMillis.
                resultBean.createTime = System.currentTimeMillis()
                adListener.onAdInfoReady(resultBean)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                AdLog.i("AdSdkApi", "[adId:${adId}] -- AdmobRewardAd.onAdFailedToLoad")
                adListener.onAdFail(error.code, error.message)
            }
        })
    }
}
