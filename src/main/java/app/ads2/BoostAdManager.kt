/*
 * Wraps AdSdkApi so screens can load and show ad units by numeric id, and routes every SDK
 * lifecycle callback through taCallback to the statistics, AppsFlyer, Firebase, revenue and
 * MBridge reporters. Callers go through loadAd, showRewardAd or showBannerAd. Each builds an
 * AdSdkParams with moduleId and adScene, reports an ad_touch status, then calls AdSdkApi.loadAd.
 * The show call is made later, from the callback's onAdReadyToShow. State is kept in SpHelper
 * preferences, which hold a daily reward count that refreshAdConfig uses to pick rewardAdId and
 * the interstitial time and count that canShowInterstitial checks, and in the in-memory adShowing
 * flag. refreshAdConfig runs at object init and again after each reward ad is dismissed.
 */
package app.ads2

import abtest.AbTestManager
import bean.AdEcpmData
import adbean.AdInfoBean
import params.AdSdkParams
import adconfig.AdType
import ad.sdk.AdListener2
import ad.sdk.AdSdkApi
import ad.sdk.TaCallback
import analytics.AdRevenueReporter
import analytics.AppsFlyerReporter
import analytics.FirebaseReporter
import analytics.StatisticsReporter
import android.app.Activity
import android.os.Bundle
import android.util.ArrayMap
import android.view.ViewGroup
import config.AdConfig
import bean.AdmobConfigBean
import billing.PurchaseManager
import com.applovin.mediation.MaxAd
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.AdValue
import com.mbridge.msdk.out.reveue.MBridgeRevenueManager
import com.mbridge.msdk.out.reveue.MBridgeRevenueParamsEntityForMax
import com.google.firebase.ktx.Firebase
import gdpr.GdprConsentManager
import org.json.JSONObject
import com.google.firebase.remoteconfig.ktx.remoteConfig
import step.counter.walkboost.android.WalkBoostApp
import strings.StringUtils
import tracking.AdEventTracker
import utils.AppLogger
import utils.NetworkUtils
import util.SpHelper
import util.TimeUtils

/**
 * 广告管理类，封装广告 SDK 的加载、展示及事件上报逻辑。
 */
object BoostAdManager {
    /**
     * Unit ids passed as placementId. Only rewardAdId is reassigned, by
     * refreshAdConfig.
     */
    private var defaultAdId = 1001
    private var interstitialAdId = 1003
    private var rewardAdId = 1002   //奖励视频
    private var bannerAdId = 1004   //banner
    private var premiumInterstitialAdId = 6001
    private var premiumBannerAdId = 6002
    /**
     * These are the only two values refreshAdConfig ever assigns to rewardAdId.
     */
    private val rewardAdIdPrimary = 1002
    private val rewardAdIdBackup = 5002

    /**
     * Runs once, on first access to the object, so rewardAdId already reflects today's stored
     * reward count before any getter or load uses it; AbTestManager and SpHelper must be usable at
     * that point.
     */
    init{
        refreshAdConfig()
    }

    /**
     * Casts the config returned for id 1005 to AdmobConfigBean; any other type there throws
     * ClassCastException out of refreshAdConfig.
     */
    private fun getRewardShowLimit(): Int {
        val admobConfigBean = AbTestManager.getInstance()
            .getConfig(1005) as AdmobConfigBean
        return admobConfigBean.rewardShowLimit
    }

    private fun getLastRewardShowTime(): Long {
        return SpHelper.getValue("boost_long_last_admob_reward_show_time", 0L)
    }

    private fun saveRewardShowTime(timeAt: Long) {
        SpHelper.putLong("boost_long_last_admob_reward_show_time",timeAt)
    }

    /**
     * Returns today's reward count, and writes 0 as a side effect whenever isSameDay says the
     * stored last-show time is on another day; e.g. last show yesterday with count 5 returns 0 and
     * stores 0. The time is only written after a completed reward, so the rollover happens on the
     * first read of a new day.
     */
    private fun readRewardShowCount(): Int {
        val time = getLastRewardShowTime()
        val isSameDay = TimeUtils.isSameDay(TimeUtils.now(), time)
        val showCount: Int
        if (isSameDay) {
            showCount = SpHelper.getInt("boost_int_admob_reward_show_count", 0)
        } else {
            showCount = 0
            writeRewardShowCount(0)
        }
        return showCount
    }

    /**
     * The only writer of the count; onAdCompleted increments through readRewardShowCount() + 1, so
     * a new day is reset before the increment.
     */
    private fun writeRewardShowCount(showCount: Int) {
        SpHelper.putInt("boost_int_admob_reward_show_count",showCount)
    }
    /**
     * 上报广告点击情况
     */
    private fun trackAdTouch(params: AdSdkParams) {
        // Status is chosen by the first match in this order: cached "1", loading "4", no network
        // "2", else "3". A cached ad reports "1" even when offline. Both show paths call this just
        // before loadAd, so it records the state before the new request.
        val adSdkApi = AdSdkApi.getInstance()
        val status: String
        if (adSdkApi.hasCachedAd(params.moduleId)) {
            status = "1"
        } else if (adSdkApi.isLoading(params.moduleId)) {
            status = "4"
        } else if (!NetworkUtils.isNetworkConnected(WalkBoostApp.context)) {
            status = "2"
        } else {
            status = "3"
        }
        StatisticsReporter.reportProperties(
            "ad_touch",
            arrayOf("ad_touch_condition", "ad_scene"),
            status,
            AdReportHelper.getAdScene(params)
        )
    }

    /**
     * Changed only through setAdShowing; while true, canShowInterstitial returns false.
     */
    private var adShowing = false

    /**
     * 插屏广告充足的情况
     *  今天从来没有动过出插屏，可以播
     *  如果今天播放过，最多3次；距离下一次播放至少1分钟
     */
    fun canShowInterstitial(): Boolean {
        val lastTime = SpHelper.getValue("boost_innerad_show_time", 0L)
        // A disabled config returns false before adShowing or any counter is checked; a config
        // that is not an AdConfig throws ClassCastException.
        val adConfig = AbTestManager.getInstance().getConfig(1001) as AdConfig
        if (!adConfig.isInterstitialEnabled) {
            return false
        }
        if (adShowing) {
            return false
        }
        // 三个条件：
        // 1. 必须上次记录过播放时间
        // 2. 必须是同一天
        // 3. 距离上次播放超过1分钟
        return if (lastTime != 0L &&
            TimeUtils.isSameDay(System.currentTimeMillis(), lastTime)
        ) {
            // For a same-day previous show, fewer than 3 shows and more than 60,000 ms since the
            // last are both needed; e.g. count 2 with the last show 90 s ago gives true, and count
            // 3 gives false whatever the gap.
            SpHelper.getInt("boost_innerad_show_num", 0) < 3 &&
                    (System.currentTimeMillis() - lastTime > 60 * 1000)
        } else {
            // Reached when no time was stored or the last show was on another day; the count is
            // reset to 0 so recordInterstitialShown starts today at 1. This check therefore writes
            // state.
            SpHelper.putInt("boost_innerad_show_num",0)
            true
        }
    }

    /**
     * 动态调整激励广告unitId
     */
    fun refreshAdConfig() {
        // Starts from the primary id and moves to the backup only when today's count has reached
        // the limit and the remote "ad_data" JSON has a non-empty entry keyed "5002". E.g. limit 3
        // with count 3 and that entry gives 5002; a missing key or unparsable JSON leaves 1002,
        // because the exception is caught before adId changes.
        var adId = rewardAdIdPrimary
        if (readRewardShowCount() < getRewardShowLimit()) {
            adId = rewardAdIdPrimary
        }else{
            try{
                val value = JSONObject(Firebase.remoteConfig.getString("ad_data"))
                val valuePlaceId = value.optString(rewardAdIdBackup.toString(), "")
                if (!StringUtils.isEmpty(valuePlaceId)) {
                    adId =  rewardAdIdBackup
                }
            }catch (e: Exception){

            }
        }
        // The only place rewardAdId changes.
        if(adId != rewardAdId){
            rewardAdId = adId
        }
    }

    fun getInterstitialAdId(): Int {
        return interstitialAdId
    }

    fun getBannerAdId(): Int {
        return bannerAdId
    }

    /**
     * Returns whatever refreshAdConfig picked most recently; onAdDismiss reads it right after
     * refreshing.
     */
    fun getRewardAdId(): Int {
        return rewardAdId
    }

    fun getPremiumBannerAdId():Int{
        return premiumBannerAdId
    }
    fun initAdListener() {
        // Passes taCallback and the application context to the GDPR consent request.
        GdprConsentManager.getInstance()
            .requestConsent(WalkBoostApp.context, taCallback)
    }

    /**
     * The ad event tracking that AdSdkApi.init receives at start.
     */
    val taCallback: TaCallback = object : TaCallback {
                // Keyed by adId, so a second request for the same adId overwrites the earlier
                // start time. Entries are never removed.
                private val requestTimes: MutableMap<String?, Long?> = ArrayMap<String?, Long?>()
                // Filled by onAdShow for reward ads only, keyed by adId with the show timestamp.
                private val rewardTimes: MutableMap<String?, Long?> = ArrayMap<String?, Long?>()

                // Each tracker call below unwraps adId, adType and adSource with !!, so the SDK
                // must supply them non-null for these callbacks.
                override fun onAdStart(adParams: AdSdkParams) {
                    // 记录请求开始时间
                    requestTimes.put(adParams.adId, System.currentTimeMillis())
                    //追踪广告请求
                    AdEventTracker.trackRequest(
                        adParams.moduleId,
                        adParams.adId!!,
                        adParams.adType!!,
                        adParams.adSource!!,
                        adParams.requestIndex.toString()
                    )
                    StatisticsReporter.reportProperties(
                        "ad_request",
                        arrayOf("ad_id", "ad_scene"),
                        adParams.adId, AdReportHelper.getAdScene(adParams)
                    )
                }

                override fun onAdInfoReady(adParams: AdSdkParams, adData: AdInfoBean) {
                    // 上报广告请求结果
                    AdEventTracker.trackRequestResult(
                        adParams.moduleId,
                        adParams.adId!!,
                        adParams.adType!!,
                        adParams.adSource!!,
                        "1",
                        adParams.requestIndex.toString()
                    )
                    // Elapsed seconds since the start stored under the same adId; e.g. start at
                    // 10,000 ms and now 12,500 ms gives 2.5. With no stored start, the !! throws,
                    // the catch keeps -1, and -1 is reported.
                    var useTime = -1f
                    try {
                        val currentTime = System.currentTimeMillis()
                        useTime = (currentTime - requestTimes.get(adParams.adId)!!) * 1.0f / 1000
                    } catch (e: Exception) {
                        // 没有请求时间时保持 -1
                    }

                    StatisticsReporter.reportProperties(
                        "ad_request_re", arrayOf(
                            "ad_source",
                            "ad_id",
                            "ad_type",
                            "ad_scene",
                            "ad_time",
                            "request_result",
                            "ad_placement",
                            "ad_source_inner"
                        ),
                        AdReportHelper.getAdSource(adParams),
                        adParams.adId,
                        AdReportHelper.getAdType(adParams),
                        AdReportHelper.getAdScene(adParams),
                        useTime,
                        "成功",
                        AdReportHelper.getStatisticCodeId(adData),
                        AdReportHelper.getAdSourceInner(adData)
                    )
                }

                override fun onAdFail(
                    errorCode: Int,
                    errorMessage: String?,
                    adParams: AdSdkParams
                ) {
                    // Error code 1004 is tracked as "-2" and any other code as "-1"; the raw
                    // errorCode still goes out as request_fault_reason below.
                    val requestCode =
                        (if (errorCode == 1004) "-2" else "-1")
                    //追踪广告请求结果
                    AdEventTracker.trackRequestResult(
                        adParams.moduleId,
                        adParams.adId!!,
                        adParams.adType!!,
                        adParams.adSource!!,
                        requestCode,
                        adParams.requestIndex.toString()
                    )
                    var useTime = -1f
                    try {
                        val currentTime = System.currentTimeMillis()
                        useTime = (currentTime - requestTimes.get(adParams.adId)!!) * 1.0f / 1000
                    } catch (e: Exception) {
                        // 没有请求时间时保持 -1
                    }
                    StatisticsReporter.reportProperties(
                        "ad_request_re", arrayOf(
                            "ad_source",
                            "ad_id",
                            "ad_type",
                            "ad_scene",
                            "ad_time",
                            "request_result",
                            "request_fault_reason"
                        ),
                        AdReportHelper.getAdSource(adParams),
                        adParams.adId,
                        AdReportHelper.getAdType(adParams),
                        AdReportHelper.getAdScene(adParams),
                        useTime, "失败",
                        errorCode
                    )
                }

                override fun onAdShow(adParams: AdSdkParams, adData: AdInfoBean) {
                    // 记录激励广告展示时间
                    if (adParams.adType == AdType.REWARD) {
                        rewardTimes.put(adParams.adId, System.currentTimeMillis())
                    }
                    //追踪广告展示
                    AdEventTracker.trackShow(
                        adParams.moduleId,
                        adParams.adId!!,
                        adParams.adType!!,
                        adParams.adSource!!,
                        adParams.requestIndex.toString()
                    )
                    // Revenue comes from the attached MAX ad, or 0 without one, and is sent as
                    // ad_ecpm without the ×1000 that onEcpmReceived applies.
                    val revenue: Number = adData.maxAd?.revenue ?: 0L
                    StatisticsReporter.reportProperties(
                        "ad_show", arrayOf(
                            "ad_source", "ad_id", "ad_type", "ad_scene",
                            "is_getmore", "ad_ecpm", "ad_placement", "ad_source_inner"
                        ),
                        AdReportHelper.getAdSource(adParams),
                        adParams.adId,
                        AdReportHelper.getAdType(adParams),
                        AdReportHelper.getAdScene(adParams),
                        AdReportHelper.getGetMoreFlag(adParams),
                        revenue,
                        AdReportHelper.getStatisticCodeId(adData),
                        AdReportHelper.getAdSourceInner(adData)
                    )
                }

                override fun onAdClick(adParams: AdSdkParams, adData: AdInfoBean) {
                    //追踪广告点击
                    AdEventTracker.trackClick(
                        adParams.moduleId,
                        adParams.adId!!,
                        adParams.adType!!,
                        adParams.adSource!!,
                        adParams.requestIndex.toString()
                    )
                    StatisticsReporter.reportProperties(
                        "ad_click", arrayOf(
                            "ad_source", "ad_id", "ad_type",
                            "ad_scene", "is_getmore", "ad_placement", "ad_source_inner"
                        ),
                        AdReportHelper.getAdSource(adParams),
                        adParams.adId,
                        AdReportHelper.getAdType(adParams),
                        AdReportHelper.getAdScene(adParams),
                        AdReportHelper.getGetMoreFlag(adParams),
                        AdReportHelper.getStatisticCodeId(adData),
                        AdReportHelper.getAdSourceInner(adData)
                    )
                }

                override fun onAdDismiss(adParams: AdSdkParams, adData: AdInfoBean) {
                    StatisticsReporter.reportProperties(
                        "ad_close", arrayOf(
                            "ad_source", "ad_id", "ad_type",
                            "ad_scene", "is_getmore", "ad_placement"
                        ),
                        AdReportHelper.getAdSource(adParams),
                        adParams.adId,
                        AdReportHelper.getAdType(adParams),
                        AdReportHelper.getAdScene(adParams),
                        AdReportHelper.getGetMoreFlag(adParams),
                        AdReportHelper.getStatisticCodeId(adData)
                    )
                    //关闭之后重新预加载
                    var showUnitId = adParams.moduleId
                    // Reward ads re-run the unit choice so the preload targets the primary or
                    // backup id for today's count; other types preload their own moduleId. The
                    // type is read from adData's params, not adParams.
                    if (adData.adSdkParams?.adType == AdType.REWARD) {
                        refreshAdConfig()
                        showUnitId = getRewardAdId()
                    }
                    // Preloads only while the weakly held activity is still alive; any Throwable
                    // from the preload is caught and dropped.
                    try {
                        val ctx = adParams.activityRef?.get()
                        if (ctx != null) {
                            AdSdkApi.getInstance().preloadAllAd(ctx, arrayOf(showUnitId))
                        }
                    } catch (e: Throwable) {
                    }
                }

                override fun onAdImpression(adParams: AdSdkParams, adData: AdInfoBean) {
                    // Reported as ad_end with the same fields as ad_close.
                    StatisticsReporter.reportProperties(
                        "ad_end", arrayOf(
                            "ad_source", "ad_id", "ad_type", "ad_scene",
                            "is_getmore", "ad_placement"
                        ),

                        AdReportHelper.getAdSource(adParams),
                        adParams.adId,
                        AdReportHelper.getAdType(adParams),
                        AdReportHelper.getAdScene(adParams),
                        AdReportHelper.getGetMoreFlag(adParams),
                        AdReportHelper.getStatisticCodeId(adData)
                    )
                }

                override fun onEcpmReceived(
                    adParams: AdSdkParams,
                    ecpmData: AdEcpmData,
                    adData: AdInfoBean
                ) {
                    // The ecpm value is sent unscaled as "value" to AppsFlyer, Firebase and
                    // AdRevenueReporter, and multiplied by 1000 for trackEcpm and ad_ecpm; e.g.
                    // 0.0025 becomes 2.5 there.
                    val adValue = ecpmData.ecpm
                    val adPlatform = AdReportHelper.getAdSource(adParams)
                    val adFormat = AdReportHelper.getAdType(adParams)
                    val adUnitId = adParams.adId ?: ""
                    val adUnitName = AdReportHelper.getStatisticCodeId(adData)
                    val adPlacement = AdReportHelper.getAdScene(adParams)

                    // 安全获取MaxAd相关信息（避免空指针异常）
                    var adSource: String? = adPlatform // 默认值
                    var adFormatFinal: String? = adFormat // 默认值
                    // With a MAX ad attached, its network name and format display name replace the
                    // SDK-level source and type, each falling back when null; without one, both
                    // stay equal to adPlatform and adFormat.
                    if (adData.maxAd != null) {
                        adSource =
                            if (adData.maxAd.networkName != null) adData.maxAd.networkName else adPlatform // 获取广告渠道名称，如FACEBOOK、Admob等
                        adFormatFinal =
                            adData.maxAd.format?.displayName ?: adFormat // 获取广告形式，如REWARDED、INTER等
                    }

                    // 1. 上报到AppsFlyer
                    val afParams: MutableMap<String?, Any?> = ArrayMap<String?, Any?>()
                    afParams.put("ad_platform", adPlatform) // 广告来源（SDK维度）
                    afParams.put("ad_source", adSource) // 广告渠道（Mediation维度）
                    afParams.put("ad_format", adFormatFinal) // 广告形式
                    afParams.put("ad_unit_name", adUnitName) // 广告单元ID
                    afParams.put("value", adValue.toString()) // 收益价值
                    afParams.put("currency", "USD") // 货币单位
                    AppsFlyerReporter.logEvent("ad_impression", afParams)


                    // 2. 上报到FireBase
                    val fbParams = Bundle()
                    fbParams.putString("ad_platform", adPlatform) // 广告来源（SDK维度）
                    fbParams.putString("ad_source", adSource) // 广告渠道（Mediation维度）
                    fbParams.putString("ad_format", adFormatFinal) // 广告形式
                    fbParams.putString("ad_unit_name", adUnitName) // 广告单元ID
                    fbParams.putDouble("value", adValue) // 收益价值
                    fbParams.putString("currency", "USD") // 货币单位
                    FirebaseReporter.logEvent("ad_impression", fbParams)


                    // 3. 上报到公司ecpm埋点
                    AdRevenueReporter.reportRevenue(
                        adValue,
                        adPlatform,
                        adFormat,
                        adUnitId,
                        adUnitName,
                        adPlacement
                    )


                    //通过sdk提供的方式上报
                    AdEventTracker.trackEcpm(
                        adParams.moduleId,
                        adParams.adId!!,
                        (adValue * 1000).toString(),
                        adParams.adSource!!,
                        adUnitName
                    )

                    StatisticsReporter.reportProperties(
                        "ad_ecpm", arrayOf(
                            "ad_source", "ad_id", "ad_type", "ad_scene",
                            "ad_ecpm", "ad_placement", "ad_source_inner"
                        ),
                        AdReportHelper.getAdSource(adParams),
                        adParams.adId,
                        AdReportHelper.getAdType(adParams),
                        AdReportHelper.getAdScene(adParams),
                        adValue * 1000,
                        AdReportHelper.getStatisticCodeId(adData),
                        AdReportHelper.getAdSourceInner(adData)
                    )
                }

                override fun onAdStatusChanged(
                    rewardVerified: Boolean,
                    adParams: AdSdkParams,
                    adData: AdInfoBean
                ) {
                    //把日志刷下
                    AppsFlyerReporter.flush()
                    // Every reward status change flushes queued AppsFlyer and Firebase events,
                    // whatever rewardVerified says.
                    FirebaseReporter.flush()
                }

                override fun onAdLoaded(ad: Any) {
                        /*
                          收益回传: Max广告的收益回传给MBridge
                         */
                        AppLogger.info(
                            "AdSdkApi",
                            "-------" + "MBridge数据回传-" + "-----广告类型------"
                        )

                        //获取AF的UID
                        var appsflyerId = ""
                        // The AppsFlyer UID is fetched for every loaded payload, before the type
                        // check.
                        run {
                            appsflyerId = AppsFlyerLib.getInstance()
                                .getAppsFlyerUID(WalkBoostApp.appContext)
                        }

                        // Only MaxAd payloads build an MBridge entity with the AppsFlyer UID. The
                        // log line above runs for every payload.
                        if (ad is MaxAd) {
                            //数据回传:Max广告的数据回传给MBridge
                            val entity =
                                MBridgeRevenueParamsEntityForMax(
                                    "AppsFlyer",
                                    appsflyerId
                                )
                            // The MAX ad's string form, its waterfall string, revenue and revenue
                            // precision are attached, then tracked with the app context.
                            entity.setMaxAdInfo(ad.toString(), ad.waterfall.toString())
                            entity.setMaxRevenueInfo(ad.revenuePrecision, ad.revenue)
                            MBridgeRevenueManager.track(WalkBoostApp.context, entity)

                            AppLogger.info(
                                "AdSdkApi",
                                "-------" + "MBridge数据回传-" + "-----广告类型：Applovin"
                            )
                        } else if (ad is AdValue) {
                        }
                }
            }

    /**
     * True when the user is VIP or the config's isAdFree is set; showRewardAd and showBannerAd
     * return without loading or notifying anyone when this is false.
     */
    fun isAdAvailable(): Boolean {
        val adConfig = AbTestManager.getInstance().getConfig(1001) as AdConfig
        val isVip = PurchaseManager.getInstance().isVip()
        return isVip || adConfig.isAdFree
    }

    fun loadAd(activity: Activity, unitId: Int, requestCode:Int, adListener: AdListener2?) {
        // A null listener is replaced by a default AdListener2, and requestCode becomes adScene.
        // No availability check and no ad_touch report happen on this path.
        val param = AdSdkParams(activity, adListener ?: AdListener2())
        param.moduleId = unitId
        param.adScene = requestCode
        AdSdkApi.getInstance().loadAd(param)
    }

    fun loadAdForUser(activity: Activity, requestCode:Int, adListener: AdListener2){
        // Non-VIP users load premiumInterstitialAdId (6001) and VIP users load defaultAdId (1001);
        // showAdIfReady splits the same way, so it shows the unit that was loaded here.
        if(!PurchaseManager.getInstance().isVip()){
            loadAd(activity,premiumInterstitialAdId,requestCode,adListener)
        }else{
            loadAd(activity,defaultAdId,requestCode, adListener)
        }
    }

    fun recordInterstitialShown() {
        // Call after an interstitial is shown; canShowInterstitial reads both the time and the
        // incremented count.
        SpHelper.putLong("boost_innerad_show_time",System.currentTimeMillis())
        SpHelper.putInt(
            "boost_innerad_show_num",
            SpHelper.getInt("boost_innerad_show_num", 0) + 1
        )
    }

    fun setAdShowing(show: Boolean) {
        adShowing = show
    }

    fun showRewardAd(
        activity: Activity, unitId: Int,
        adScene: Int, adListener: AdListener2? = null, isGetMore: Boolean = false
    ) {
        if (!isAdAvailable()) {
            return
        }
        // AdCallback, built with isGetMore, forwards each SDK event to the optional adListener
        // under a different method name.
        val param: AdSdkParams = AdSdkParams(activity, object : AdCallback(isGetMore) {
            override fun onAdLoaded(adInfoBean: AdInfoBean) {
                adListener?.onAdInfoReady(adInfoBean)
            }

            override fun onAdError(errorCode: Int, errorMessage: String?) {
                adListener?.onAdFail(errorCode, errorMessage)
            }

            override fun onAdOpened(adInfoBean: AdInfoBean) {
                adListener?.onAdShow(adInfoBean)
            }

            override fun onAdRewarded(rewardVerified: Boolean, adInfoBean: AdInfoBean) {
                adListener?.onAdStatusChanged(rewardVerified, adInfoBean)
            }

            // The show is issued from inside the ready callback, so one showRewardAd call both
            // loads and shows; a destroyed activity skips the show, but the super result is still
            // returned.
            override fun onAdReadyToShow(adInfoBean: AdInfoBean): Boolean {
                if (!activity.isDestroyed()) {
                    AdSdkApi.getInstance().showSdkAd(unitId, activity)
                }
                return super.onAdReadyToShow(adInfoBean)
            }

            override fun onAdCompleted(adInfoBean: AdInfoBean) {
                super.onAdCompleted(adInfoBean)
                AppLogger.debug("AdSdkApi", "type-----:" + adInfoBean.adSdkParams?.adType)
                AppLogger.debug(
                    "AdSdkApi",
                    "type-----:" + (adInfoBean.adSdkParams?.adType === AdType.REWARD)
                )
                // The daily count advances only for reward ads that AdReportHelper reports as
                // completed. The read resets a new day first, then the time is saved; e.g. count 2
                // from yesterday reads as 0 and 1 is stored.
                if (adInfoBean.adSdkParams?.adType === AdType.REWARD) {
                        if (AdReportHelper.isRewardCompleted(adInfoBean)) {
                            writeRewardShowCount(readRewardShowCount() + 1)
                            saveRewardShowTime(TimeUtils.now())
                        }
                }
                // Forwarded on every completion, rewarded or not, after the count bookkeeping.
                adListener?.onAdDismiss(adInfoBean)
            }
        })

        // The same unitId is used for loading here and for showSdkAd in the callback above.
        param.moduleId = unitId
        param.adScene = adScene

        //上报广告点击情况
        trackAdTouch(param)
        AdSdkApi.getInstance().loadAd(param)
    }

    fun showBannerAd(
        activity: Activity,
        adContainer: ViewGroup, adScene: Int, isNative: Boolean, isGetMore: Boolean = false
    ) {
        if (!isAdAvailable()) return
        val param: AdSdkParams = AdSdkParams(activity, object : AdCallback(isGetMore) {
            override fun onAdReadyToShow(adInfoBean: AdInfoBean): Boolean {
                // Shown only while the activity is alive and the container is attached to a window
                // (its token is non-null); otherwise the loaded ad is not placed.
                if (!activity.isDestroyed() && adContainer.getWindowToken() != null) {
                    AdSdkApi.getInstance()
                        .showSdkNativeAd(getBannerAdId(), activity, adContainer, isNative)
                }
                return super.onAdReadyToShow(adInfoBean)
            }
        })
        // The field is read here, while the show path calls getBannerAdId. Both return the same
        // value.
        param.moduleId = bannerAdId
        param.adScene = adScene

        //上报广告点击情况开始
        trackAdTouch(param)
        AdSdkApi.getInstance().loadAd(param)
    }

    /**
     * Loads the unit and shows it once loaded, like showRewardAd.
     */
    fun showAd(activity: Activity, unitId: Int, adScene: Int, adListener: AdListener2) {
        // Passes isGetMore as false, so the listener receives the same forwarded events as a
        // showRewardAd call.
        showRewardAd(activity, unitId, adScene, adListener)
    }

    fun showNativeAd(activity: Activity, adContainer: ViewGroup, adScene: Int, isNative: Boolean) {
        // Shows under bannerAdId with isGetMore false; the native or banner choice is left to
        // showSdkNativeAd.
        showBannerAd(activity, adContainer, adScene, isNative)
    }

    fun showAdIfReady(activity: Activity): Boolean {
        // Returns showSdkAd's result directly, without the isAdAvailable check that the show paths
        // apply.
        return if(!PurchaseManager.getInstance().isVip()){
            AdSdkApi.getInstance().showSdkAd(premiumInterstitialAdId, activity)
        }else{
            AdSdkApi.getInstance().showSdkAd(defaultAdId, activity)
        }
    }
}
