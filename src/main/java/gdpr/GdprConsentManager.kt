package gdpr

import ad.sdk.AdSdkApi
import ad.sdk.TaCallback
import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

/**
 * The user's ad consent, asked through the AppLovin consent flow when the ad SDK starts. Once the
 * flow has finished, whatever the answer, the ad layer starts and GdprState turns ready.
 */
class GdprConsentManager private constructor() {

    enum class ConsentStatus { UNKNOWN, NOT_REQUIRED, OBTAINED }

    @Volatile
    private var gdprUser = false

    @Volatile
    private var consentStatus = ConsentStatus.UNKNOWN

    fun isGdprUser(): Boolean = gdprUser

    fun getConsentStatus(): ConsentStatus = consentStatus

    fun requestConsent(context: Context, taCallback: TaCallback) {
        AppLovinSdk.getInstance(context).initializeSdk { configuration ->
            gdprUser = configuration.consentFlowUserGeography ==
                    AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR
            consentStatus = if (gdprUser) ConsentStatus.OBTAINED else ConsentStatus.NOT_REQUIRED
            AdSdkApi.init(context, taCallback, Firebase.remoteConfig)
            GdprState.setReady()
        }
    }

    companion object {
        private val INSTANCE = GdprConsentManager()

        @JvmStatic
        fun getInstance(): GdprConsentManager = INSTANCE
    }
}
