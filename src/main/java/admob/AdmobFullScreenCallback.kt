package admob

import ad.sdk.AdListener2
import adbean.AdInfoBean
import bean.AdEcpmData
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import log.AdLog

/**
 * Reports the show events of an AdMob full-screen ad (splash, interstitial, reward) to the
 * loader's listener. A failed show ends the ad as closed, because its load was already reported.
 */
class AdmobFullScreenCallback(
    private val adId: String,
    private val listener: AdListener2,
    private val resultBean: AdInfoBean
) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        AdLog.i("AdSdkApi", "[adId:${adId}] -- Admob.onAdShowedFullScreenContent")
        listener.onAdShow(resultBean)
    }

    override fun onAdClicked() {
        listener.onAdClick(resultBean)
    }

    override fun onAdDismissedFullScreenContent() {
        AdLog.i("AdSdkApi", "[adId:${adId}] -- Admob.onAdDismissedFullScreenContent")
        listener.onAdDismiss(resultBean)
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        AdLog.i("AdSdkApi", "[adId:${adId}] -- Admob.onAdFailedToShowFullScreenContent ${error.message}")
        listener.onAdDismiss(resultBean)
    }

    companion object {
        /** valueMicros is in millionths of the currency unit, so 2,500 micros gives 0.0025. */
        fun onPaid(ecpmData: AdEcpmData, listener: AdListener2, resultBean: AdInfoBean, value: AdValue) {
            ecpmData.adValue = value
            ecpmData.ecpm = value.valueMicros / 1000000.0
            listener.onEcpmReceived(ecpmData, resultBean)
            listener.onAdLoaded(value)
        }
    }
}
