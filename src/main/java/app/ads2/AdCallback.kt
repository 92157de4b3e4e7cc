package app.ads2

import ad.sdk.AdListener2
import adbean.AdInfoBean

/**
 * BoostAdManager's wrapper listener. It turns the engine callbacks into its own steps:
 * loaded -> onAdLoaded then onAdReadyToShow (which shows the ad), failed -> onAdError,
 * shown -> onAdOpened, reward -> onAdRewarded, closed -> onAdCompleted.
 * isGetMore marks a "get more" reward for the reports.
 */
open class AdCallback(val isGetMore: Boolean) : AdListener2() {

    open fun onAdLoaded(adInfoBean: AdInfoBean) {}

    open fun onAdError(errorCode: Int, errorMessage: String?) {}

    open fun onAdOpened(adInfoBean: AdInfoBean) {}

    open fun onAdRewarded(rewardVerified: Boolean, adInfoBean: AdInfoBean) {}

    open fun onAdReadyToShow(adInfoBean: AdInfoBean): Boolean = true

    open fun onAdCompleted(adInfoBean: AdInfoBean) {}

    override fun onAdInfoReady(adInfoBean: AdInfoBean): Boolean {
        onAdLoaded(adInfoBean)
        return onAdReadyToShow(adInfoBean)
    }

    override fun onAdFail(statusCode: Int, errorMessage: String?) {
        onAdError(statusCode, errorMessage)
    }

    override fun onAdShow(adInfoBean: AdInfoBean) {
        onAdOpened(adInfoBean)
    }

    override fun onAdStatusChanged(rewardVerified: Boolean, adInfoBean: AdInfoBean) {
        adInfoBean.isRewardVerified = rewardVerified
        onAdRewarded(rewardVerified, adInfoBean)
    }

    override fun onAdDismiss(adInfoBean: AdInfoBean) {
        onAdCompleted(adInfoBean)
    }
}
