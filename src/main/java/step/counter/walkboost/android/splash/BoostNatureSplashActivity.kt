/*
 * Runs the app's launch screen: on a first run it shows a consent view with linked agreement
 * texts, otherwise it goes straight to a progress view. After consent, the progress view combines
 * four ready states (ad loaded, remote config received, countdown timed out, GDPR ready) into a
 * single go signal. Once GDPR is ready, it registers for config, loads the splash ad and starts
 * the countdown, once only. When the signal is true, gotoNext shows the ad or routes to a main
 * screen. Boolean guards keep each start and each navigation to one time.
 */
package step.counter.walkboost.android.splash

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ad.sdk.AdListener2
import adbean.AdInfoBean
import abtest.AbTestManager
import config.AdConfig
import app.ads2.BoostAdManager
import analytics.StatisticsReporter
import gdpr.GdprState
import gdpr.GdprConsentManager
import utils.NetworkUtils
import utils.AppContextHolder
import utils.AppLogger
import util.SpHelper
import billing.PurchaseManager
import step.counter.walkboost.android.R
import step.counter.walkboost.android.WalkBoostApp
import step.counter.walkboost.android.examine.ExamineMainActivity
import step.counter.walkboost.android.main.BoostMainActivity
import step.counter.walkboost.android.main.common.BoostBaseActivity
import step.counter.walkboost.android.main.home.BoostWebViewActivity

class BoostNatureSplashActivity : BoostBaseActivity(), AbTestManager.ConfigRetrievedListener {

    val TAG = "BoostNatureSplashActivity"
    private lateinit var mCountDownTimer: CountDownTimer
    /**
     * Taken once in onCreate and used only to pick report values, including fail code 6 on
     * timeout.
     */
    var isNetWorkOk = true
    /**
     * Set when the progress view appears; it is the base for the elapsed seconds in end reports
     * and, when non-zero, tells onDestroy that consent was given.
     */
    var mStartTime: Long = 0

    /**
     * The three flows are combined in showSplashView, so setting any of them to true re-evaluates
     * whether the screen may move on.
     */
    val isFirebaseReady = MutableStateFlow<Boolean>(false)
    val isAdLoadReady = MutableStateFlow<Boolean>(false)
    val isAdTimeout = MutableStateFlow<Boolean>(false)
    /**
     * Set by both navigation methods so that gotoNext does nothing after the screen has already
     * left.
     */
    var hasInMain = false
    var hasStart = false
    var hasCollectResult = false
    /** The wait for the states above; it never ends by itself, so onDestroy cancels it. */
    private var resultJob: Job? = null

    /**
     * Styles and links only the first occurrence of protocolName. For "Read A and B" with name
     * "B", the spans cover 11 to 12, and exclusive bounds keep them from growing over inserted
     * text.
     */
    private fun setProtocolUrlSpan(
        ss: SpannableString,
        protocolName: String,
        url: String
    ) {
        val text: String = ss.toString()
        if (TextUtils.isEmpty(text)) {
            return
        }
        val start = text.indexOf(protocolName)
        val end = start + protocolName.length
        // A missing name gives start -1, so end is not used and the text is left plain.
        if (start == -1) {
            return
        }
        ss.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.nature_splash_privacy
                )
            ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(ProtocolUrlSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }


    private fun showProtocolText() {
        val pp: String = resources.getString(R.string.privacy_policy)
        val ua: String = resources.getString(R.string.user_agreement)
        val template = resources.getString(R.string.user_agreement_content)
        // The template gets the agreement name first and the policy name second, so its
        // placeholders must be in that order.
        val content = String.format(template, ua, pp)
        val ss = SpannableString(content)
        setProtocolUrlSpan(ss, ua, AppContextHolder.getUserAgreement())
        setProtocolUrlSpan(ss, pp, AppContextHolder.getPrivacyPolicy())
        findViewById<TextView>(R.id.boost_splash_privacy_text).text = ss
        // Without LinkMovementMethod the URL spans are drawn but taps on them are not delivered.
        findViewById<TextView>(R.id.boost_splash_privacy_text).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.boost_splash_privacy_text).requestLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.boost_nature_splash_layout)
        // The SIM and VPN checks below and the first-run flag choose the report values: "1" marks
        // a first run, "2" a later one.
        isNetWorkOk = NetworkUtils.isNetworkConnected(WalkBoostApp.instance)
        if (isFirstRun) {
            StatisticsReporter.reportObjEntranceTab(
                "app_start",
                if (!NetworkUtils.hasSim(WalkBoostApp.instance)) "无SIM卡" else "有SIM卡",
                "1",
                if (!NetworkUtils.isVpnConnected(WalkBoostApp.instance)) "未连接VPN" else "已连接VPN"
            )
            StatisticsReporter.reportFullEvent(
                "app_startpage_show",
                if (isNetWorkOk) "1" else "2",
                "1"
            )
            showPrivacyView()
        } else {
            StatisticsReporter.reportObjEntranceTab(
                "app_start",
                if (!NetworkUtils.hasSim(WalkBoostApp.instance)) "无SIM卡" else "有SIM卡",
                "2",
                if (!NetworkUtils.isVpnConnected(WalkBoostApp.instance)) "未连接VPN" else "已连接VPN"
            )
            StatisticsReporter.reportFullEvent(
                "app_startpage_show",
                if (isNetWorkOk) "1" else "2",
                "2"
            )
            showSplashView()
        }
    }

    /**
     * Can be reached twice on a first run if the agree button is tapped again. Each call starts a
     * new collection, and the shared flags still allow only one start and one navigation.
     */
    fun showSplashView() {
        mStartTime = System.currentTimeMillis()
        findViewById<ConstraintLayout>(R.id.boost_nature_privacy_ly).visibility = View.GONE
        findViewById<LinearLayout>(R.id.boost_nature_progress_ly).visibility = View.VISIBLE
        // This collection ends at onDestroy; hasCollectResult and hasInMain keep it from
        // navigating twice.
        resultJob = GlobalScope.launch {
            combine(
                isAdLoadReady,
                isAdTimeout,
                isFirebaseReady,
                GdprState.readyFlow()
            ) { isAdReady, isAdTimeout, isFireBaseReady, isGdprComplete ->
                AppLogger.log("GDPR", "isGdprReady:$isGdprComplete")
                // Runs on every emission while consent is ready. hasStart, set by gdprReadyStart,
                // keeps the report, the ad load and the timer to a single start.
                if (isGdprComplete==true && !hasStart) {
                    StatisticsReporter.reportFullEvent(
                        "gdpr_is_ok",
                        remark = GdprConsentManager.getInstance().getConsentStatus().toString()
                    )
                    gdprReadyStart()
                }
                // On a first run, a loaded ad is not enough without remote config. A later run
                // needs only the ad. The timeout releases either case, so a first run with an ad
                // but no config waits up to the 15 s countdown.
                if (isFirstRun) {
                    (isAdReady && isFireBaseReady) || isAdTimeout
                }else{
                    isAdReady  || isAdTimeout
                }
            }.collect { isAllReady ->
                if (isAllReady && !hasCollectResult) {
                    hasCollectResult = true
                    GlobalScope.launch(Dispatchers.Main) {
                        gotoNext()
                    }
                }
            }
        }
    }

    /**
     * The combine block runs on a background dispatcher, so the listener registration, ad load and
     * CountDownTimer are moved to the main thread, where the timer needs a Looper and views may be
     * touched.
     */
    fun gdprReadyStart() {
        if (hasStart) {
            return
        }
        hasStart = true
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                AbTestManager.getInstance().addListener(this@BoostNatureSplashActivity)
                loadSplashAd()
                startCutdown()
            }
        }
    }

    fun showPrivacyView() {

        findViewById<ConstraintLayout>(R.id.boost_nature_privacy_ly).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.boost_nature_progress_ly).visibility = View.GONE
        showProtocolText()

        findViewById<TextView>(R.id.boost_privacy_btn).setOnClickListener {
            // Only a checked box starts the splash. Otherwise the text block shakes 4 more times
            // at 100 ms each as a prompt.
            if (findViewById<AppCompatCheckBox>(R.id.boost_check_btn).isChecked) {
                StatisticsReporter.reportEntrance("app_startpage_inter", "1")
                showSplashView()
            } else {
                StatisticsReporter.reportEntrance("app_startpage_inter", "2")
                val animationIcon = TranslateAnimation(
                    0f,
                    0f,
                    0f,
                    resources.getDimension(R.dimen.privaty_anim)
                ).apply {
                    duration = 100
                    interpolator = CycleInterpolator(1f)
                    repeatCount = 4
                }
                findViewById<LinearLayout>(R.id.boost_privacy_text_ly).startAnimation(animationIcon)
            }
        }

        findViewById<ImageView>(R.id.boost_check_click).setOnClickListener {
            findViewById<AppCompatCheckBox>(R.id.boost_check_btn).isChecked =
                !findViewById<AppCompatCheckBox>(R.id.boost_check_btn).isChecked
        }
    }

    /**
     * Read from preferences on each access, with true as the default. It only turns false in
     * onDestroy, so it stays constant for this screen.
     */
    val isFirstRun: Boolean
        get() {
            return SpHelper.getValue("boost_user_firstrun", true)
        }

    /**
     * Placement 1 is for first runs and 2 for later ones. It is called when the start begins and
     * again when remote config arrives.
     */
    fun loadSplashAd() {
        BoostAdManager.loadAdForUser(
            this@BoostNatureSplashActivity,
            if (isFirstRun) 1 else 2,
            adSdkListener
        )
    }

    val adSdkListener = object : AdListener2() {
        override fun onAdDismiss(adInfoBean: AdInfoBean) {
            val currentTime = System.currentTimeMillis()
            // The last value is "-1" when the ad closed before the countdown ran out and "5" after
            // it. Elapsed time uses integer division, so 4 500 ms reports "4".
            if (!isAdTimeout.value) {
                StatisticsReporter.reportObjEntranceTab(
                    "app_startpage_end",
                    ((currentTime - mStartTime) / 1000).toString(),
                    if (isFirstRun) "1" else "2",
                    "-1"
                )
            } else {
                StatisticsReporter.reportObjEntranceTab(
                    "app_startpage_end",
                    ((currentTime - mStartTime) / 1000).toString(),
                    if (isFirstRun) "1" else "2",
                    "5"
                )
            }
            goMainActivity()
            super.onAdDismiss(adInfoBean)
        }

        override fun onAdInfoReady(adInfoBean: AdInfoBean): Boolean {
            // This is the ad-ready input to the combined signal.
            isAdLoadReady.value = true
            return super.onAdInfoReady(adInfoBean)
        }
    }

    open fun goSplashActivity() {
        hasInMain = true
        startActivity(Intent(this@BoostNatureSplashActivity, BoostSplashActivity::class.java))
        finish()
    }

    open fun goMainActivity() {
        hasInMain = true
        // Only a device with a SIM, no VPN and an active VIP purchase reaches BoostMainActivity.
        // Any failed check sends it to ExamineMainActivity, checked in this order.
        if (!NetworkUtils.hasSim(WalkBoostApp.instance)) {
            ExamineMainActivity.start(this@BoostNatureSplashActivity)
        } else if (NetworkUtils.isVpnConnected(WalkBoostApp.instance)) {
            ExamineMainActivity.start(this@BoostNatureSplashActivity)
        } else if (!PurchaseManager.getInstance().isVip) {
            ExamineMainActivity.start(this@BoostNatureSplashActivity)
        } else {
            BoostMainActivity.start(this@BoostNatureSplashActivity, isFirstRun)
        }
        finish()
    }

    fun gotoNext() {
        if (hasInMain) {
            return
        }
        // Assumes config 1001 is an AdConfig; the cast throws otherwise.
        val bean = AbTestManager.getInstance().getConfig(1001) as AdConfig
        val isShowAd = if (!PurchaseManager.getInstance().isVip) {
            if (isAdLoadReady.value && bean.nonVipSplashSwitch) {
                BoostAdManager.showAdIfReady(this)
            } else {
                false
            }
        } else {
            // && binds tighter than ||, so a VIP sees the ad if splashSwitch is on, or on a first
            // run with firstRunSplashSwitch.
            if (isAdLoadReady.value && (isFirstRun && bean.firstRunSplashSwitch || bean.splashSwitch)) {
                BoostAdManager.showAdIfReady(this)
            } else {
                false
            }
        }
        // When an ad is shown, navigation waits for onAdDismiss; otherwise it leaves now.
        if (!isShowAd) {
            goMainActivity()
        }
        if (isAdTimeout.value == true) {
            val currentTime = System.currentTimeMillis()
            // The first unmet condition wins: no network gives 6, then missing config 3, then an
            // unloaded ad 2, and 0 if everything was ready when time ran out.
            var failCode = 0
            if (!isNetWorkOk) {
                failCode = 6
            } else if (!isFirebaseReady.value) {
                failCode = 3
            } else if (!isAdLoadReady.value) {
                failCode = 2
            }
            StatisticsReporter.reportObjEntranceTab(
                "app_startpage_end",
                ((currentTime - mStartTime) / 1000).toString(),
                if (isFirstRun) "1" else "2",
                failCode.toString()
            )
        }
    }

    override fun onConfigRetrieved() {
        // Marking config ready can complete the first-run condition in the combined signal.
        isFirebaseReady.value = true
        loadSplashAd()
    }

    fun startCutdown() {
        val duration = if (isFirstRun) {
            15000L
        } else {
            10000L
        }
        findViewById<ProgressBar>(R.id.boost_splash_progress).max = duration.toInt()
        // Ticks about every 16 ms, with progress showing elapsed time. With 10 000 ms total and 4
        // 000 left, the bar shows 6 000 of 10 000.
        mCountDownTimer = object : CountDownTimer(duration, 16L) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<ProgressBar>(R.id.boost_splash_progress).progress =
                    (duration - millisUntilFinished).toInt()

            }

            override fun onFinish() {
                isAdTimeout.value = true
            }
        }
        mCountDownTimer.start()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The first-run flag is cleared only here, so isFirstRun stays true for this whole screen,
        // and only once the splash has shown, that is once the user agreed; later launches then
        // skip the privacy view.
        if (mStartTime > 0) setFirstRun(false)
        AbTestManager.getInstance().removeListener(this)
        // The timer only exists once gdprReadyStart has run, so it is checked before cancelling.
        if (::mCountDownTimer.isInitialized) mCountDownTimer.cancel()
        resultJob?.cancel()
    }

    fun setFirstRun(firstRun: Boolean) {
        SpHelper.setValue("boost_user_firstrun", firstRun)
    }

    /**
     * Back presses do nothing here, on either the consent view or the progress view.
     */
    override fun onBackPressed() {
    }

    /**
     * Opens the link inside BoostWebViewActivity through the "boost_url" extra instead of the
     * default URL handling.
     */
    class ProtocolUrlSpan(url: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            var intent = Intent(widget.context, BoostWebViewActivity::class.java)

            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (widget.context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("boost_url", url)
            try {
                widget.context.startActivity(intent)
            } catch (_: ActivityNotFoundException) {
            }
        }

    }

}
