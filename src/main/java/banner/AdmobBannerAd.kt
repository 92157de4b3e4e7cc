/*
 * Builds a standard-size AdView, wires its load, impression, click and paid events to the
 * listener, then starts the load. The same result bean is passed on every event.
 */
package banner

import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import adbean.AdInfoBean
import admob.AdmobFullScreenCallback
import app.ads.AdEventListener
import bean.AdEcpmData
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import log.AdLog
import params.AdSdkParams

/**
 * Loads an AdMob banner. Its impression is reported as the ad shown.
 */
class AdmobBannerAd : AdEventListener {
    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        // Uses the request's activity while it is still alive, and otherwise the SDK's context.
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        // Without an ad id the request ends here and the listener hears nothing.
        val adId = adSdkParams.adId ?: return
        val resultBean = AdInfoBean()
        val ecpmData = AdEcpmData().fetch(adId)
        val adView = AdView(context)
        adView.setAdUnitId(adId)
        adView.setAdSize(AdSize.BANNER)
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                AdLog.i("AdSdkApi", "[adId:${adId}] -- AdmobBannerAd.onAdLoaded")
                // The bean holds the AdView itself, which AdmobAdHandler.bannerView hands back for
                // display.
                resultBean.ad = adView
                resultBean.adSdkParams = adSdkParams
                resultBean.createTime = System.currentTimeMillis()
                adListener.onAdInfoReady(resultBean)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                AdLog.i("AdSdkApi", "[adId:${adId}] -- AdmobBannerAd.onAdFailedToLoad")
                adListener.onAdFail(error.code, error.message)
            }

            // The banner's impression counts as its show. No close event is wired, so onAdDismiss
            // is never sent from here.
            override fun onAdImpression() {
                adListener.onAdShow(resultBean)
            }

            override fun onAdClicked() {
                adListener.onAdClick(resultBean)
            }
        })
        // Each paid event rewrites the same ecpmData before reporting it.
        adView.setOnPaidEventListener { AdmobFullScreenCallback.onPaid(ecpmData, adListener, resultBean, it) }
        adView.loadAd(AdRequest.Builder().build())
    }
}
