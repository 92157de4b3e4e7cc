/*
 * Runs the home screen's popup sequence on launch and opens the app's other screens. The chain
 * goes showNewUserReward, showRookieGift, showCheckIn, showWithdraw and finally
 * requestStepPermission. Each step either shows its dialog and moves on from that dialog's
 * dismissCallback, or skips straight to the next step when its condition fails. After a dialog
 * closes, an interstitial may be shown through BoostAdManager, with loadingView visible until the
 * ad is dismissed or fails, and both outcomes continue the chain. Display state lives in SpHelper
 * keys and in the AbTestManager configs 1002 and 1003, and the open* helpers only hand off to each
 * screen's own launcher.
 */
package app.lifecycle

import abtest.AbTestManager
import adbean.AdInfoBean
import ad.sdk.AdListener2
import analytics.StatisticsReporter
import android.app.Activity
import android.view.View
import app.ads2.BoostAdManager
import app.boost.BoostVideoNumManager
import config.BoostCoinBean
import config.BoostFunctionBean
import step.counter.walkboost.android.game.BoostGameActivity
import step.counter.walkboost.android.main.common.BoostBaseDialog
import step.counter.walkboost.android.main.dialog.BoostCheckInDialog
import step.counter.walkboost.android.main.dialog.BoostRewardDialog
import step.counter.walkboost.android.main.dialog.BoostWithDrawDialog
import step.counter.walkboost.android.main.drink.DrinkTaskActivity
import step.counter.walkboost.android.main.present.PresentActivity
import step.counter.walkboost.android.main.present.PresentTaskActivity
import step.counter.walkboost.android.main.sign.BoostSignController
import step.counter.walkboost.android.main.view.BoostHomeFragment
import step.counter.walkboost.android.splash.BoostHotStartActivity
import step.counter.walkboost.android.step.sensor.StepManager
import util.SpHelper

object HomeNavigator {
    /**
     * Held as plain strings rather than class references, so renaming either activity is not
     * caught at compile time.
     */
    private val splashActivityName: String = "step.counter.walkboost.android.splash.BoostSplashActivity"
    private val mainActivityName: String = "step.counter.walkboost.android.main.BoostMainActivity"

    /**
     * Does nothing once the step permission is held. Otherwise it reports the prompt and asks
     * through the fragment. The first callback reports "1" when its flag is true and "2"
     * otherwise, then refreshes the fragment's top view with that flag. The second callback sends
     * the user to settings only when needReward is true; showWithdraw calls this with the default
     * false, so the chain never does.
     */
    fun requestStepPermission(activity: Activity, fragment: BoostHomeFragment, needReward: Boolean = false) {
        if (!StepManager.getInstance().isHadStepPermission()) {
            StatisticsReporter.reportEntrance("sport_permission_show")
            StepManager.getInstance().requestPermission(fragment, {
                StatisticsReporter.reportEntrance("sport_permission_select",
                    if (it) "1" else "2"
                )
                fragment.configTopView(it)
            }, {
                if (needReward) {
                    activity?.let {
                        StepManager.getInstance().toSetting(it)
                    }
                }
            })
        }
    }

    /**
     * Entry point of the chain. The flag defaults to true and is not written here, so the envelope
     * dialog appears whenever the key is unset or true. The cast throws if config 1002 is not a
     * BoostCoinBean.
     */
    fun showNewUserReward(activity: Activity, fragment: BoostHomeFragment, loadingView: View) {
        val needShowNewReward = SpHelper.getValue("boost_show_newreward", true)
        if (needShowNewReward) {
            val bean = AbTestManager.getInstance().getConfig(1002) as BoostCoinBean
            val envelopeDialog = BoostRewardDialog(
                activity, bean.coin,
                BoostBaseDialog.DialogType.NEW_USER_ENVELOPE
            )
            // Runs after the envelope closes; the interstitial is shown only when BoostAdManager
            // allows it, otherwise the chain continues at once.
            envelopeDialog.dismissCallback = {
                if (BoostAdManager.canShowInterstitial()) {
                    loadingView.setVisibility(View.VISIBLE)
                    BoostAdManager.showRewardAd(
                        activity,
                        BoostAdManager.getInterstitialAdId(),
                        29,
                        object : AdListener2() {
                            override fun onAdShow(adInfoBean: AdInfoBean) {
                                // The interstitial is marked as shown only when it actually
                                // appears, not when it is requested.
                                BoostAdManager.recordInterstitialShown()
                            }

                            override fun onAdDismiss(adInfoBean: AdInfoBean) {
                                super.onAdDismiss(adInfoBean)
                                loadingView.setVisibility(View.GONE)
                                showRookieGift(activity, fragment, loadingView)
                            }

                            override fun onAdFail(code: Int, msg: String?) {
                                super.onAdFail(code, msg)
                                // A failed ad still moves on to showRookieGift, so a missing ad
                                // never stalls the sequence; the loading view is hidden after the
                                // next step has started.
                                showRookieGift(activity, fragment, loadingView)
                                loadingView.setVisibility(View.GONE)

                            }
                        })
                } else {
                    showRookieGift(activity, fragment, loadingView)
                }
            }
            envelopeDialog.show()
        } else {
            showRookieGift(activity, fragment, loadingView)
        }
    }

    /**
     * A null sign-in value counts the same as false, so the auto sign-in dialog shows until
     * signInToday holds true; either way the chain then reaches showWithdraw.
     */
    fun showCheckIn(activity: Activity, fragment: BoostHomeFragment, loadingView: View) {
        val isSignInToday = BoostSignController.signInToday.value
        if (isSignInToday != true) {
            val checkInDialog =
                BoostCheckInDialog(activity, BoostBaseDialog.DialogType.AUTO_SIGN_IN)
            checkInDialog.dismissCallback = {
                if (BoostAdManager.canShowInterstitial()) {
                    loadingView.setVisibility(View.VISIBLE)
                    BoostAdManager.showRewardAd(
                        activity,
                        BoostAdManager.getInterstitialAdId(),
                        29,
                        object : AdListener2() {
                            override fun onAdShow(adInfoBean: AdInfoBean) {
                                BoostAdManager.recordInterstitialShown()
                            }

                            override fun onAdDismiss(adInfoBean: AdInfoBean) {
                                super.onAdDismiss(adInfoBean)
                                loadingView.setVisibility(View.GONE)
                                showWithdraw(activity, fragment, loadingView)
                            }

                            override fun onAdFail(code: Int, msg: String?) {
                                super.onAdFail(code, msg)
                                showWithdraw(activity, fragment, loadingView)
                                loadingView.setVisibility(View.GONE)

                            }

                        })
                } else {
                    showWithdraw(activity, fragment, loadingView)
                }
            }
            checkInDialog.show()
        } else {
            showWithdraw(activity, fragment, loadingView)
        }

    }

    /**
     * The rookie gift is shown once: the flag is cleared only after PresentActivity is opened, and
     * only when an ad is available. Opening it ends the chain here, so check-in, withdraw and the
     * permission request are not reached on that pass.
     */
    fun showRookieGift(activity: Activity, fragment: BoostHomeFragment, loadingView: View) {
        val needShowRookieGift = SpHelper.getValue("boost_show_rookiegift", true)
        if (needShowRookieGift && BoostAdManager.isAdAvailable()) {
            openPresent(activity, BoostHomeFragment.getPresentType())
            SpHelper.setValue("boost_show_rookiegift", false)
        } else {
            showCheckIn(activity, fragment, loadingView)
        }
    }

    /**
     * Shows the withdraw dialog only when its flag is set and enough time has passed since the
     * stored time. Every branch ends in requestStepPermission with needReward left false. The cast
     * throws if config 1003 is not a BoostFunctionBean.
     */
    fun showWithdraw(activity: Activity, fragment: BoostHomeFragment, loadingView: View) {
        val needShowWithdraw = SpHelper.getValue("boost_need_show_withdraw", true)
        val lastShowWithdrawTime = SpHelper.getValue("boost_last_show_withdraw_time", 0L)
        var functionBean = AbTestManager.getInstance().getConfig(1003) as BoostFunctionBean
        if (needShowWithdraw) {
            val now = System.currentTimeMillis()
            // The interval is in minutes. For example, intervalMinutes 30 gives 30 * 60 * 1000 =
            // 1,800,000 ms. With the stored time at its default 0, the difference is the whole
            // current epoch time, so the check passes.
            if ((now - lastShowWithdrawTime) > (functionBean.intervalMinutes * 60 * 1000L)) {
                val coin = BoostVideoNumManager.getRewardCoin("withdraw")
                val withDrawDialog = BoostWithDrawDialog(activity, coin, BoostBaseDialog.DialogType.AUTO_WITHDRAW)
                // Both ad outcomes and the no-ad path lead to requestStepPermission, the last step
                // of the chain.
                withDrawDialog.dismissCallback = {
                    if (BoostAdManager.canShowInterstitial()) {
                        loadingView.setVisibility(View.VISIBLE)
                        BoostAdManager.showRewardAd(
                            activity,
                            BoostAdManager.getInterstitialAdId(),
                            29,
                            object : AdListener2() {
                                override fun onAdShow(adInfoBean: AdInfoBean) {
                                    BoostAdManager.recordInterstitialShown()
                                }

                                override fun onAdDismiss(adInfoBean: AdInfoBean) {
                                    super.onAdDismiss(adInfoBean)
                                    loadingView.setVisibility(View.GONE)
                                    requestStepPermission(activity, fragment)
                                }

                                override fun onAdFail(code: Int, msg: String?) {
                                    super.onAdFail(code, msg)
                                    requestStepPermission(activity, fragment)
                                    loadingView.setVisibility(View.GONE)

                                }

                            })
                    } else {
                        requestStepPermission(activity, fragment)
                    }
                }
                withDrawDialog.show()
            } else {
                requestStepPermission(activity, fragment)
            }
        } else {
            requestStepPermission(activity, fragment)
        }
    }

    fun getMainActivityName(): String {
        return mainActivityName
    }

    fun getSplashActivityName(): String {
        return splashActivityName
    }

    fun openDrinkTask(activity: Activity) {
        DrinkTaskActivity.startDrinkTaskActivity(activity)
    }

    fun openGame(context: Activity, gameType: Int, source: Int) {
        BoostGameActivity.start(context, gameType, source)
    }

    fun openPresent(activity: Activity, type: Int) {
        PresentActivity.launch(activity, type)
    }

    fun openPresentTask(activity: Activity, type: Int) {
        PresentTaskActivity.launch(activity, type)
    }

    /**
     * AppActivityWatcher calls this when the app resumes from the background; the target class is
     * passed to BoostHotStartActivity.start explicitly.
     */
    fun openHotStart(activity: Activity) {
        BoostHotStartActivity.start(activity, BoostHotStartActivity::class.java)
    }
}
