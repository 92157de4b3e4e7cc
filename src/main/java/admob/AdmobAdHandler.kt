/*
 * Shows or attaches an ad already loaded by the AdMob loaders, with one method per format. Each
 * method checks the held ad's type before casting it, and the native path builds its own
 * NativeAdView around the ad.
 */
package admob

import adbean.AdInfoBean
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

/**
 * Shows a loaded AdMob ad. Each call checks the held ad's type first, so the wrong call throws
 * IllegalStateException. The reward of reward formats goes to the request's listeners.
 */
class AdmobAdHandler(private val adInfoBean: AdInfoBean) {

    fun showSplash(activity: Activity) {
        check(adInfoBean.ad is AppOpenAd)
        (adInfoBean.ad as AppOpenAd).show(activity)
    }

    fun bannerView(): View {
        check(adInfoBean.ad is AdView)
        // Returns the loaded AdView itself, so the caller places it in its own layout.
        return adInfoBean.ad as AdView
    }

    fun showInterstitial(activity: Activity) {
        check(adInfoBean.ad is InterstitialAd)
        (adInfoBean.ad as InterstitialAd).show(activity)
    }

    fun showReward(activity: Activity) {
        check(adInfoBean.ad is RewardedAd)
        (adInfoBean.ad as RewardedAd).show(activity) { onReward() }
    }

    fun showInterstitialReward(activity: Activity) {
        check(adInfoBean.ad is RewardedInterstitialAd)
        (adInfoBean.ad as RewardedInterstitialAd).show(activity) { onReward() }
    }

    /** Binds the ad into the container next to what it already holds. */
    fun bindNative(activity: Activity, container: ViewGroup) {
        container.addView(nativeView(activity))
    }

    /** Replaces the container's content with the ad. */
    fun showNative(activity: Activity, container: ViewGroup) {
        // The container is cleared before nativeView checks the ad type, so a non-native ad leaves
        // the container empty when the check throws.
        container.removeAllViews()
        container.addView(nativeView(activity))
        container.visibility = View.VISIBLE
    }

    private fun nativeView(activity: Activity): View {
        check(adInfoBean.ad is NativeAd)
        // A bare NativeAdView holding a vertical column with a headline text above a body text.
        // Both are registered on the ad view before setNativeAd is called.
        val adView = NativeAdView(activity)
        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        val headline = TextView(activity)
        val body = TextView(activity)
        content.addView(headline)
        content.addView(body)
        adView.addView(content)
        adView.setHeadlineView(headline)
        adView.setBodyView(body)
        adView.setNativeAd(adInfoBean.ad as NativeAd)
        return adView
    }

    private fun onReward() {
        // Reports true straight to the request's callback. If the bean has no params or no
        // callback, the reward goes nowhere.
        adInfoBean.adSdkParams?.callback?.onAdStatusChanged(true, adInfoBean)
    }
}
