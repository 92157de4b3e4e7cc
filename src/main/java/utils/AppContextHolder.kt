package utils

import android.content.Context
import step.counter.walkboost.android.WalkBoostApp

/** The application context and the two legal pages the app opens in its web view. */
object AppContextHolder {
    // Placeholder addresses of the two pages.
    private const val USER_AGREEMENT_URL = "https://www.example.com/walkboost/user_agreement.html"
    private const val PRIVACY_POLICY_URL = "https://www.example.com/walkboost/privacy_policy.html"

    @JvmStatic
    fun getContext(): Context = WalkBoostApp.context

    @JvmStatic
    fun getUserAgreement(): String = USER_AGREEMENT_URL

    @JvmStatic
    fun getPrivacyPolicy(): String = PRIVACY_POLICY_URL
}
