/*
 * Writes one info log line for each ad event: request, request result, show, click and eCPM. Each
 * line starts with the event name and carries the placement, ad id and ad source. Every event
 * except eCPM carries the request index, which ties the request, result, show and click lines of
 * one load together.
 */
package tracking

import adconfig.AdSource
import adconfig.AdType
import utils.AppLogger

/**
 * Tracks each ad's request, request result, show, click and eCPM: each is logged with its values.
 */
object AdEventTracker {
    private const val TAG = "AdEventTracker"

    fun trackRequest(placementId: Int, adId: String, adType: AdType, adSource: AdSource, requestIndex: String) {
        AppLogger.info(TAG, "request placement=$placementId ad=$adId type=$adType source=$adSource index=$requestIndex")
    }

    fun trackRequestResult(
        placementId: Int, adId: String, adType: AdType, adSource: AdSource, resultCode: String, requestIndex: String
    ) {
        // resultCode is logged as given, with no mapping to success or failure.
        AppLogger.info(TAG, "request_result placement=$placementId ad=$adId type=$adType source=$adSource code=$resultCode index=$requestIndex")
    }

    fun trackShow(placementId: Int, adId: String, adType: AdType, adSource: AdSource, requestIndex: String) {
        AppLogger.info(TAG, "show placement=$placementId ad=$adId type=$adType source=$adSource index=$requestIndex")
    }

    fun trackClick(placementId: Int, adId: String, adType: AdType, adSource: AdSource, requestIndex: String) {
        AppLogger.info(TAG, "click placement=$placementId ad=$adId type=$adType source=$adSource index=$requestIndex")
    }

    /**
     * eCPM lines carry no ad type or request index. A null adUnitName is printed as the text
     * "null".
     */
    fun trackEcpm(placementId: Int, adId: String, ecpm: String, adSource: AdSource, adUnitName: String?) {
        AppLogger.info(TAG, "ecpm placement=$placementId ad=$adId ecpm=$ecpm source=$adSource unit=$adUnitName")
    }
}
