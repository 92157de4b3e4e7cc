/*
 * Gives typed access to the MAX SDK object held in an AdInfoBean's ad field. Each accessor or show
 * method first asserts the runtime type with check, which throws IllegalStateException on a
 * mismatch, then casts the object and acts on it. asView also listens for window attach and
 * detach, so that both AdSdkApi.taCallback and the bean's own params callback learn when the view
 * appears or leaves.
 */
package com.applovin.binding

import android.view.View
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import adbean.AdInfoBean
import ad.sdk.AdSdkApi

/**
 * Wrapper around an ad result bean giving typed access to MAX SDK objects.
 */
class MaxAdWrapper(private val resultBean: AdInfoBean) {

    // ---- Casting helpers ----
    fun asAdView(): MaxAdView {
        check(resultBean.ad is MaxAdView)
        return resultBean.ad as MaxAdView
    }

    fun asView(): View {
        // Adds a new listener to the view. Its callbacks read adSdkParams when each event fires,
        // so params set on the bean after this call are still seen.
        check(resultBean.ad is View)
        val view = resultBean.ad as View
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    val params = resultBean.adSdkParams
                    if (params != null) {
                        AdSdkApi.taCallback
                            ?.onViewAttached(params, resultBean)
                    }
                    // On attach, taCallback is notified before the params callback; on detach
                    // below, the order is reversed.
                    resultBean.adSdkParams?.callback?.onAdAttached(resultBean)
                }

                override fun onViewDetachedFromWindow(v: View)  {
                    resultBean.adSdkParams?.callback?.onAdDetached(resultBean)
                    val params = resultBean.adSdkParams
                    if (params != null) {
                        AdSdkApi.taCallback
                            ?.onViewDetached(params, resultBean)
                    }
                }
            })
        return view
    }

    fun showInterstitial() {
        check(resultBean.ad is MaxInterstitialAd)
        (resultBean.ad as MaxInterstitialAd).showAd()
    }

    fun showRewarded() {
        check(resultBean.ad is MaxRewardedAd)
        (resultBean.ad as MaxRewardedAd).showAd()
    }

    fun showAppOpen() {
        check(resultBean.ad is MaxAppOpenAd)
        val appOpen = resultBean.ad as MaxAppOpenAd
        // When the ad is not ready, nothing is shown and no callback is made.
        if (appOpen.isReady) appOpen.showAd()
    }
}
