/*
 * Runs the app's launch screen. On first run it shows a terms-and-privacy consent panel and moves
 * on only when the box is ticked; on later runs it goes straight to the splash panel. The splash
 * panel combines four readiness flags (splash ad loaded, remote config received, countdown
 * expired, GDPR ready) into one result. Once GDPR is ready it starts ad loading and the countdown.
 * The first true result leads to gotoNext, which shows the ad or opens the next screen. Analytics
 * events are reported at each stage.
 */
package step.counter.walkboost.android.splash

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import ad.sdk.AdListener2
import ad.sdk.AdSdkApi

import app.ads2.BoostAdManager

import analytics.StatisticsReporter

import adbean.AdInfoBean

import kotlinx.android.synthetic.main.boost_splash_activity_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import abtest.AbTestManager
import config.AdConfig
import gdpr.GdprConsentManager
import gdpr.GdprState

import review.ReviewModeManager

import utils.AppContextHolder
import utils.AppLogger
import util.SpHelper

import step.counter.walkboost.android.R
import step.counter.walkboost.android.WalkBoostApp
import step.counter.walkboost.android.examine.ExamineMainActivity
import step.counter.walkboost.android.main.BoostMainActivity
import step.counter.walkboost.android.main.common.BoostBaseActivity
import step.counter.walkboost.android.main.home.BoostWebViewActivity

import utils.NetworkUtils

class BoostSplashActivity : BoostBaseActivity(), AbTestManager.ConfigRetrievedListener {

    val TAG = "BoostSplashActivity"

    /**
     * Set when the splash panel appears; zero means the user never got past the consent panel. It
     * is the base for elapsed-second reports and decides in onDestroy whether the first-run flag
     * is cleared.
     */
    var mStartTime: Long = 0

    /**
     * Sampled once in onCreate and used only in reports: remark 6 in gotoNext and "1"/"2" in
     * app_startpage_show.
     */
    var isNetWorkOk = true

    /**
     * Guards gdprReadyStart so that ad loading, the countdown and preloading start once per
     * activity.
     */
    var hasStart = false

    /**
     * Set by goMainActivity before navigating, so any later gotoNext call returns without starting
     * a second screen.
     */
    var hasInMain = false

    private var mCountDownTimer: CountDownTimer? = null

    /**
     * Set by SplashResultCollector on the first true result, because the combined result can turn
     * true more than once.
     */
    var hasCollectResult = false

    /** The wait for the states below; it never ends by itself, so onDestroy cancels it. */
    private var resultJob: Job? = null

    /**
     * Each of these three flags starts false and in this class is only ever set to true: by
     * onConfigRetrieved, by adSdkListener.onAdInfoReady and by SplashCountdownTimer.onFinish.
     */
    val isFirebaseReady = MutableStateFlow<Boolean>(false)

    val isAdLoadReady = MutableStateFlow<Boolean>(false)

    val isAdTimeout = MutableStateFlow<Boolean>(false)

    /**
     * Adds an underline, a colour span and a clickable WebLinkSpan over the first occurrence of
     * text. For example, text "Terms" in "Read Terms now" gives start 5 and end 10. Empty content
     * or absent text leaves ssb unchanged.
     */
    private fun setProtocolUrlSpan(ssb: SpannableString, text: String, url: String) {
        val contentStr = ssb.toString()
        if (contentStr.isEmpty()) {
            return
        }
        val start = contentStr.indexOf(text)
        val end = start + text.length
        if (start == -1) {
            return
        }
        val underlineSpan = UnderlineSpan()
        ssb.setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.splash_privacy)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val linkSpan = WebLinkSpan(url)
        ssb.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    //拼接协议文本，为用户协议和隐私政策加上可点击链接
    private fun showProtocolText() {
        val privacyText = this.resources.getString(R.string.privacy_policy)
        val userText = this.resources.getString(R.string.user_agreement)
        // The same two strings are then searched for in the result, so each link covers the first
        // place its text appears.
        val contentText = String.format(
            this.resources.getString(R.string.user_agreement_content),
            userText,
            privacyText
        )
        val contentSpanStr = SpannableString(contentText)
        setProtocolUrlSpan(contentSpanStr, userText, AppContextHolder.getUserAgreement())
        setProtocolUrlSpan(contentSpanStr, privacyText, AppContextHolder.getPrivacyPolicy())

        user_agreement_tv.text = contentSpanStr
        // Without LinkMovementMethod the TextView does not pass taps to the URL spans.
        user_agreement_tv.movementMethod = LinkMovementMethod.getInstance()
        user_agreement_tv.requestLayout()
    }

    /**
     * Opens the link in BoostWebViewActivity, passing it as the "boost_url" extra. It does not use
     * the default URLSpan behaviour. A missing activity is silently ignored.
     */
    class WebLinkSpan(url: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            val context = widget.context
            val intent = Intent(context, BoostWebViewActivity::class.java)
            if (context !is Activity) {
                //context startActivity use NEW_TASK flag
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("boost_url", url)
            try {
                context.startActivity(intent)
            } catch (activityNotFound: ActivityNotFoundException) {
                //ignore
            }

        }
    }


    /**
     * Called from the combine block in showSplashView, which runs on a background dispatcher. The
     * body switches to Main for the listener registration, the ad load, the countdown that touches
     * progress_bar, and the preloading of interstitial, banner and reward ads.
     */
    fun gdprReadyStart() {
        if (hasStart) {
            return
        }
        hasStart = true
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                AbTestManager.getInstance().addListener(this@BoostSplashActivity)
                loadSplashAd()
                startCutdown()
                AdSdkApi.getInstance().preloadAllAd(
                    this@BoostSplashActivity,
                    arrayOf(
                        BoostAdManager.getInterstitialAdId(),
                        BoostAdManager.getBannerAdId(),
                        BoostAdManager.getRewardAdId()
                    )
                )
            }
        }
    }

    //ABTest回调
    override fun onConfigRetrieved() {
        //firebase远程配置成功，加载广告
        isFirebaseReady.value = true
        // A second load request is made after the remote config arrives, in addition to the one in
        // gdprReadyStart.
        loadSplashAd()
    }

    /**
     * Ignores false results. The first true result schedules gotoNext on the main thread;
     * hasCollectResult blocks later ones, such as timeout firing after the ad already loaded.
     */
    class SplashResultCollector(val activity: BoostSplashActivity) :
        FlowCollector<Boolean> {
        override suspend fun emit(result: Boolean) {
            if (result) {
                if (!activity.hasCollectResult) {
                    activity.hasCollectResult = true
                    GlobalScope.launch(Dispatchers.Main) {
                        activity.gotoNext()
                    }
                }
            }
        }
    }

    //跳转至首页
    fun goMainActivity() {
        hasInMain = true
        if (ReviewModeManager.instance.isReviewPassed()) {
            BoostMainActivity.start(this@BoostSplashActivity, isFirstRun)
        } else {
            ExamineMainActivity.start(this@BoostSplashActivity)
        }
        finish()
    }

    /**
     * Either shows the loaded splash ad, leaving navigation to onAdDismiss, or goes straight to
     * the next screen.
     */
    fun gotoNext() {
        //已经进入首页
        if (hasInMain) {
            return
        }
        val abConfig = AbTestManager.getInstance().getConfig(1001) as AdConfig
        //广告已加载且显示成功，等待广告关闭
        val adShown = isAdLoadReady.value &&
                (isFirstRun && abConfig.firstRunEnabled || abConfig.enabled) &&
                BoostAdManager.showAdIfReady(this)
        if (!adShown) {
            goMainActivity()
        }
        //广告加载失败或超时，进入app，埋点上报
        if (isAdTimeout.value) {
            val loadFail = if (!isNetWorkOk) 6 else
                if (!isFirebaseReady.value) 3 else if (!isAdLoadReady.value) 2 else 0
            StatisticsReporter.reportObjEntranceTab(
                "app_startpage_end",
                ((System.currentTimeMillis() - mStartTime) / 1000).toString(),
                if (isFirstRun) "1" else "2",
                loadFail.toString()
            )
        }
    }

    /**
     * Read from SpHelper on every access, defaulting to true, so it stays true for this whole
     * launch until onDestroy writes false.
     */
    var isFirstRun: Boolean //首次启动
        get() {
            return SpHelper.getBoolean("boost_user_firstrun", true)
        }
        set(value) {
            SpHelper.putBoolean("boost_user_firstrun", value)
        }

    //广告加载
    fun loadSplashAd() {
        //首次启动
        BoostAdManager.loadAdForUser(
            this@BoostSplashActivity,
            if (isFirstRun) 1 else 2,
            adSdkListener
        )
    }

    /**
     * Reports and navigation happen on dismissal. The remark is "-1" when the ad closed before the
     * countdown ended and "5" after it.
     */
    val adSdkListener = object : AdListener2() {
        override fun onAdInfoReady(adInfoBean: AdInfoBean): Boolean {
            //广告加载到数据后，通知完成状态
            isAdLoadReady.value = true
            return super.onAdInfoReady(adInfoBean)
        }

        //广告展示完成，跳转至主界面
        override fun onAdDismiss(adInfoBean: AdInfoBean) {
            if (!isAdTimeout.value) {
                StatisticsReporter.reportObjEntranceTab(
                    "app_startpage_end",
                    ((System.currentTimeMillis() - mStartTime) / 1000).toString(),
                    if (isFirstRun) "1" else "2",
                    "-1"
                )
            } else {
                StatisticsReporter.reportObjEntranceTab(
                    "app_startpage_end",
                    ((System.currentTimeMillis() - mStartTime) / 1000).toString(),
                    if (isFirstRun) "1" else "2",
                    "5"
                )
            }
            goMainActivity()
            super.onAdDismiss(adInfoBean)
        }

    }

    /**
     * Ticks about every 16 ms and sets the bar to elapsed milliseconds. For example, 15000 total
     * with 9000 remaining gives progress 6000. onFinish marks the timeout, which makes the
     * combined result true.
     */
    class SplashCountdownTimer(
        private val totalTime: Long,
        private val activity: BoostSplashActivity
    ) : CountDownTimer(totalTime, 16L) {
        override fun onFinish() {
            activity.isAdTimeout.value = true
        }

        override fun onTick(millisUntilFinished: Long) {
            activity.progress_bar.progress = (totalTime - millisUntilFinished).toInt()
        }
    }

    /**
     * The bar's max equals the total milliseconds (15000 on first run, 10000 otherwise), so a full
     * bar coincides with the timeout.
     */
    fun startCutdown() {
        val totalTime =
            if (isFirstRun) 15000L else 10000L
        progress_bar.max = totalTime.toInt()
        mCountDownTimer = SplashCountdownTimer(totalTime, this)
        mCountDownTimer?.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.boost_splash_activity_layout)

        // Sampled only once; later network changes do not update it.
        isNetWorkOk = NetworkUtils.isNetworkConnected(WalkBoostApp.instance)

        //首次启动
        if (isFirstRun) {
            // The third argument marks the launch type, "1" for first run and "2" otherwise, with
            // SIM and VPN state alongside.
            StatisticsReporter.reportObjEntranceTab(
                "app_start",
                if (NetworkUtils.hasSim(WalkBoostApp.instance)) "有SIM卡" else "无SIM卡",
                "1",
                if (NetworkUtils.isVpnConnected(WalkBoostApp.instance)) "已连接VPN" else "未连接VPN"
            )
            StatisticsReporter.reportObjEntranceTab(
                "app_startpage_show",
                if (isNetWorkOk) "1" else "2",
                "1"
            )
            //第一次启动显示协议界面
            showPrivacyView()
        } else {
            StatisticsReporter.reportObjEntranceTab(
                "app_start",
                if (NetworkUtils.hasSim(WalkBoostApp.instance)) "有SIM卡" else "无SIM卡",
                "2",
                if (NetworkUtils.isVpnConnected(WalkBoostApp.instance)) "已连接VPN" else "未连接VPN"
            )
            StatisticsReporter.reportObjEntranceTab(
                "app_startpage_show",
                if (isNetWorkOk) "1" else "2",
                "2"
            )
            showSplashView()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The first-run flag is cleared only here, so every check during this launch still sees
        // the first-run value, and only once the splash has shown, that is once the user agreed.
        if (mStartTime > 0) isFirstRun = false
        // Stops config callbacks, timer ticks and the endless combine job from reaching this
        // finished activity.
        AbTestManager.getInstance().removeListener(this)
        mCountDownTimer?.cancel()
        resultJob?.cancel()
    }

    /**
     * The agree button proceeds only when the checkbox is ticked. Otherwise it shakes ll_privacy
     * vertically: each 100 ms run goes one full cycle down and back, repeated 4 times, for 5 runs
     * in all. Both outcomes are reported, "1" or "2".
     */
    fun showPrivacyView() {
        showProtocolText()
        findViewById<ConstraintLayout>(R.id.boost_splash_layout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.boost_privacy_layout).visibility = View.VISIBLE
        ab_agree_btn.setOnClickListener {
            if (checkbox_privacy.isChecked) {
                StatisticsReporter.reportEntrance("app_startpage_inter", "1")
                showSplashView()
            } else {
                StatisticsReporter.reportEntrance("app_startpage_inter", "2")

                val translateAnimation = TranslateAnimation(
                    0f,
                    0f,
                    0f,
                    this@BoostSplashActivity.resources.getDimension(R.dimen.privaty_anim)
                )
                translateAnimation.duration = 100
                translateAnimation.interpolator = CycleInterpolator(1f)
                translateAnimation.repeatCount = 4
                ll_privacy.startAnimation(translateAnimation)
            }
        }
        // The image acts as a larger tap target that toggles the checkbox.
        iv_checkbox.setOnClickListener {
            checkbox_privacy.isChecked = !checkbox_privacy.isChecked
        }
    }

    /**
     * mStartTime is set first, which also allows onDestroy to clear the first-run flag. Nothing
     * here starts loading; that waits for GDPR readiness inside the combine block.
     */
    fun showSplashView() {
        mStartTime = System.currentTimeMillis()
        findViewById<ConstraintLayout>(R.id.boost_splash_layout).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.boost_privacy_layout).visibility = View.GONE

        resultJob = GlobalScope.launch {
                //检查所有状态是否都已完成
                combine(isAdLoadReady, isAdTimeout, isFirebaseReady, GdprState.readyFlow()) { isAdLoadReady, isAdTimeout, isFirebaseReady, isGdprReady ->
                    AppLogger.log("GDPR","isGdprReady:"+isGdprReady)

                    //GDPR就绪后上报并开始加载
                    if (isGdprReady && !hasStart) {
                        StatisticsReporter.reportFullEvent(
                            "gdpr_is_ok",
                            remark = GdprConsentManager.getInstance().getConsentStatus().toString()
                        )
                        // combine calls this block again on every change of any of the four flows,
                        // so hasStart, set by gdprReadyStart, keeps the report and start-up to once.
                        gdprReadyStart()
                    }
                    // On first run both the ad and the config are needed, or a timeout; later runs
                    // need the ad or a timeout. For example, on a later run an ad loaded after 3 s
                    // gives true. The countdown and ad load only begin in gdprReadyStart, so the
                    // result stays false until GDPR is ready.
                    if (isFirstRun) isAdLoadReady && isFirebaseReady || isAdTimeout else isAdLoadReady || isAdTimeout
                }.collect (SplashResultCollector(this@BoostSplashActivity))
           }

    }

    override fun onBackPressed() {
        //屏蔽返回键
    }
}
