/*
 * Loads an AdMob app-open ad for the splash request. The context is the request's activity while
 * it is still alive, else the SDK's context, and with no unit id the method returns without any
 * callback. On load the ad gets AdmobFullScreenCallback and a paid-event hook sharing one
 * AdInfoBean, which is filled and passed to onAdInfoReady; on failure onAdFail gets the error code
 * and message.
 */
package splash

import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import adbean.AdInfoBean
import admob.AdmobFullScreenCallback
import app.ads.AdEventListener
import bean.AdEcpmData
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import log.AdLog
import params.AdSdkParams

/**
 * Loads an AdMob app-open ad for the splash.
 */
class AdmobSplashAd : AdEventListener {
    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        val adId = adSdkParams.adId ?: return
        val resultBean = AdInfoBean()
        // Read once per request; every paid event on this ad reuses it.
        val ecpmData = AdEcpmData().fetch(adId)
        AppOpenAd.load(context, adId, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                AdLog.i("AdSdkApi", "[adId:${adId}] -- AdmobSplashAd.onAdLoaded")
                ad.setFullScreenContentCallback(AdmobFullScreenCallback(adId, adListener, resultBean))
                ad.setOnPaidEventListener { AdmobFullScreenCallback.onPaid(ecpmData, adListener, resultBean, it) }
                resultBean.ad = ad
                resultBean.adSdkParams = adSdkParams
                resultBean.createTime = System.currentTimeMillis()
                adListener.onAdInfoReady(resultBean)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                AdLog.i("AdSdkApi", "[adId:${adId}] -- AdmobSplashAd.onAdFailedToLoad")
                adListener.onAdFail(error.code, error.message)
            }
        })
    }
}
