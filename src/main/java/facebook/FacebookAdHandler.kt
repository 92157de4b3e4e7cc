package facebook

import adbean.AdInfoBean
import android.view.View
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.RewardedVideoAd

/**
 * Shows a loaded Audience Network ad. Each call checks the held ad's type first.
 */
class FacebookAdHandler(private val adInfoBean: AdInfoBean) {

    fun bannerView(): View {
        check(adInfoBean.ad is AdView)
        return adInfoBean.ad as AdView
    }

    fun showInterstitial() {
        check(adInfoBean.ad is InterstitialAd)
        (adInfoBean.ad as InterstitialAd).show()
    }

    fun showReward() {
        check(adInfoBean.ad is RewardedVideoAd)
        (adInfoBean.ad as RewardedVideoAd).show()
    }
}
