/*
 * Displays the ad held in an AdInfoBean by dispatching first on its ad network and then on its ad
 * format. The two entry points, show and showInContainer, share every network branch except ADMOB:
 * there, showInContainer renders only native ads and show handles the other AdMob formats. Each
 * private helper wraps the bean in a network-specific handler and then either calls a full-screen
 * show method or moves the handler's view into the supplied container. A missing adSdkParams or
 * adSource throws IllegalStateException, while most formats a helper does not list fall into an
 * empty else and do nothing.
 */
package app.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.RelativeLayout
import adconfig.AdSource
import adconfig.AdType
import admob.AdmobAdHandler
import com.applovin.binding.MaxAdWrapper
import adbean.AdInfoBean
import com.cm.ad.sdk.sources.ttad.TtAdHolder
import facebook.FacebookAdHandler
import mintegral.MintegralAdHandler
import log.AdLog

object AdShowControl {
    private const val TAG = "AdShowControl"
    /**
     * Handles SPLASH, BANNER, INTERSTITIAL, REWARD and INTERSTITIAL_REWARD. bannerContainer may be
     * null for formats shown full screen, but it must be non-null for any format placed into a
     * view, or the helper's !! throws NullPointerException. An AdMob NATIVE ad does nothing here
     * and needs showInContainer.
     */
    @JvmStatic
    fun show(adInfoBean: AdInfoBean, activity: Activity, bannerContainer: ViewGroup?) {
        // A null adSdkParams and a null adSource both become null here, and the null branch turns
        // either one into IllegalStateException.
        val type = adInfoBean.adSdkParams?.adSource
        AdLog.log(TAG, "开始展示广告----type=$type")
        when (type) {
            AdSource.ADMOB -> showAdmob(adInfoBean, activity, bannerContainer)
            AdSource.APPLOVIN -> showApplovin(adInfoBean, activity, bannerContainer, false)
            AdSource.TTAD -> showTtad(adInfoBean, activity, bannerContainer)
            AdSource.MBAD -> showMintegral(adInfoBean, activity, bannerContainer)
            AdSource.FBAD -> showFacebook(adInfoBean, activity, bannerContainer)
            null -> throw IllegalStateException()
        }

    }

    /**
     * 与 show 不同：AdMob 走原生广告展示，由 bindNativeAd 决定是否手动绑定
     */
    @JvmStatic
    fun showInContainer(
        adInfoBean: AdInfoBean,
        activity: Activity,
        bannerContainer: ViewGroup,
        bindNativeAd: Boolean
    ) {
        val type = adInfoBean.adSdkParams?.adSource
        AdLog.log(TAG, "开始展示广告----type=$type")
        when (type) {

            // This branch is the only one that differs from show: showAdmobNative acts on NATIVE
            // alone, so an AdMob splash, banner or interstitial passed here does nothing.
            AdSource.ADMOB -> showAdmobNative(adInfoBean, activity, bannerContainer, bindNativeAd)
            AdSource.APPLOVIN -> showApplovin(adInfoBean, activity, bannerContainer, bindNativeAd)
            AdSource.TTAD -> showTtad(adInfoBean, activity, bannerContainer)
            AdSource.MBAD -> showMintegral(adInfoBean, activity, bannerContainer)
            AdSource.FBAD -> showFacebook(adInfoBean, activity, bannerContainer)
            null -> throw IllegalStateException()
        }

    }


    /**
     * 展示admob
     */
    private fun showAdmob(adInfoBean: AdInfoBean, activity: Activity, bannerContainer: ViewGroup?) {
        AdLog.log(TAG, "showAdmobAd")
        val admobAdHandle = AdmobAdHandler(adInfoBean)
        when (adInfoBean.adSdkParams?.adType) {
            AdType.SPLASH -> admobAdHandle.showSplash(activity)
            AdType.BANNER -> {
                // The bare !! throws NullPointerException for a missing container and lets the
                // compiler smart-cast the parameter for the calls that follow.
                bannerContainer!!
                val adView = admobAdHandle.bannerView()
                // An Android view can have only one parent, and addView throws
                // IllegalStateException if adView is still attached elsewhere, so it is detached
                // first; removeAllViews also clears that old parent's other children.
                val parent: ViewParent? = adView.parent
                if (parent is ViewGroup) {
                    parent.removeAllViews()
                }
                // Clears any earlier ad so that the container holds only this view.
                bannerContainer.removeAllViews()
                bannerContainer.addView(adView)
                bannerContainer.visibility = View.VISIBLE
            }

            // The AdMob full-screen formats take the Activity; INTERSTITIAL_REWARD is handled by
            // no other network helper.
            AdType.INTERSTITIAL -> admobAdHandle.showInterstitial(activity)
            AdType.REWARD -> admobAdHandle.showReward(activity)
            AdType.INTERSTITIAL_REWARD -> admobAdHandle.showInterstitialReward(activity)


            else -> {
            }
        }

    }

    private fun showAdmobNative(
        adInfoBean: AdInfoBean,
        activity: Activity,
        bannerContainer: ViewGroup,
        bindNativeAd: Boolean
    ) {
        AdLog.log(TAG, "showAdmobAd")
        val admobAdHandle = AdmobAdHandler(adInfoBean)
        // The flag chooses between the handler's bindNative and showNative; any other AdMob type
        // falls through and nothing is shown.
        if (adInfoBean.adSdkParams?.adType == AdType.NATIVE) {
            if (bindNativeAd) {
                admobAdHandle.bindNative(activity, bannerContainer)
            } else {
                admobAdHandle.showNative(activity, bannerContainer)
            }
        }

    }

    /**
     * 展示Applovin广告
     */
    private fun showApplovin(
        adInfoBean: AdInfoBean,
        activity: Activity,
        bannerContainer: ViewGroup?,
        bindNativeAd: Boolean
    ) {
        AdLog.log(TAG, "showApplovin")
        val applovinAdHandle = MaxAdWrapper(adInfoBean)
        when (adInfoBean.adSdkParams?.adType) {
            // The AppLovin full-screen calls take no Activity, unlike the AdMob and Ttad helpers.
            AdType.SPLASH -> applovinAdHandle.showAppOpen()
            AdType.BANNER -> {
                bannerContainer!!
                val adView: RelativeLayout = applovinAdHandle.asAdView()
                val parent: ViewParent? = adView.parent
                if (parent is ViewGroup) {
                    parent.removeAllViews()
                }
                // Here visibility is set before the view swap, the reverse of the AdMob branch;
                // the final state is the same either way.
                bannerContainer.visibility = View.VISIBLE
                bannerContainer.removeAllViews()
                bannerContainer.addView(adView)
            }

            AdType.INTERSTITIAL -> applovinAdHandle.showInterstitial()
            AdType.REWARD -> applovinAdHandle.showRewarded()
            // NATIVE and NATIVE_TEMPLATE run identical steps, and both get their view from asView.
            AdType.NATIVE -> {
                bannerContainer!!
                val adView = applovinAdHandle.asView()
                bannerContainer.visibility = View.VISIBLE
                val parent: ViewParent? = adView.parent
                if (parent is ViewGroup) {
                    parent.removeAllViews()
                }
                bannerContainer.removeAllViews()
                bannerContainer.addView(adView)
            }

            AdType.NATIVE_TEMPLATE -> {
                bannerContainer!!
                val adView = applovinAdHandle.asView()
                bannerContainer.visibility = View.VISIBLE
                val parent: ViewParent? = adView.parent
                if (parent is ViewGroup) {
                    parent.removeAllViews()
                }
                bannerContainer.removeAllViews()
                bannerContainer.addView(adView)
            }

            else -> {

            }
        }

    }

    /**
     * Mintegral
     */
    private fun showMintegral(adInfoBean: AdInfoBean, activity: Activity, bannerContainer: ViewGroup?) {
        AdLog.log(TAG, "showMBAd")
        val mbAdHandle = MintegralAdHandler(adInfoBean)
        when (adInfoBean.adSdkParams?.adType) {
            // SPLASH also needs the container here, so a null bannerContainer throws even though
            // the format is full screen on other networks.
            AdType.SPLASH -> mbAdHandle.showSplash(activity, bannerContainer!!)
            AdType.BANNER -> {
                bannerContainer!!
                val adView: RelativeLayout = mbAdHandle.bannerView(activity)
                val parent: ViewParent? = adView.parent
                if (parent is ViewGroup) {
                    parent.removeAllViews()
                }
                bannerContainer.removeAllViews()
                // Explicit layout params make the banner match the container's width and wrap its
                // height; the other banner branches use addView's default params.
                bannerContainer.addView(
                    adView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
                bannerContainer.visibility = View.VISIBLE
            }

            AdType.INTERSTITIAL -> mbAdHandle.showInterstitial()
            AdType.REWARD -> mbAdHandle.showReward()
            // NATIVE always throws IllegalAccessException, whether it arrives through show or
            // showInContainer and whatever bindNativeAd is; the message refers callers to
            // bindNativeAd.
            AdType.NATIVE -> throw IllegalAccessException("待支持请使用bindNativeAd方法展示")
            AdType.NATIVE_TEMPLATE -> {
                bannerContainer!!
                // A template ad gets its view from templateView, built with the Activity, and the
                // view is re-parented the same way as a banner.
                val adView = mbAdHandle.templateView(activity)
                val parent: ViewParent? = adView.parent
                if (parent is ViewGroup) {
                    parent.removeAllViews()
                }
                bannerContainer.removeAllViews()
                bannerContainer.addView(adView)
                bannerContainer.visibility = View.VISIBLE
            }

            else -> {
            }
        }

    }

    /**
     * 展示FB
     */
    private fun showFacebook(adInfoBean: AdInfoBean, activity: Activity, bannerContainer: ViewGroup?) {
        AdLog.log(TAG, "showFbAd")
        val fbAdHandle = FacebookAdHandler(adInfoBean)
        when (adInfoBean.adSdkParams?.adType) {
            // SPLASH only logs a message; FbadFactory has no splash loader either.
            AdType.SPLASH -> AdLog.log(TAG, "fb no splash")
            AdType.BANNER -> {
                bannerContainer!!
                val adView = fbAdHandle.bannerView()
                val parent: ViewParent? = adView.parent
                if (parent is ViewGroup) {
                    parent.removeAllViews()
                }
                bannerContainer.removeAllViews()
                bannerContainer.addView(adView)
                bannerContainer.visibility = View.VISIBLE
            }

            // Facebook interstitial and reward show calls take no Activity.
            AdType.INTERSTITIAL -> fbAdHandle.showInterstitial()
            AdType.REWARD -> fbAdHandle.showReward()
            // 仅校验容器，不展示原生广告
            AdType.NATIVE -> bannerContainer!!

            else -> {
            }
        }
    }

    /**
     * 展示穿山甲
     */
    private fun showTtad(adInfoBean: AdInfoBean, activity: Activity, bannerContainer: ViewGroup?) {
        AdLog.log(TAG, "showTTad")
        val ttAdHolder = TtAdHolder(adInfoBean)
        when (adInfoBean.adSdkParams?.adType) {
            // Every Ttad full-screen format takes the Activity.
            AdType.SPLASH -> ttAdHolder.showAppOpenAd(activity)
            AdType.BANNER -> {
                bannerContainer!!
                val bannerView = ttAdHolder.getView()
                val parent: ViewParent? = bannerView.parent
                if (parent is ViewGroup) {
                    parent.removeAllViews()
                }
                bannerContainer.removeAllViews()
                bannerContainer.addView(bannerView)
                bannerContainer.visibility = View.VISIBLE
            }

            AdType.INTERSTITIAL -> ttAdHolder.showFullScreenVideo(activity)
            AdType.REWARD -> ttAdHolder.showRewardVideo(activity)
            AdType.NATIVE -> {
                bannerContainer!!
                // createFeedView also receives the container; if it returns null, the method
                // returns early and the container keeps its previous content and visibility.
                val nativeView = ttAdHolder.createFeedView(activity, bannerContainer) ?: return
                // Visibility is set only once a feed view exists, so a failed feed leaves a hidden
                // container hidden.
                bannerContainer.visibility = View.VISIBLE
                val parent: ViewParent? = nativeView.parent
                if (parent is ViewGroup) {
                    parent.removeAllViews()
                }
                bannerContainer.removeAllViews()
                bannerContainer.addView(nativeView)
            }

            else -> {
            }
        }

    }
}
