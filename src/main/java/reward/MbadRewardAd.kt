package reward

import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import adbean.AdInfoBean
import app.ads.AdEventListener
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import log.AdLog
import params.AdSdkParams

/**
 * Loads a Mintegral rewarded video. The reward comes with the close: a fully watched video is
 * reported as rewarded before the ad is reported closed. The unit id serves as both placement and
 * unit id.
 */
class MbadRewardAd : AdEventListener {
    override fun onAdEvent(adSdkParams: AdSdkParams, adListener: AdListener2) {
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        val adId = adSdkParams.adId ?: return
        val resultBean = AdInfoBean()
        val handler = MBRewardVideoHandler(context, adId, adId)
        handler.setRewardVideoListener(object : RewardVideoListener {
            override fun onVideoLoadSuccess(ids: MBridgeIds?) {
                AdLog.i("AdSdkApi", "[adId:${adId}] -- MbadRewardAd.onVideoLoadSuccess")
                resultBean.ad = handler
                resultBean.adSdkParams = adSdkParams
                resultBean.createTime = System.currentTimeMillis()
                adListener.onAdInfoReady(resultBean)
            }

            override fun onVideoLoadFail(ids: MBridgeIds?, errorMsg: String?) {
                AdLog.i("AdSdkApi", "[adId:${adId}] -- MbadRewardAd.onVideoLoadFail")
                adListener.onAdFail(-1, errorMsg)
            }

            override fun onAdShow(ids: MBridgeIds?) {
                adListener.onAdShow(resultBean)
            }

            override fun onAdClose(ids: MBridgeIds?, rewardInfo: RewardInfo?) {
                if (rewardInfo?.isCompleteView == true) {
                    adListener.onAdStatusChanged(true, resultBean)
                }
                adListener.onAdDismiss(resultBean)
            }

            // The load has already been reported, so a failed show ends the ad as closed.
            override fun onShowFail(ids: MBridgeIds?, errorMsg: String?) {
                adListener.onAdDismiss(resultBean)
            }

            override fun onVideoAdClicked(ids: MBridgeIds?) {
                adListener.onAdClick(resultBean)
            }

            override fun onVideoComplete(ids: MBridgeIds?) {
            }
        })
        handler.load()
    }
}
