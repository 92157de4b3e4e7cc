/*
 * Loads a Mintegral new-interstitial ad and relays its events to the caller's AdListener2.
 * onAdEvent builds an MBNewInterstitialHandler from the ad id, registers a
 * MintegralInterstitialListener on it and only then calls load(), so load callbacks reach the
 * listener. The listener reports the ad ready once resources have loaded, not at campaign success,
 * and stores the handler itself in the AdInfoBean so the caller can show it later. Both close and
 * show failure end as onAdDismiss, and video-complete, reward-close and end-card events are
 * ignored.
 */
package com.cm.ad.sdk.type.interstitial

import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import bean.AdEcpmData
import adbean.AdInfoBean
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import app.ads.AdEventListener
import params.AdSdkParams

class MintegralInterstitialLoader:AdEventListener {
    override fun onAdEvent(
        adSdkParams: AdSdkParams,
        listener: AdListener2
    ) {
        val activity= adSdkParams.activityRef?.get()
        val context= activity?:AdSdkApi.context
        // Both ids are read from adId. If it is missing, the method returns before any SDK call or
        // listener callback.
        val placementId = adSdkParams.adId ?: return
        val unitId = adSdkParams.adId ?: return

        val result = AdInfoBean()
        val ecpmData = AdEcpmData()

        val mbNewInterstitialHandler = MBNewInterstitialHandler(
            context, placementId, unitId
        )

        // The callback wrapper holds the caller's listener and this request's result.
        val interstitialListener = MintegralInterstitialListener(
            placementId, ecpmData, listener, result,
            mbNewInterstitialHandler,adSdkParams
        )

        mbNewInterstitialHandler.setInterstitialVideoListener(interstitialListener)
        mbNewInterstitialHandler.load()


    }

    class MintegralInterstitialListener(
        private val slotId: String,
        private val ecpmData: AdEcpmData,
        private val listener: AdListener2?,
        private val result: AdInfoBean,
        private val mbNewInterstitialHandler: MBNewInterstitialHandler,
        private val adSdkParams: AdSdkParams
    ) : NewInterstitialListener {

        /**
         * Campaign success is not reported; readiness waits for onResourceLoadSuccess.
         */
        override fun onLoadCampaignSuccess(mBridgeIds: MBridgeIds?) {

        }

        override fun onResourceLoadSuccess(mBridgeIds: MBridgeIds?) {
            // The handler serves as the ad object, so whoever gets the bean shows the ad through
            // it.
            result.ad = mbNewInterstitialHandler
            result.adSdkParams = adSdkParams
            listener?.onAdInfoReady(result)
        }

        override fun onResourceLoadFail(mBridgeIds: MBridgeIds?, errorMsg: String?) {
            // This callback carries no error code, so -1 is reported together with the SDK's
            // message.
            listener?.onAdFail(-1, errorMsg)
        }

        override fun onAdShow(mBridgeIds: MBridgeIds?) {
            listener?.onAdShow(result)
        }

        override fun onAdClose(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
            // Any RewardInfo is dropped; the close reaches the listener only as a dismiss.
            listener?.onAdDismiss(result)
        }

        // The load has already been reported, so a failed show ends the ad as closed.
        override fun onShowFail(mBridgeIds: MBridgeIds?, errorMsg: String?) {
            listener?.onAdDismiss(result)
        }

        override fun onAdClicked(mBridgeIds: MBridgeIds?) {
            listener?.onAdClick(result)
        }

        override fun onVideoComplete(mBridgeIds: MBridgeIds?) {

        }

        /**
         * Nothing reaches the listener for this close, so it gets no dismiss from this path.
         */
        override fun onAdCloseWithNIReward(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {

        }

        override fun onEndcardShow(mBridgeIds: MBridgeIds?) {

        }

    }
}
