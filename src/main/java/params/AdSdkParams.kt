package params

import ad.sdk.AdListener2
import adbean.AdInfoBean
import adconfig.AdSource
import adconfig.AdType
import android.app.Activity
import android.graphics.Rect
import bean.AdEcpmData
import com.google.android.gms.ads.nativead.NativeAdOptions
import size.AdSizeSpec
import java.lang.ref.WeakReference

/**
 * One ad request for a module (ad unit of the app). AdSdkApi fills in the source, type and SDK
 * unit id of each configured source in turn. Events reach every listener attached to it.
 */
class AdSdkParams(activity: Activity, listener: AdListener2) {
    var moduleId: Int = 0
    var entrance: Int = 0
    var adScene: Int = 0
    var adSource: AdSource? = null
    var adType: AdType? = null
    /** The SDK unit id of the source being loaded. */
    var adId: String? = null
    var weight: Int = 0
    var requestIndex: Int = 0
    var adSize: AdSizeSpec? = null
    var admobAdConfig: NativeAdOptions? = NativeAdOptions.Builder().build()
    var bounds: Rect? = null
    var activityRef: WeakReference<Activity>? = WeakReference(activity)

    val listeners: MutableList<AdListener2> = arrayListOf(listener)

    val callback: AdListener2 = Callback()

    inner class Callback : AdListener2() {
        val owner: AdSdkParams get() = this@AdSdkParams

        override fun onAdInfoReady(adInfoBean: AdInfoBean): Boolean {
            listeners.toList().forEach { it.onAdInfoReady(adInfoBean) }
            return true
        }

        override fun onAdFail(statusCode: Int, errorMessage: String?) =
            listeners.toList().forEach { it.onAdFail(statusCode, errorMessage) }

        override fun onAdShow(adInfoBean: AdInfoBean) = listeners.toList().forEach { it.onAdShow(adInfoBean) }

        override fun onAdClick(adInfoBean: AdInfoBean) = listeners.toList().forEach { it.onAdClick(adInfoBean) }

        override fun onAdImpression(adInfoBean: AdInfoBean) =
            listeners.toList().forEach { it.onAdImpression(adInfoBean) }

        override fun onAdStatusChanged(rewardVerified: Boolean, adInfoBean: AdInfoBean) =
            listeners.toList().forEach { it.onAdStatusChanged(rewardVerified, adInfoBean) }

        override fun onAdDismiss(adInfoBean: AdInfoBean) = listeners.toList().forEach { it.onAdDismiss(adInfoBean) }

        override fun onAdClose() = listeners.toList().forEach { it.onAdClose() }

        override fun onEcpmReceived(ecpmData: AdEcpmData, adInfoBean: AdInfoBean) =
            listeners.toList().forEach { it.onEcpmReceived(ecpmData, adInfoBean) }

        override fun onAdLoaded(ad: Any) = listeners.toList().forEach { it.onAdLoaded(ad) }

        override fun onAdAttached(adInfoBean: AdInfoBean) = listeners.toList().forEach { it.onAdAttached(adInfoBean) }

        override fun onAdDetached(adInfoBean: AdInfoBean) = listeners.toList().forEach { it.onAdDetached(adInfoBean) }
    }

    /**
     * A later request for the same module joins this one: its listener gets this request's events.
     */
    fun attach(listener: AdListener2, entrance: Int) {
        // A request's callback joins with its listeners, so a listener on both requests hears each event once.
        for (joining in (listener as? Callback)?.owner?.listeners ?: listOf(listener)) {
            if (!listeners.contains(joining)) {
                listeners.add(joining)
            }
        }
    }

    fun startLoading() {
        requestIndex++
    }
}
