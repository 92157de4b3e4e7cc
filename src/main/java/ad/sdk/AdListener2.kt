package ad.sdk

import adbean.AdInfoBean
import bean.AdEcpmData

/**
 * The SDK-neutral ad callback. Loaders report to the engine through it and the engine reports to
 * the caller through it. Every method is a no-op by default.
 *
 * loaded: onAdInfoReady, failed: onAdFail, shown: onAdShow, clicked: onAdClick,
 * reward: onAdStatusChanged, closed: onAdDismiss.
 */
open class AdListener2 {
    open fun onAdInfoReady(adInfoBean: AdInfoBean): Boolean = true

    open fun onAdFail(statusCode: Int, errorMessage: String?) {}

    open fun onAdShow(adInfoBean: AdInfoBean) {}

    open fun onAdClick(adInfoBean: AdInfoBean) {}

    open fun onAdImpression(adInfoBean: AdInfoBean) {}

    /** The reward callback: rewardVerified tells whether the user earned the reward. */
    open fun onAdStatusChanged(rewardVerified: Boolean, adInfoBean: AdInfoBean) {}

    open fun onAdDismiss(adInfoBean: AdInfoBean) {}

    open fun onAdClose() {}

    open fun onEcpmReceived(ecpmData: AdEcpmData, adInfoBean: AdInfoBean) {}

    /** The raw SDK revenue object (MaxAd, AdValue). */
    open fun onAdLoaded(ad: Any) {}

    open fun onAdAttached(adInfoBean: AdInfoBean) {}

    open fun onAdDetached(adInfoBean: AdInfoBean) {}
}
