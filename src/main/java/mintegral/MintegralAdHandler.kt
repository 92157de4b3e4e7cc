/*
 * Shows or hands out a loaded Mintegral ad from its AdInfoBean. Each method's check throws
 * IllegalStateException before the cast runs when the bean holds another format. Splash,
 * interstitial and reward show at once, while banner and template return views for the caller to
 * place.
 */
package mintegral

import adbean.AdInfoBean
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBNativeAdvancedHandler
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBSplashHandler

/**
 * Shows a loaded Mintegral ad. Each call checks the held ad's type first.
 */
class MintegralAdHandler(private val adInfoBean: AdInfoBean) {

    fun showSplash(activity: Activity, container: ViewGroup) {
        check(adInfoBean.ad is MBSplashHandler)
        (adInfoBean.ad as MBSplashHandler).show(container)
    }

    fun bannerView(activity: Activity): RelativeLayout {
        check(adInfoBean.ad is MBBannerView)
        // MBBannerView is itself the RelativeLayout returned, not a wrapper around it.
        return adInfoBean.ad as MBBannerView
    }

    fun showInterstitial() {
        check(adInfoBean.ad is MBNewInterstitialHandler)
        (adInfoBean.ad as MBNewInterstitialHandler).show()
    }

    fun showReward() {
        check(adInfoBean.ad is MBRewardVideoHandler)
        (adInfoBean.ad as MBRewardVideoHandler).show()
    }

    fun templateView(activity: Activity): View {
        check(adInfoBean.ad is MBNativeAdvancedHandler)
        // The template's view is the handler's adViewGroup.
        return (adInfoBean.ad as MBNativeAdvancedHandler).adViewGroup
    }
}
