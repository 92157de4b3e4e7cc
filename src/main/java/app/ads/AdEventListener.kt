package app.ads

import adconfig.AdSdkParams
import ad.sdk.AdListener2

interface AdEventListener {
    /**
     * adListener is nullable, so a caller may pass no listener.
     */
    fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2?)
}
