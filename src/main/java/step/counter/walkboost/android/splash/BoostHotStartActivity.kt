/*
 * Shows a splash screen on a hot start: it requests an ad, runs a countdown bar and waits until
 * the ad reports ready or the countdown ends, whichever comes first. It then shows the ad if
 * loaded and enabled by config, or leaves at once, and gotoMainPage either runs straight away or
 * after the ad is dismissed. On leaving, gotoMainPage may show a reward dialog on the launching
 * activity, then finishes. The companion start() is the entry point: it stores that launching
 * activity in a static field, which gotoMainPage clears. It also reads the timestamp onCreate
 * writes, skipping the splash if the last one was under two minutes ago.
 */
package step.counter.walkboost.android.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import config.AdConfig
import config.BoostFunctionBean
import abtest.AbTestManager
import adbean.AdInfoBean
import ad.sdk.AdListener2
import app.ads2.BoostAdManager
import analytics.StatisticsReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import billing.PurchaseManager
import utils.NetworkUtils
import util.SpHelper
import step.counter.walkboost.android.R
import step.counter.walkboost.android.WalkBoostApp
import step.counter.walkboost.android.main.common.BoostBaseActivity
import step.counter.walkboost.android.main.common.BoostBaseDialog
import step.counter.walkboost.android.main.dialog.RewardDoubleCoinDialog

class BoostHotStartActivity : BoostBaseActivity() {

    val TAG = "BoostHotStartActivity"

    private lateinit var mCutDownTimer: CountDownTimer
    /**
     * Set by adListener.onAdInfoReady; read by the combine flow to trigger gotoNext and by
     * gotoNext to decide whether to try showing an ad.
     */
    private val isLoadAdReady: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isAdTimeout: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Both flows can turn true, and combine re-emits on each change, so this flag lets gotoNext
     * run only for the first true result.
     */
    var hasCollectResult = false
    /** The wait for the ad or the timeout; it never ends by itself, so onDestroy cancels it. */
    private var resultJob: Job? = null

    private val adListener: AdListener2 = object : AdListener2() {
        override fun onAdDismiss(bean: AdInfoBean) {
            gotoMainPage()
            super.onAdDismiss(bean)
        }

        override fun onAdInfoReady(bean: AdInfoBean): Boolean {
            isLoadAdReady.value = true
            return super.onAdInfoReady(bean)
        }
    }

    private fun startCutdownTime(){
        // 8000 ms if an ad is available, otherwise 2000 ms; the bar's max uses the same value so
        // it fills exactly when onFinish fires.
        var adduration = 8000L

        if (!BoostAdManager.isAdAvailable()){
            adduration = 2000L
        }
        findViewById<LinearLayout>(R.id.boost_nature_progress_ly).setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(R.id.boost_splash_progress).setMax(adduration.toInt())
        mCutDownTimer = object : CountDownTimer(adduration, 16) {
            override fun onTick(millisUntilFinished: Long) {
                // Progress is elapsed time, e.g. 8000 total with 6000 remaining gives 2000.
                val progress = (adduration - millisUntilFinished).toInt()
                findViewById<ProgressBar>(R.id.boost_splash_progress).setProgress(progress)
            }

            override fun onFinish() {
                isAdTimeout.value = true
            }
        }
        mCutDownTimer.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read by start() to skip the splash on a hot start within two minutes of this one.
        SpHelper.putLong("boost_hot_start_time",System.currentTimeMillis())
        setContentView(R.layout.boost_nature_splash_layout)
        BoostAdManager.loadAdForUser(this, 3, adListener)
        startCutdownTime()
        // Move on once the ad is loaded or the countdown has run out, but only once
        resultJob = GlobalScope.launch{
            combine(isLoadAdReady,isAdTimeout,{ adCanShow,isAdTimeout->
                adCanShow || isAdTimeout
            }).collect{
                // combine first emits false || false, so nothing happens until the ad loads or the
                // timer finishes.
                if (it && !hasCollectResult) {
                    hasCollectResult = true
                    // gotoNext touches the timer, views and activity, so it is moved to the main
                    // thread.
                    GlobalScope.launch(Dispatchers.Main) {
                        gotoNext()
                    }
                }
            }
        }
    }

    fun gotoMainPage() {
        val doubleCoinAbBean = AbTestManager.getInstance().getConfig(1003) as BoostFunctionBean
        val lastCoinDoubleShowTime = SpHelper.getLong("boost_last_coin_double_time", 0L)
        val now = System.currentTimeMillis()
        // Interval is converted from minutes to ms, e.g. 30 gives 1,800,000; all four conditions
        // must hold for the dialog.
        if (now - lastCoinDoubleShowTime > doubleCoinAbBean.intervalMinutes * 60 * 1000 && PurchaseManager.getInstance().isVip && hotPreActivity != null && BoostAdManager.isAdAvailable()){
            // The dialog is attached to the activity that launched this one, because this activity
            // finishes below.
            RewardDoubleCoinDialog(hotPreActivity!!, 1000,BoostBaseDialog.DialogType.HOT_START).show()
        }
        // This hot start is done with the launching activity.
        hotPreActivity = null
        finish()
    }

    fun gotoNext() {
        // Stops the countdown so onFinish cannot fire after the decision has been made.
        mCutDownTimer.cancel()
        val abBean = AbTestManager.getInstance().getConfig(1001) as AdConfig
        var hasAdShowed = isLoadAdReady.value && abBean.enabled
        if (hasAdShowed) {
            // The show result replaces the flag, so a failed show still falls through to
            // gotoMainPage; a shown ad leads there later through onAdDismiss.
            hasAdShowed = BoostAdManager.showAdIfReady(this@BoostHotStartActivity)
        }
        if (!hasAdShowed){
            gotoMainPage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        resultJob?.cancel()
    }

    /**
     * Left empty so back presses cannot skip the splash.
     */
    override fun onBackPressed() {
    }

    companion object {

        private var hotPreActivity: Activity? = null
        fun setHotPreActivity(activity:Activity?){
            hotPreActivity = activity
        }

        fun start(context: Activity, cls: Class<*>?) {
            StatisticsReporter.reportObjEntranceTab(
                "app_start",
                if (NetworkUtils.hasSim(WalkBoostApp.context)) "有SIM卡" else "无SIM卡",
                "3",
                if (NetworkUtils.isVpnConnected(WalkBoostApp.context)) "已连接VPN" else "未连接VPN"
            )
            // Stored before the branch, so it is set whether or not the activity is launched.
            setHotPreActivity(context)

            val now = System.currentTimeMillis()
            val lastTime = SpHelper.getLong("boost_hot_start_time", 0L)
            // E.g. a last hot start 90000 ms ago is under 120000, so for a VIP with an ad
            // available no splash opens, only the dialog if its interval has passed.
            if (now - lastTime < 120000 && PurchaseManager.getInstance().isVip && BoostAdManager.isAdAvailable()) {
                val abBean = AbTestManager.getInstance().getConfig(1003) as BoostFunctionBean
                val lastCoinDoubleShowTime = SpHelper.getLong("boost_last_coin_double_time", 0L)
                if (System.currentTimeMillis() - lastCoinDoubleShowTime > abBean.intervalMinutes * 60 * 1000){
                    RewardDoubleCoinDialog(context, 1000,BoostBaseDialog.DialogType.HOT_START).show()
                }
                return
            }
            // The target is the caller-supplied cls.
            val intent = Intent(context, cls)
            context.startActivity(intent)
        }
    }
}
