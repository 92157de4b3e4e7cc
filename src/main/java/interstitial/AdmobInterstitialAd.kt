/*
 * Loads an AdMob interstitial and reports it through the given AdListener2. The loaded ad gets a
 * full-screen callback and a paid-event listener that share one AdInfoBean. That bean is then
 * filled and passed to onAdInfoReady, while a failed load passes the SDK's error code and message
 * to onAdFail.
 */
package interstitial

import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import adbean.AdInfoBean
import admob.AdmobFullScreenCallback
import app.ads.AdEventListener
import bean.AdEcpmData
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import log.AdLog
import params.AdSdkParams

/**
 * Loads an AdMob interstitial.
 */
class AdmobInterstitialAd : AdEventListener {
    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        // No unit id means no load and no callback at all, so the listener hears neither success
        // nor failure.
        val adId = adSdkParams.adId ?: return
        val resultBean = AdInfoBean()
        // The eCPM data is fetched before loading and captured by the paid-event lambda below.
        val ecpmData = AdEcpmData().fetch(adId)
        InterstitialAd.load(context, adId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                AdLog.i("AdSdkApi", "[adId:${adId}] -- AdmobInterstitialAd.onAdLoaded")
                ad.setFullScreenContentCallback(AdmobFullScreenCallback(adId, adListener, resultBean))
                ad.setOnPaidEventListener { AdmobFullScreenCallback.onPaid(ecpmData, adListener, resultBean, it) }
                resultBean.ad = ad
                resultBean.adSdkParams = adSdkParams
                resultBean.createTime = System.currentTimeMillis()
                adListener.onAdInfoReady(resultBean)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                AdLog.i("AdSdkApi", "[adId:${adId}] -- AdmobInterstitialAd.onAdFailedToLoad")
                adListener.onAdFail(error.code, error.message)
            }
        })
    }
}
