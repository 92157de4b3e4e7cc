/*
 * Loads, caches and shows ads per module id. loadAd is the entry point: it queues requests until
 * remote config is ready, folds repeat requests for a module already loading into the pending
 * request, and serves a still-valid cached ad. Otherwise it marks the module as loading and calls
 * loadAdSources. That method tries each configured source in order on the Main dispatcher,
 * suspending in loadAdInternal until ResumableAdCallback resumes with an AdInfoBean or an
 * AdException. A loaded bean is put into adCache by the callback and later removed by takeCachedAd
 * when one of the show methods displays it. All bookkeeping lives in plain HashMap/ArrayList
 * fields with no locking.
 */
package ad.sdk

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.ads.AdFactory
import app.ads.AdShowControl
import bean.AdEcpmData
import adbean.AdInfoBean
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import params.AdSdkParams
import config.RemoteConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import util.AdException
import log.AdLog
import util.AdTimer
import util.AppForegroundChecker
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Used as a process-wide singleton through getInstance; the init block ties config readiness to
 * this one instance.
 */
class AdSdkApi {

    //广告缓存
    private val adCache = HashMap<Int, AdInfoBean>()
    /**
     * Module ids with a load in progress. loadAd checks it to avoid a second load, and isLoading
     * reads it. Entries are cleared on success, on missing config, on timeout, or when every
     * source fails.
     */
    private val loadingModuleIds = ArrayList<Int>()
    /**
     * The request that started the current load of each module. Later callers for the same module
     * are attached to it.
     */
    private val pendingRequests = HashMap<Int, AdSdkParams>()
    /**
     * Requests made before remote config was ready. onRemoteConfigReady replays them, or the
     * config-wait timer fails them.
     */
    private val waitingRequests = ArrayList<AdSdkParams>()
    /**
     * One shared config-wait timer, recreated only when null or finished. Requests queued at 0 s
     * and 20 s therefore both fail at the 30 s mark set by the first one.
     */
    var timeoutTimer: AdTimer? = null
        private set

    companion object {
        lateinit var context: Context
        /**
         * Timeout used by both the config-wait timer and the per-load timer; 30 * 1000 gives 30
         * 000 ms.
         */
        var timeoutMillis = 30 * 1000L
            private set
        var taCallback: TaCallback? = null
        var remoteConfig: FirebaseRemoteConfig? = null

        @JvmStatic
        fun init(context: Context, taCallback: TaCallback, firebase: FirebaseRemoteConfig) {
            this.context = context
            this.taCallback = taCallback
            this.remoteConfig = firebase
        }

        @JvmStatic
        fun setDebug(isDebug: Boolean) {
            AdLog.setDebug(isDebug)
        }

        @JvmStatic
        fun getInstance() = InstanceHolder.getInstance()
    }

    /**
     * The instance is created when this holder class is first initialized, so JVM class
     * initialization ensures it is constructed once.
     */
    class InstanceHolder {
        companion object {
            private val INSTANCE: AdSdkApi = AdSdkApi()
            fun getInstance() = INSTANCE
        }
    }

    init {
        // Registered with observeForever and never removed, so the observer lives as long as the
        // singleton.
        RemoteConfigRepository.readyState().observeForever { onRemoteConfigReady(it) }
    }

    /**
     * A false value is ignored and the queue stays as it is. The config-wait timer is not
     * cancelled here; when it fires it fails only requests queued after this flush.
     */
    private fun onRemoteConfigReady(ready: Boolean) {
        if (ready) {
            waitingRequests.forEach {
                // Readiness is now true, so loadAd goes past the queueing branch into the
                // duplicate, cache and load path.
                loadAd(it)
                AdLog.info("AdSdkApi", "获取配置成功请求广告" + it.moduleId)
            }
            waitingRequests.clear()
        }
    }

    // 失败时以 AdException 作为结果返回，而不是抛出
    private suspend fun loadAdInternal(requestParam: AdSdkParams) = suspendCoroutine<Any> { cont ->
        val adSource = requestParam.adSource
        val adType = requestParam.adType
        // loadAdSources copies source and type from each config entry before calling this; if
        // either is null, the result is error 1003.
        if (adSource != null && adType != null) {
            // The factory is picked by source and the ad by type; an unknown value for either also
            // resumes with 1003.
            val adFactory: AdFactory? = AdFactory.createFactory(adSource)
            if (adFactory != null) {
                adFactory.createAd(adType)?.let {
                    try {
                        // The ad reports through the callback, which resumes only from
                        // onAdInfoReady or onAdFail. Until then the caller stays suspended while
                        // the load timer in loadAdSources runs on its own. An AdException thrown
                        // here resumes at once.
                        it.onAdEvent(requestParam, createCallback(requestParam, cont))
                    } catch (e: AdException) {
                        cont.resume(e)
                    }
                } ?: cont.resume(AdException(1003, "[mModuleId:${requestParam.moduleId}] -- 不支持此广告类型：$adType", requestParam.moduleId.toString()))
            } else {
                cont.resume(AdException(1003, "[mModuleId:${requestParam.moduleId}] -- 不支持此广告源：$adSource", requestParam.moduleId.toString()))
            }
        } else {
            cont.resume(AdException(1003, "[mModuleId:${requestParam.moduleId}] -- 广告源和广告类型不能为空", requestParam.moduleId.toString()))
        }
    }

    /**
     * A fresh callback is made for each source attempt, so each continuation belongs to exactly
     * one attempt.
     */
    private fun createCallback(adSdk: AdSdkParams, cont: Continuation<Any>): ResumableAdCallback {
        return ResumableAdCallback(params = adSdk, api = this, cont = cont)
    }

    /**
     * Forwards display events to the optional taCallback and to the request's own callback. Only
     * onAdInfoReady and onAdFail resume the continuation, which lets the source loop move to the
     * next source or stop.
     */
    class ResumableAdCallback(
        private val params: AdSdkParams,
        private val api: AdSdkApi,
        private val cont: Continuation<Any>,
    ) : AdListener2() {
        override fun onAdShow(adInfoBean: AdInfoBean) {
            taCallback?.onAdShow(params, adInfoBean)
            params.callback.onAdShow(adInfoBean)
        }

        override fun onAdClick(adInfoBean: AdInfoBean) {
            params.callback.onAdClick(adInfoBean)
            taCallback?.onAdClick(params, adInfoBean)
        }

        override fun onAdClose() {
            params.callback.onAdClose()
        }

        override fun onAdImpression(adInfoBean: AdInfoBean) {
            taCallback?.onAdImpression(params, adInfoBean)
            params.callback.onAdImpression(adInfoBean)
        }

        /**
         * The request's callback is not told here. A single source failure only moves the loop to
         * the next source; the app hears of failure when all sources fail or the load times out.
         */
        override fun onAdFail(statusCode: Int, errorMessage: String?) {
            AdLog.debug("AdSdkApi", "onAdFail moduleId = ${params.moduleId} ,statusCode = ${statusCode}")
            cont.resume(AdException(statusCode, "[mModuleId:${params.moduleId}] -- errorCode: ${statusCode}, errorMsg: ${errorMessage}", params.moduleId.toString()))
        }

        override fun onEcpmReceived(
            ecpmData: AdEcpmData,
            adInfoBean: AdInfoBean
        ) {
            params.callback.onEcpmReceived(ecpmData, adInfoBean)
            taCallback?.onEcpmReceived(params, ecpmData, adInfoBean)
        }

        override fun onAdLoaded(ad: Any) {
            taCallback?.onAdLoaded(ad)
        }

        override fun onAdStatusChanged(rewardVerified: Boolean, adInfoBean: AdInfoBean) {
            taCallback?.onAdStatusChanged(rewardVerified, params, adInfoBean)
            params.callback.onAdStatusChanged(rewardVerified, adInfoBean)
        }

        /**
         * Caches the bean and clears the in-flight state before resuming, so a loadAd for the same
         * module that arrives afterward is served from the cache.
         */
        override fun onAdInfoReady(adInfoBean: AdInfoBean): Boolean {
            AdLog.debug("AdSdkApi", "onAdInfoFinish moduleId = ${params.moduleId}")
            taCallback?.onAdInfoReady(params, adInfoBean)
            api.adCache[params.moduleId] = adInfoBean
            api.loadingModuleIds.remove(params.moduleId)
            api.pendingRequests.remove(params.moduleId)
            cont.resume(adInfoBean)
            return true
        }

        override fun onAdDismiss(adInfoBean: AdInfoBean) {
            taCallback?.onAdDismiss(params, adInfoBean)
            params.callback.onAdDismiss(adInfoBean)
        }
    }

    /**
     * Callback for preload requests: it logs and otherwise leaves handling to AdListener2.
     */
    class PreloadAdCallback(val moduleId: Int) : AdListener2() {
        override fun onAdFail(statusCode: Int, errorMessage: String?) {
            AdLog.error("AdSdkApi", "preloadad---------onFail----" + moduleId)
            super.onAdFail(statusCode, errorMessage)
        }

        override fun onAdInfoReady(adInfoBean: AdInfoBean): Boolean {
            // The module id is read from the bean's params, which may be null, so the log can
            // print null.
            val requestParam: AdSdkParams? = adInfoBean.adSdkParams
            AdLog.error("AdSdkApi", "preloadad---------success----" + requestParam?.moduleId)
            return super.onAdInfoReady(adInfoBean)
        }
    }

    fun reportAdData(context: Context, moduleId: Int, adData: JSONObject) {
        RemoteConfigRepository.report(context, moduleId, adData)
    }

    /**
     * Returns and removes the cached ad. If nothing is cached it returns null. If the bean has no
     * ad it returns null but leaves the bean in the cache. If the bean is invalid it removes it
     * and returns null. If the bean is valid it removes it and returns it, so each bean is handed
     * out once.
     */
    fun takeCachedAd(moduleId: Int): AdInfoBean? {
        val adInfoBean: AdInfoBean? = adCache[moduleId]
        if (adInfoBean != null) {
            if (adInfoBean.getAd() == null) {
                return null
            }
            if (!adInfoBean.isValid()) {
                adCache.remove(moduleId)
                return null
            }
        }
        adCache.remove(moduleId)
        return adInfoBean
    }

    /**
     * Makes the same checks as takeCachedAd but never removes anything.
     */
    fun hasCachedAd(moduleId: Int): Boolean {
        val adInfoBean: AdInfoBean? = adCache[moduleId]
        if (adInfoBean != null) {
            if (adInfoBean.getAd() == null) {
                return false
            }
            if (!adInfoBean.isValid()) {
                return false
            }
            return true
        }
        return false
    }

    fun isLoading(moduleId: Int): Boolean {
        return loadingModuleIds.contains(moduleId)
    }

    /**
     * loadAd has already marked the module as loading. A missing config undoes that mark and fails
     * the request with 1002 straight away, before any coroutine starts.
     */
    fun loadAdSources(requestParam: AdSdkParams) {
        val configList = RemoteConfigRepository.configsFor(requestParam.moduleId.toString())
        if (configList == null) {
            loadingModuleIds.remove(requestParam.moduleId)
            pendingRequests.remove(requestParam.moduleId)
            val str = "[mModuleId:${requestParam.moduleId}] -- RemoteConfig配置为空或已下线"
            AdLog.error("AdSdkApi", str)
            requestParam.callback.onAdFail(1002, "RemoteConfig配置为空或已下线")
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            // A separate timer for each load, distinct from the shared config-wait timer.
            val adTimer = AdTimer()
            adTimer.start(timeoutMillis, object : AdTimer.AdTimerCallback() {
                // On timeout the app gets 1004 and the module is freed for a new loadAd, but the
                // source loop keeps going. A later success still fills adCache through
                // ResumableAdCallback.
                override fun onTimeOut() {
                    GlobalScope.launch(Dispatchers.Main) {
                        val str = "[mModuleId:${requestParam.moduleId}] -- load ad timeout"
                        AdLog.error("AdSdkApi", str)
                        requestParam.callback.onAdFail(1004, "load ad timeout")
                        taCallback?.onAdFail(1004, str, requestParam)
                        loadingModuleIds.remove(requestParam.moduleId)
                        pendingRequests.remove(requestParam.moduleId)
                        adTimer.cancel()
                    }
                }
            })

            var loadSuccessAdInfoBean: AdInfoBean? = null
            // Configs are tried in list order, and disabled ones are skipped. Given A failing, B
            // disabled and C loading, A is tried, B skipped, C tried, then the loop breaks. Each
            // attempt overwrites fields on the same requestParam object.
            for (config in configList) {
                requestParam.adSource = config.adSource
                requestParam.adType = config.adType
                requestParam.adId = config.sourceId
                requestParam.weight = config.weight
                if (config.enabled) {
                    taCallback?.onAdStart(requestParam)
                    AdLog.info("AdSdkApi","[mModuleId:${config.moduleId}] -- 开始加载广告源：${config.adSource}， 广告类型：${config.adType}")
                    val loadAdInternalResult = loadAdInternal(requestParam)
                    // An AdException moves on to the next source, and an AdInfoBean ends the loop.
                    // Any other value is ignored.
                    if (loadAdInternalResult is AdException) {       //加载失败
                        AdLog.error("AdSdkApi", loadAdInternalResult.errorMessage)
                    } else if (loadAdInternalResult is AdInfoBean) {   //加载成功
                        loadSuccessAdInfoBean = loadAdInternalResult
                        break
                    }
                }
            }
            // The bean is already in adCache at this point; the app callback fires only if the
            // timer has not finished.
            if (loadSuccessAdInfoBean != null) {  //有一个广告源加载成功了
                if (!adTimer.isFinished()) {
                    adTimer.cancel()
                    requestParam.callback.onAdInfoReady(loadSuccessAdInfoBean)
                } else {
                    val str = "[mModuleId:${requestParam.moduleId}] -- 已经超时不回调加载成功"
                    AdLog.error("AdSdkApi", str)
                }
            } else {    //加载没有一个成功
                val str = "[mModuleId:${requestParam.moduleId}] -- 所有广告源加载失败"
                AdLog.error("AdSdkApi", str)
                if (!adTimer.isFinished()) {
                    adTimer.cancel()
                    requestParam.callback.onAdFail(-1, str)
                } else {
                    AdLog.error("AdSdkApi","[mModuleId:${requestParam.moduleId}] -- 已经超时不回调失败")
                }
                // Tracking gets 1001 even after a timeout, while the app callback gets -1 and only
                // when the load has not timed out.
                taCallback?.onAdFail(1001, str, requestParam)
                // After a timeout a newer load of the module may be running; its state stays.
                if (pendingRequests[requestParam.moduleId] === requestParam) {
                    loadingModuleIds.remove(requestParam.moduleId)
                    pendingRequests.remove(requestParam.moduleId)
                }
            }
        }
    }

    fun loadAd(requestParam: AdSdkParams) {
        val isRemoteConfigReady = RemoteConfigRepository.readyState().value
        // Only an explicit false queues the request; a null readiness value falls through and
        // loads as if ready.
        if (isRemoteConfigReady == false) {
            AdLog.info("AdSdkApi", "配置为空等待获取配置" + requestParam.moduleId)
            waitingRequests.add(requestParam)
            //开始倒计时，超时不再等待
            if (timeoutTimer == null || timeoutTimer!!.isFinished()) {
                timeoutTimer = AdTimer()
                // Fires on the Main dispatcher, fails every queued request with 1004 and empties
                // the queue.
                timeoutTimer!!.start(timeoutMillis, object : AdTimer.AdTimerCallback() {
                    override fun onTimeOut() {
                        GlobalScope.launch(Dispatchers.Main) {
                            waitingRequests.forEach {
                                val str = "[mModuleId:${it.moduleId}] -- load 配置为空等待获取配置 timeout"
                                AdLog.error("AdSdkApi", str)
                                it.callback.onAdFail(1004, "load ad timeout")
                            }
                            timeoutTimer?.cancel()
                            waitingRequests.clear()
                        }
                    }
                })
            }
            return
        }

        if (loadingModuleIds.contains(requestParam.moduleId)) {
            AdLog.info("AdSdkApi", "正在加载模块" + requestParam.moduleId + "------入口" + requestParam.entrance)
            // Entrance 100 marks a preload (see preloadAllAd). A repeat preload is dropped, while
            // any other caller's callback is handed to attach on the request already loading.
            if (requestParam.entrance != 100) {
                val prev = pendingRequests[requestParam.moduleId]
                prev?.attach(requestParam.callback, requestParam.entrance)
            }
            return
        }
        val cachedAd: AdInfoBean? = adCache[requestParam.moduleId]
        // A cache hit leaves the bean in adCache, passes the new callback to attach on the bean's
        // params, and reports ready at once.
        if (cachedAd != null && cachedAd.isValid() && cachedAd.getAd() != null) {
            AdLog.info("AdSdkApi", "缓存模块" + requestParam.moduleId)
            cachedAd.adSdkParams?.attach(requestParam.callback, requestParam.entrance)
            requestParam.callback.onAdInfoReady(cachedAd)
            return
        }
        // Marked as loading before loadAdSources so that calls arriving meanwhile take the
        // duplicate branch.
        loadingModuleIds.add(requestParam.moduleId)
        pendingRequests[requestParam.moduleId] = requestParam
        AdLog.info("AdSdkApi", "开始加载模块" + requestParam.moduleId + "------入口" + requestParam.entrance)
        loadAdSources(requestParam)
    }

    /**
     * 预缓存广告
     * */
    fun preloadAllAd(activity: Activity, moduleIds: Array<Int>) {
        // Each module gets its own request and PreloadAdCallback with entrance 100, so a module
        // already loading is skipped.
        GlobalScope.launch(Dispatchers.Main) {
            for (moduleId in moduleIds) {
                val requestParam = AdSdkParams(activity, PreloadAdCallback(moduleId))
                requestParam.moduleId = moduleId
                requestParam.entrance = 100
                loadAd(requestParam)
            }
        }
    }

    /**
     * Shows an ad only while the app is in the foreground. takeCachedAd removes the bean, so the
     * same ad is not shown twice. Returns whether a bean was passed to AdShowControl.
     */
    fun showSdkAd(
        moduleId: Int, activity: Activity, splashContainer: ViewGroup? = null,
    ): Boolean {
        val applicationContext = activity.applicationContext
        if (!AppForegroundChecker.isForeground(applicationContext)) {
            AdLog.debug("AdSdkApi", "showSdkAd---应用不在前台不展示 --------- ${moduleId}------")
            return false
        }
        val cachedAd: AdInfoBean? = takeCachedAd(moduleId)
        AdLog.debug("AdSdkApi", "showSdkAd --------- ${moduleId}--------${cachedAd}")
        if (cachedAd != null) {
            AdShowControl.show(cachedAd, activity, splashContainer)
            return true
        }
        return false
    }

    /**
     * The same take-and-show flow for container ads, without the foreground check.
     */
    fun showSdkNativeAd(
        moduleId: Int,
        activity: Activity,
        container: ViewGroup,
        forceClose: Boolean,
    ): Boolean {
        val cachedAd: AdInfoBean? = takeCachedAd(moduleId)
        AdLog.debug("AdSdkApi", "showSdkNativeAd --------- ${moduleId}--------${cachedAd}")
        if (cachedAd != null) {
            AdShowControl.showInContainer(cachedAd, activity, container, forceClose)
            return true
        }
        return false
    }
}
