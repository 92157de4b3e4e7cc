/*
 * Maps an ad network and an ad format to a loader implementing AdEventListener through a two-step
 * abstract factory. Callers first pass an AdSource to createFactory to get a network-specific
 * factory, then pass an AdType to its createAd. Neither step caches anything: each call constructs
 * a new factory or a new loader. A null from createAd means that network has no loader for the
 * requested format, and the caller must handle it.
 */
package app.ads

import ads.AdmobNativeLoader
import ads.AppLovinNativeManualLoader
import ads.AppLovinNativeTemplateLoader
import ads.MbadNativeAd
import ads.MbadNativeTemplateAd
import com.cm.ad.sdk.type.banner.BannerAdLoader
import com.cm.ad.sdk.type.banner.TtBannerAdLoader
import com.cm.ad.sdk.type.interstitial.FacebookInterstitialLoader
import com.cm.ad.sdk.type.interstitial.MintegralInterstitialLoader
import com.cm.ad.sdk.type.interstitial.TtFullScreenAdLoader
import com.cm.ad.sdk.type.nativead.FbadNativeAd
import com.cm.ad.sdk.type.nativead.TtadNativeAd
import com.cm.ad.sdk.type.reward.FacebookRewardAdLoader
import com.cm.ad.sdk.type.reward.TikTokRewardAdLoader
import com.cm.ad.sdk.type.splash.TikTokSplashAdLoader
import banner.AdmobBannerAd
import banner.ApplovinBannerAd
import banner.MbadBannerAd
import interstitial.AdmobInterstitialAd
import interstitial.ApplovinInterstitialAd
import reward.AdmobInterstitialRewardAd
import reward.AdmobRewardAd
import reward.ApplovinRewardAd
import reward.MbadRewardAd
import splash.AdmobSplashAd
import splash.ApplovinSplashAd
import splash.MbadSplashAd
import adconfig.AdSource
import adconfig.AdType

abstract class AdFactory {
    /**
     * Returns a newly constructed loader for adType, or null when this network has no branch for
     * it.
     */
    abstract fun createAd(adType: AdType): AdEventListener?

    /**
     * 谷歌
     */
    private class AdmobFactory : AdFactory() {
        // Covers six formats, including INTERSTITIAL_REWARD, which only this factory maps;
        // NATIVE_TEMPLATE falls into else and yields null.
        override fun createAd(adType: AdType): AdEventListener? {
            return when (adType) {
                AdType.SPLASH -> AdmobSplashAd()
                AdType.BANNER -> AdmobBannerAd()
                AdType.NATIVE -> AdmobNativeLoader()
                AdType.INTERSTITIAL -> AdmobInterstitialAd()
                AdType.REWARD -> AdmobRewardAd()
                AdType.INTERSTITIAL_REWARD -> AdmobInterstitialRewardAd()
                else -> null;

            }
        }

    }

    private class ApplovinFactory : AdFactory() {
        /**
         * NATIVE and NATIVE_TEMPLATE map to separate manual and template loaders, as in
         * MbadFactory; INTERSTITIAL_REWARD yields null.
         */
        override fun createAd(adType: AdType): AdEventListener? {
            return when (adType) {
                AdType.SPLASH -> ApplovinSplashAd()
                AdType.BANNER -> ApplovinBannerAd()
                AdType.NATIVE -> AppLovinNativeManualLoader()
                AdType.NATIVE_TEMPLATE -> AppLovinNativeTemplateLoader()
                AdType.INTERSTITIAL -> ApplovinInterstitialAd()
                AdType.REWARD -> ApplovinRewardAd()
                else -> null;
            }
        }
    }

    private class TtadFactory : AdFactory() {
        /**
         * Five formats are mapped; NATIVE_TEMPLATE and INTERSTITIAL_REWARD yield null, so a
         * template native request for this network gets no loader.
         */
        override fun createAd(adType: AdType): AdEventListener? {
            return when (adType) {
                AdType.BANNER -> TtBannerAdLoader()
                AdType.NATIVE -> TtadNativeAd()
                AdType.INTERSTITIAL -> TtFullScreenAdLoader()
                AdType.REWARD -> TikTokRewardAdLoader()
                AdType.SPLASH -> TikTokSplashAdLoader()
                else -> null;

            }
        }

    }

    private class MbadFactory : AdFactory() {
        /**
         * Six formats are mapped; of the formats named elsewhere in this factory, only
         * INTERSTITIAL_REWARD yields null.
         */
        override fun createAd(adType: AdType): AdEventListener? {
            return when (adType) {
                AdType.BANNER -> MbadBannerAd()
                AdType.NATIVE -> MbadNativeAd()
                AdType.NATIVE_TEMPLATE -> MbadNativeTemplateAd()
                AdType.INTERSTITIAL -> MintegralInterstitialLoader()
                AdType.REWARD -> MbadRewardAd()
                AdType.SPLASH -> MbadSplashAd()
                else -> null;
            }
        }

    }

    private class FbadFactory : AdFactory() {
        /**
         * Four formats: there is no splash loader, so SPLASH yields null here along with
         * NATIVE_TEMPLATE and INTERSTITIAL_REWARD.
         */
        override fun createAd(adType: AdType): AdEventListener? {
            return when (adType) {
                AdType.BANNER -> BannerAdLoader()
                AdType.NATIVE -> FbadNativeAd()
                AdType.INTERSTITIAL -> FacebookInterstitialLoader()
                AdType.REWARD -> FacebookRewardAdLoader()
                else -> null;
            }
        }

    }

    companion object {
        /**
         * The when has no else branch, so adding a new AdSource value stops this from compiling
         * until a matching factory branch is added.
         */
        fun createFactory(adSource: AdSource): AdFactory {
            return when (adSource) {
                AdSource.ADMOB -> AdmobFactory()
                AdSource.APPLOVIN -> ApplovinFactory()
                AdSource.TTAD -> TtadFactory()
                AdSource.MBAD -> MbadFactory()
                AdSource.FBAD -> FbadFactory()
            }
        }
    }
}
