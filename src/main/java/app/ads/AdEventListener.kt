package app.ads

import params.AdSdkParams
import ad.sdk.AdListener2

interface AdEventListener {
    /**
     * A load must end in exactly one onAdInfoReady or onAdFail on adListener.
     */
    fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2)
}
