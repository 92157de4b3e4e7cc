package app.ads2

import ad.sdk.AdListener2
import adbean.AdInfoBean

/**
 * BoostAdManager's wrapper listener. It turns the engine callbacks into its own steps:
 * loaded -> onAdLoaded then onAdShouldClose (which shows the ad), failed -> onAdError,
 * shown -> onAdOpened, reward -> onAdVisibilityChanged, closed -> onAdCompleted.
 * isGetMore marks a "get more" reward for the reports.
 */
open class AdCallback(val isGetMore: Boolean) : AdListener2() {

    open fun onAdLoaded(message: AdInfoBean) {}

    open fun onAdError(errorCode: Int, errorMessage: String?) {}

    open fun onAdOpened(message: AdInfoBean) {}

    open fun onAdVisibilityChanged(visibility: Boolean, message: AdInfoBean) {}

    open fun onAdShouldClose(adInfo: AdInfoBean): Boolean = true

    open fun onAdCompleted(state: AdInfoBean) {}

    override fun onAdInfoReady(adInfoBean: AdInfoBean): Boolean {
        onAdLoaded(adInfoBean)
        return onAdShouldClose(adInfoBean)
    }

    override fun onAdFail(statusCode: Int, errorMessage: String?) {
        onAdError(statusCode, errorMessage)
    }

    override fun onAdShow(adInfoBean: AdInfoBean) {
        onAdOpened(adInfoBean)
    }

    override fun onAdStatusChanged(rewardVerified: Boolean, adInfoBean: AdInfoBean) {
        adInfoBean.isRewardVerified = rewardVerified
        onAdVisibilityChanged(rewardVerified, adInfoBean)
    }

    override fun onAdDismiss(adInfoBean: AdInfoBean) {
        onAdCompleted(adInfoBean)
    }
}
