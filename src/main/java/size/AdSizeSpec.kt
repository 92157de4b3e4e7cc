package size

import com.facebook.ads.AdSize

/**
 * The banner size of a request.
 */
class AdSizeSpec(val facebookAdSize: AdSize) {
    companion object {
        @JvmStatic
        fun defaultSpec() = AdSizeSpec(AdSize.BANNER_HEIGHT_50)
    }
}
