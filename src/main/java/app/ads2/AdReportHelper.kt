package app.ads2

import adbean.AdInfoBean
import params.AdSdkParams

/**
 * The values BoostAdManager puts into its ad reports.
 */
object AdReportHelper {
    fun getAdScene(params: AdSdkParams): String = params.adScene.toString()

    fun getAdSource(params: AdSdkParams): String? = params.adSource?.name

    fun getAdType(params: AdSdkParams): String? = params.adType?.name

    fun getGetMoreFlag(params: AdSdkParams): String =
        if (params.listeners.any { it is AdCallback && it.isGetMore }) "1" else "0"

    /** The network placement of the shown ad, else the SDK unit id. */
    fun getStatisticCodeId(adInfoBean: AdInfoBean): String =
        adInfoBean.maxAd?.networkPlacement ?: adInfoBean.adSdkParams?.adId ?: ""

    /** The network that filled the ad behind the mediation, else the source itself. */
    fun getAdSourceInner(adInfoBean: AdInfoBean): String? =
        adInfoBean.maxAd?.networkName ?: adInfoBean.adSdkParams?.adSource?.name

    fun isRewardCompleted(adInfoBean: AdInfoBean): Boolean = adInfoBean.isRewardVerified
}
