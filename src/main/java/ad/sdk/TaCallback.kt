/*
 * Declares one tracking hook per stage of an ad request. Each hook except onAdLoaded gets the
 * request's AdSdkParams along with the engine's data. Every hook has an empty default body, so an
 * implementer overrides only the stages it tracks.
 */
package ad.sdk

import adbean.AdInfoBean
import bean.AdEcpmData
import params.AdSdkParams

/**
 * Tracking hook for every ad request, set through AdSdkApi.init.
 */
interface TaCallback {
    fun onAdStart(adParams: AdSdkParams) {}

    fun onAdInfoReady(adParams: AdSdkParams, adData: AdInfoBean) {}

    fun onAdFail(errorCode: Int, errorMessage: String?, adParams: AdSdkParams) {}

    fun onAdShow(adParams: AdSdkParams, adData: AdInfoBean) {}

    fun onAdClick(adParams: AdSdkParams, adData: AdInfoBean) {}

    fun onAdImpression(adParams: AdSdkParams, adData: AdInfoBean) {}

    fun onAdDismiss(adParams: AdSdkParams, adData: AdInfoBean) {}

    fun onEcpmReceived(adParams: AdSdkParams, ecpmData: AdEcpmData, adData: AdInfoBean) {}

    fun onAdStatusChanged(rewardVerified: Boolean, adParams: AdSdkParams, adData: AdInfoBean) {}

    /**
     * Gets only the raw SDK revenue object, with no request params.
     */
    fun onAdLoaded(ad: Any) {}

    fun onViewAttached(adParams: AdSdkParams, adData: AdInfoBean) {}

    fun onViewDetached(adParams: AdSdkParams, adData: AdInfoBean) {}
}
