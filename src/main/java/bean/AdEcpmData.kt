package bean

import com.google.android.gms.ads.AdValue

/**
 * Revenue of one ad impression. ecpm is the revenue of that impression in USD.
 */
class AdEcpmData {
    var adPlacement: String? = null
    var adValue: AdValue? = null
    var ecpm: Double = 0.0

    fun fetch(adPlacement: String): AdEcpmData {
        this.adPlacement = adPlacement
        return this
    }
}
