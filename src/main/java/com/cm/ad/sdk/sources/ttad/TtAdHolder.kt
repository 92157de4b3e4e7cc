/*
 * Wraps one loaded AdInfoBean and hands it to callers in the form its ad object needs: a ready
 * view, a feed ad turned into a layout, or a full-screen, reward or app-open ad shown over an
 * Activity. Each accessor first uses check() to confirm that the bean holds the expected type, so
 * a mismatched call throws IllegalStateException before any cast or SDK call. The holder keeps no
 * state beyond the bean and only reads it.
 */
package com.cm.ad.sdk.sources.ttad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import adbean.AdInfoBean
import com.bytedance.sdk.openadsdk.TTAppOpenAd
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import log.AdLog

class TtAdHolder(
    private val result: AdInfoBean
) {
    // 返回可直接显示的 View
    fun getView(): View {
        // check() throws IllegalStateException when view is null, so the !! below only runs on a
        // view that was just seen as non-null.
        check(result.view != null)
        return result.view!!
    }

    // 返回 Feed 流对象
    fun getFeedAd(): TTFeedAd {
        check(result.ad is TTFeedAd)
        return result.ad as TTFeedAd
    }

    fun createFeedView(context: Context?, container: ViewGroup): View? {
        // A null context falls back to the container's own context, so callers may pass null.
        val ctx = context?: container.context
        val nativeView=TTAdNativeView(ctx, result)
        // Throws IllegalStateException if the bean does not hold a TTFeedAd; by then the
        // TTAdNativeView has been built but no layout has been made.
        val feedAd = getFeedAd()

        AdLog.log("AdSdkApi","TTAdNativeAdLoader-show ad imagetype ${feedAd.imageMode}")

        // 按 imageMode 的取值选择布局
        return when (feedAd.imageMode ) {
            // Each listed imageMode goes to its own builder, and 5 and 15 both go to
            // createVideoView. Any other value, say 1, falls to else and returns null, so callers
            // must handle a missing view.
            2
            ->{
                nativeView.createSmallImageView(null, container, feedAd)
            }
            3
            ->{
                nativeView.createLargeImageView(null, container, feedAd)
            }
            4
            ->{
                nativeView.createGroupImageView(null, container, feedAd)
            }
            5,
            15
            ->{
                nativeView.createVideoView(null, container, feedAd)
            }
            16
            ->{
                nativeView.createVerticalImageView(null, container, feedAd)
            }
            33
            ->{
                nativeView.createMode33View(null, container, feedAd)
            }
            50
            ->{
                nativeView.createMode50View(null, container, feedAd)
            }


            else ->{
                null
            }
        }


    }

    fun showFullScreenVideo(activity: Activity) {
        check(result.ad is TTFullScreenVideoAd)
        val ad = result.ad as TTFullScreenVideoAd
        ad.showFullScreenVideoAd(activity)
    }

    fun showRewardVideo(activity: Activity) {
        check(result.ad is TTRewardVideoAd)
        val ad = result.ad as TTRewardVideoAd
        ad.showRewardVideoAd(activity)
    }
    fun showAppOpenAd(activity: Activity){
        check(result.ad is TTAppOpenAd)
        val ad = result.ad as TTAppOpenAd
        ad.showAppOpenAd(activity)
    }

}
