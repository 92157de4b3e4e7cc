/*
 * Drives the step-counter home screen. Taps on the step reward button, task rows, games, withdraw
 * and sign-in open dialogs, activities or rewarded ads. Coin, step and task counts are kept
 * current by observing LiveData from the step, drink, invite, video and sign-in singletons.
 * onViewCreated must run initView before configTopView and initListener, because initView builds
 * breathAnimator and the bubble beans that configTopView checks. All ad flows share one loading
 * overlay: it is shown before each ad call and hidden from the listener's dismiss, close or fail
 * callback. Game and rookie activity results come back through onActivityResult, which may chain
 * an interstitial and then the check-in flow.
 */
package step.counter.walkboost.android.main.view

import ad.sdk.AdListener2
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import analytics.StatisticsReporter
import app.ads2.BoostAdManager
import boost.BoostAnimUtils
import app.boost.BoostConManager
import app.boost.BoostVideoNumManager
import app.lifecycle.HomeNavigator
import androidx.constraintlayout.widget.ConstraintLayout
import adbean.AdInfoBean
import abtest.AbTestManager
import config.AdConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import util.ProgressHelper
import util.TimeUtils
import step.counter.walkboost.android.R
import step.counter.walkboost.android.WalkBoostApp
import step.counter.walkboost.android.main.common.BoostBaseDialog
import step.counter.walkboost.android.main.common.BoostBaseFragment
import step.counter.walkboost.android.main.dialog.BoostCheckInDialog
import step.counter.walkboost.android.main.dialog.BoostSignRecordDialog
import step.counter.walkboost.android.main.dialog.BoostWithDrawDialog
import step.counter.walkboost.android.main.dialog.ResultCoinDialog
import step.counter.walkboost.android.main.dialog.RulesCoinDialog
import step.counter.walkboost.android.main.dialog.StepExpandAgainRewardDialog
import step.counter.walkboost.android.main.drink.DrinkTaskViewModel
import step.counter.walkboost.android.main.sign.BoostSignController
import step.counter.walkboost.android.step.StepCoinManager
import step.counter.walkboost.android.step.sensor.StepManager
import step.counter.walkboost.android.utils.BoostInviteViewModel
import step.counter.walkboost.android.utils.ResourceHelper

/**
 * 首页fragment
 */
class BoostHomeFragment : BoostBaseFragment(R.layout.boost_fragment_home) {
    /**
     * Created in initDataObserver rather than at construction, so it stays null until initView has
     * run. onResume and the invite task row reach it with ?. calls and do nothing while it is
     * null.
     */
    private var friendsViewModel: BoostInviteViewModel? = null
    /**
     * Pulsing animation on the step reward area, built in initView. onResume resumes it and onStop
     * pauses it. updateStepView starts it only for the claimable daily-gift and first-expand
     * states and cancels it in every other state. Being lateinit, it throws if any lifecycle
     * callback reads it before initView.
     */
    private lateinit var breathAnimator: Animator
    /**
     * Coin amount offered for the first step claim. It is seeded from the stored expandStepCoin
     * and then overwritten by updateStepView with calcExpandCoin of the current claimable coins.
     * That way the badge number and the FIRST_EXPAND_STEP_REWARD payout in clickGetMoreWatchAd are
     * the same value.
     */
    private var expandCoin: Int =
        StepCoinManager.getInstance().expandStepCoin

    /**
     * ROOKIE and ROOKIE_HOME are exposed through getters: the startup chain opens the rookie gift
     * as ROOKIE (check-in follows), the main screen's entrance as ROOKIE_HOME. Results with any of
     * these three codes are handled in onActivityResult.
     */
    companion object {
        /**
         * Request codes passed to HomeNavigator launches and matched in onActivityResult. They
         * must stay distinct, since only ROOKIE goes on to check-in after its result.
         */
        private val ACTIVITY_CODE_ROOKIE = 1005
        private val ACTIVITY_CODE_GAME = 1006
        private val ACTIVITY_CODE_ROOKIE_HOME = 1007
        fun getActivityCodeRookie() = ACTIVITY_CODE_ROOKIE
        fun getActivityCodeRookieHome() = ACTIVITY_CODE_ROOKIE_HOME
        /**
         * getPresentType returns the ROOKIE code, while getPresentEntrance and getHomeEntrance
         * both return ROOKIE_HOME. A caller's choice among them therefore decides whether check-in
         * follows the result.
         */
        fun getPresentType() = ACTIVITY_CODE_ROOKIE
        fun getPresentEntrance() = ACTIVITY_CODE_ROOKIE_HOME
        fun getHomeEntrance() = ACTIVITY_CODE_ROOKIE_HOME
    }

    /**
     * initView creates breathAnimator, the bubble beans and the observers, and the later calls
     * depend on them. The permission check and the new-user reward run on every view creation; the
     * loading overlay is passed along to the reward call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Sets the top area and bubble visibility from the current permission. onResume repeats
        // this so that a permission change made while the screen was away shows on return.
        configTopView(StepManager.getInstance().isHadStepPermission())
        initListener()
        checkPermission()
        HomeNavigator.showNewUserReward(
            requireActivity(), this,
            requireView().findViewById(R.id.home_page_loading_layout)
        )
    }


    /**
     * initTaskView and initBubbleView come first because the observers registered in
     * initDataObserver write into the task rows that initTaskView configures. refreshCoinStep is
     * launched here for the first coin display.
     */
    fun initView() {
        initTaskView()
        initBubbleView()
        //首次刷新
        refreshCoinStep()
        initDataObserver()
        // Waits 500 ms so the coin icon has been laid out before its on-screen location is read.
        // The location is stored in BoostCoinAnimView.DEFAULT_TARGET, a static field shared across
        // instances, so the last home view created sets it.
        requireView().findViewById<BoostImageView>(R.id.home_page_coin_img).postDelayed({
            // The view is looked up again inside the runnable, and the elvis return skips the
            // update when the id finds no view.
            val view = requireView().findViewById<BoostImageView>(R.id.home_page_coin_img)
                ?: return@postDelayed
            BoostCoinAnimView.DEFAULT_TARGET = ProgressHelper.getViewLocation(view)
        }, 500)
        val testView = requireView().findViewById<TextView>(R.id.tv_test)
        testView.visibility = View.GONE
        // Built once per view. It only runs when updateStepView starts it.
        breathAnimator = BoostAnimUtils.getBreadthAnim(requireView().findViewById(R.id.cl_main_step_get_coin))
    }

    /**
     * Hides all four floating bubbles once the video task is finished. Otherwise each bubble gets
     * a bean with type 1 to 4 and the same "ball" reward amount. postValue hands the amount to the
     * main thread, so the bean's coins LiveData holds it only after this method returns, not
     * immediately.
     */
    private fun initBubbleView() {
        if (BoostVideoNumManager.isVideoTaskFinished()) {
            requireView().findViewById<View>(R.id.main_float1).visibility = View.GONE
            requireView().findViewById<View>(R.id.main_float2).visibility = View.GONE
            requireView().findViewById<View>(R.id.main_float3).visibility = View.GONE
            requireView().findViewById<View>(R.id.main_float4).visibility = View.GONE
        } else {
            // The reward amount is read once and shared by all four bubbles.
            val mainBubbleCoin = BoostVideoNumManager.getRewardCoin("ball")
            val bean1 = BoostFloatBubble.BubbleBean()
            bean1.type = 1
            bean1.coins.postValue(mainBubbleCoin)
            val bubble1 = requireView().findViewById<BoostFloatBubble>(R.id.main_float1)
            bubble1.bubbleBean = bean1

            val bean2 = BoostFloatBubble.BubbleBean()
            bean2.type = 2
            bean2.coins.postValue(mainBubbleCoin)
            val bubble2 = requireView().findViewById<BoostFloatBubble>(R.id.main_float2)
            bubble2.bubbleBean = bean2

            val bean3 = BoostFloatBubble.BubbleBean()
            bean3.type = 3
            bean3.coins.postValue(mainBubbleCoin)
            val bubble3 = requireView().findViewById<BoostFloatBubble>(R.id.main_float3)
            bubble3.bubbleBean = bean3

            val bean4 = BoostFloatBubble.BubbleBean()
            bean4.type = 4
            bean4.coins.postValue(mainBubbleCoin)
            val bubble4 = requireView().findViewById<BoostFloatBubble>(R.id.main_float4)
            bubble4.bubbleBean = bean4
        }
    }

    /**
     * Invite handshake: onStop turns a set clickInvite into isShareSuccess. Here a pending success
     * is consumed once and reported through addInviteOrder. configTopView is reapplied on every
     * resume.
     */
    override fun onResume() {
        super.onResume()
        configTopView(StepManager.getInstance().isHadStepPermission())
        // Cleared on each resume, so a click only counts if the fragment stops after it, as
        // checked in onStop.
        BoostInviteViewModel.clickInvite = false
        if (BoostInviteViewModel.isShareSuccess) {
            // Reset before the call so that a second resume cannot add the same order again.
            BoostInviteViewModel.isShareSuccess = false
            friendsViewModel?.addInviteOrder(requireActivity())
        }
        // Animator.resume only affects an animator that was started and then paused. An animator
        // cancelled in updateStepView stays stopped here.
        breathAnimator.resume()
        // A native ad is requested on every resume; onStop empties its container.
        showHomeNativeAd()
    }

    /**
     * Bubble cool-downs run only while the fragment is started: onStart resumes them and onStop
     * cancels them. Only main_float1's visibility is checked, because initBubbleView,
     * configTopView and refreshCoinStep set all four bubbles' visibility together.
     */
    override fun onStart() {
        super.onStart()
        if (requireView().findViewById<View>(R.id.main_float1).visibility == View.VISIBLE) {
            requireView().findViewById<BoostFloatBubble>(R.id.main_float1).resumeCoolDown()
            requireView().findViewById<BoostFloatBubble>(R.id.main_float2).resumeCoolDown()
            requireView().findViewById<BoostFloatBubble>(R.id.main_float3).resumeCoolDown()
            requireView().findViewById<BoostFloatBubble>(R.id.main_float4).resumeCoolDown()
        }
    }

    override fun onStop() {
        super.onStop()
        // A pending invite click at stop time is taken as a completed share. onResume consumes the
        // flag when the screen returns.
        if (BoostInviteViewModel.clickInvite) {
            BoostInviteViewModel.clickInvite = false
            BoostInviteViewModel.isShareSuccess = true
        }
        if (requireView().findViewById<View>(R.id.main_float1).visibility == View.VISIBLE) {
            requireView().findViewById<BoostFloatBubble>(R.id.main_float1).cancelCoolDown()
            requireView().findViewById<BoostFloatBubble>(R.id.main_float2).cancelCoolDown()
            requireView().findViewById<BoostFloatBubble>(R.id.main_float3).cancelCoolDown()
            requireView().findViewById<BoostFloatBubble>(R.id.main_float4).cancelCoolDown()
        }
        // Paused rather than cancelled, so onResume can continue it from the same point.
        breathAnimator.pause()
        // The native ad view is dropped and its container hidden. onResume or onHiddenChanged
        // request a new one.
        requireView().findViewById<FrameLayout>(R.id.main_ad_container)?.removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.main_ad_container)?.visibility = View.GONE
    }

    /**
     * Show and hide transactions do not call onResume or onStop, so the same native ad refresh and
     * teardown is repeated here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            showHomeNativeAd()
        } else {
            requireView().findViewById<FrameLayout>(R.id.main_ad_container).removeAllViews()
            requireView().findViewById<FrameLayout>(R.id.main_ad_container).visibility = View.GONE
        }
    }

    /**
     * The ad appears only when A/B config 1001 is enabled. getConfig(1001) must return an
     * AdConfig, otherwise the as-cast throws. The values 24 and false are passed to showNativeAd
     * unchanged.
     */
    private fun showHomeNativeAd() {
        val config = AbTestManager.getInstance().getConfig(1001) as AdConfig
        if (config.enabled) {
            BoostAdManager.showNativeAd(
                requireActivity(), requireView().findViewById(R.id.main_ad_container),
                24, false
            )
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
     * not doubled when the view is recreated. Task rows use type 1 for sign-in, 2 for invite, 3
     * for drink and 4 for watch-ad, the same numbers given to setTaskType in initTaskView.
     */
    private fun initDataObserver() {
        // The emitted bean is ignored; updateStepView reads all counts straight from StepManager.
        StepManager.getInstance().todayRecord.observe(viewLifecycleOwner) { bean ->
            updateStepView()
        }
        //喝水
        DrinkTaskViewModel(WalkBoostApp.appContext).finishSizeLiveData.observe(
            viewLifecycleOwner
        ) { integer ->
            requireView().findViewById<BoostTaskItemView>(R.id.main_task_water)
                .setTypeFinishCount(3, integer)
        }
        // Added to the fragment's lifecycle, not the view's. Adding the same observer again on a
        // later view creation is ignored by LifecycleRegistry because it is already registered.
        lifecycle.addObserver(BoostSignController)
        //邀请
        friendsViewModel = BoostInviteViewModel()
        // The !! throws only if inviteCountLiveData is null; friendsViewModel was assigned on the
        // line before.
        friendsViewModel?.inviteCountLiveData!!.observe(viewLifecycleOwner) { integer ->
            requireView().findViewById<BoostTaskItemView>(R.id.main_task_invite)
                .setTypeFinishCount(2, integer)
        }
        //刷新金币
        BoostConManager.resultLiveData.observe(viewLifecycleOwner) { aBoolean ->
            if (aBoolean) {
                // Coins are refreshed only on a true emission; false is ignored.
                refreshCoinStep()
            }
        }
        //看广告
        BoostVideoNumManager.getVideoDataLiveData().observe(viewLifecycleOwner) { videoData ->
            requireView().findViewById<BoostTaskItemView>(R.id.main_task_watchad)
                .setTypeFinishCount(4, videoData.count)
        }
        //签到
        BoostSignController.signInToday.observe(viewLifecycleOwner) { aBoolean ->
            requireView().findViewById<BoostTaskItemView>(R.id.main_task_sign)
                .setTypeFinishCount(1, if (aBoolean) 1 else 0)
        }
    }

    /**
     * The game buttons pass 1 for the slot and 0 for the turntable to openGame with
     * ACTIVITY_CODE_GAME. A game that finishes with RESULT_OK can therefore lead to an
     * interstitial in onActivityResult.
     */
    fun initListener() {
        requireView().findViewById<BoostImageView>(R.id.main_game_slot).setOnClickListener {
            StatisticsReporter.reportEntrance("game_click", "1")
            HomeNavigator.openGame(requireActivity(), 1, ACTIVITY_CODE_GAME)
        }
        requireView().findViewById<BoostImageView>(R.id.main_game_turntable)
            .setOnClickListener {
                StatisticsReporter.reportEntrance("game_click", "2")
                HomeNavigator.openGame(requireActivity(), 0, ACTIVITY_CODE_GAME)
            }
        requireView().findViewById<ConstraintLayout>(R.id.main_step_getcoin)
            .setOnClickListener {
                // Both this button and the watch-ad task row report "step_watchad". The second
                // argument, 1 here and 2 there, tells them apart.
                StatisticsReporter.reportEntrance("step_watchad", "1")
                clickGetCoins()
            }

        requireView().findViewById<LinearLayout>(R.id.home_withdraw).setOnClickListener {
            StatisticsReporter.reportEntrance("withdraw_click", "1")
            // The withdraw dialog gets the "withdraw" reward amount, read at tap time.
            BoostWithDrawDialog(
                requireActivity(),
                BoostVideoNumManager.getRewardCoin("withdraw"),
                BoostBaseDialog.DialogType.MAIN_WITHDRAW
            ).show()
        }

        requireView().findViewById<ImageView>(R.id.home_tip).setOnClickListener {
            RulesCoinDialog(requireActivity()).show()
        }

        requireView().findViewById<ImageView>(R.id.iv_top_sign_in).setOnClickListener {
            StatisticsReporter.reportEntrance("signin_click", "1")
            // If today's sign-in is done, the record dialog opens; otherwise the check-in dialog
            // opens. The value is compared with true, so a null value counts as not signed.
            if (BoostSignController.signInToday.value == true) {
                BoostSignRecordDialog(
                    requireActivity(),
                    BoostBaseDialog.DialogType.BUY_USER_SIGN_IN_TOP
                ).show()
            } else {
                BoostCheckInDialog(
                    requireActivity(),
                    BoostBaseDialog.DialogType.BUY_USER_SIGN_IN_TOP
                ).show()
            }
        }

        requireView().findViewById<TextView>(R.id.boost_tv_click_open).setOnClickListener {
            StatisticsReporter.reportEntrance("step_sport_off_turn", "1")
            HomeNavigator.requestStepPermission(requireActivity(), this, true)
        }

        requireView().findViewById<TextView>(R.id.tv_test).setOnClickListener {
        }
    }

    /**
     * Each row gets a type number and a click lambda. initDataObserver updates the same rows by
     * those numbers through setTypeFinishCount.
     */
    fun initTaskView() {
        // Same choice as the top sign-in icon, but opened with DAILY_SIGN_IN and reported with
        // "2".
        requireView().findViewById<BoostTaskItemView>(R.id.main_task_sign).setTaskType(1) {
            StatisticsReporter.reportEntrance("signin_click", "2")
            if (BoostSignController.signInToday.value == true) {
                BoostSignRecordDialog(
                    requireActivity(), BoostBaseDialog.DialogType.DAILY_SIGN_IN
                ).show()
            } else {
                BoostCheckInDialog(
                    requireActivity(), BoostBaseDialog.DialogType.DAILY_SIGN_IN
                ).show()
            }
        }

        requireView().findViewById<BoostTaskItemView>(R.id.main_task_invite).setTaskType(2) {
            StatisticsReporter.reportEntrance("task_share_click")
            // No invite starts while the view model has not been created.
            friendsViewModel?.invite(requireActivity())
        }

        requireView().findViewById<BoostTaskItemView>(R.id.main_task_water).setTaskType(3) {
            StatisticsReporter.reportEntrance("task_drink_click")
            HomeNavigator.openDrinkTask(requireActivity())
        }

        requireView().findViewById<BoostTaskItemView>(R.id.main_task_watchad).setTaskType(4) {
            StatisticsReporter.reportEntrance("step_watchad", "2")
            // Plays a rewarded ad only while the daily video task is unfinished; after that, a tap
            // only shows a toast.
            if (!BoostVideoNumManager.isVideoTaskFinished()) {
                clickTaskWatchAd()
            } else {
                Toast.makeText(
                    context, ResourceHelper.getString("no_more_coins_today_come_back_tomorrow"),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Only the three request codes are handled; any other code does nothing. For rookie codes, an
     * interstitial is tried only when the result is RESULT_OK and canShowInterstitial allows it.
     * In both the ad path and the no-ad path, check-in follows only for ACTIVITY_CODE_ROOKIE,
     * never for ROOKIE_HOME. Example: ROOKIE with RESULT_CANCELED skips the ad and goes straight
     * to showCheckIn, while ROOKIE_HOME with RESULT_CANCELED does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            ACTIVITY_CODE_ROOKIE, ACTIVITY_CODE_ROOKIE_HOME -> {
                if (BoostAdManager.canShowInterstitial() && resultCode == Activity.RESULT_OK) {
                    // The overlay stays up while the interstitial loads and is hidden from either
                    // dismiss or fail.
                    showLoadingLayout()
                    BoostAdManager.showAd(
                        requireActivity(),
                        BoostAdManager.getInterstitialAdId(), 29, object : AdListener2() {
                            override fun onAdDismiss(adInfoBean: AdInfoBean) {
                                super.onAdDismiss(adInfoBean)
                                hideLoadingLayout()
                                // Check-in waits until the interstitial is dismissed, so it opens
                                // after the ad rather than under it.
                                if (requestCode == ACTIVITY_CODE_ROOKIE) {
                                    HomeNavigator.showCheckIn(
                                        requireActivity(),
                                        this@BoostHomeFragment,
                                        requireView().findViewById(R.id.home_page_loading_layout)
                                    )
                                }
                            }

                            override fun onAdShow(adInfoBean: AdInfoBean) {
                                // recordInterstitialShown is called only from onAdShow, so a
                                // failed load is not recorded.
                                BoostAdManager.recordInterstitialShown()
                            }

                            override fun onAdFail(code: Int, message: String?) {
                                super.onAdFail(code, message)
                                // A failed interstitial still leads on to check-in for ROOKIE, so
                                // the rookie flow continues without the ad. requireActivity and
                                // requireView throw if the fragment is no longer attached, and
                                // this try catches that.
                                try {
                                    if (requestCode == ACTIVITY_CODE_ROOKIE) {
                                        HomeNavigator.showCheckIn(
                                            requireActivity(),
                                            this@BoostHomeFragment,
                                            requireView().findViewById(R.id.home_page_loading_layout)
                                        )
                                    }
                                    hideLoadingLayout()
                                } catch (e: Exception) {
                                }
                            }
                        }
                    )
                } else if (requestCode == ACTIVITY_CODE_ROOKIE) {
                    HomeNavigator.showCheckIn(
                        requireActivity(), this,
                        requireView().findViewById(R.id.home_page_loading_layout)
                    )
                }
            }
            // Game results can only lead to an interstitial; nothing is chained after it.
            ACTIVITY_CODE_GAME -> {
                if (resultCode == Activity.RESULT_OK && BoostAdManager.canShowInterstitial()) {
                    showLoadingLayout()
                    BoostAdManager.showAd(
                        requireActivity(),
                        BoostAdManager.getInterstitialAdId(),
                        29, object : AdListener2() {
                            override fun onAdDismiss(adInfoBean: AdInfoBean) {
                                super.onAdDismiss(adInfoBean)
                                hideLoadingLayout()
                            }

                            override fun onAdShow(adInfoBean: AdInfoBean) {
                                BoostAdManager.recordInterstitialShown()
                            }

                            override fun onAdFail(code: Int, message: String?) {
                                super.onAdFail(code, message)
                                hideLoadingLayout()
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Fills the four counters and then picks one of five button states. The top row shows steps
     * and coins still claimable. The lower row shows steps already claimed, and claimed coins plus
     * expandStepCoin. After today's claim (isTodayConsumeStep), the button is a yellow "get coins"
     * if more can be claimed, grey otherwise, and it never pulses. Before that claim, it offers
     * the daily gift when expand time is not up and no steps are claimable, or an expand amount
     * with a multiplier badge when steps are claimable, or a grey "get coins". clickGetCoins
     * branches on the same conditions.
     */
    private fun updateStepView() {
        val consumeStep = StepManager.getInstance().canConsumeStep
        val consumeCoin = StepManager.getInstance().canConsumeStepCoin
        val hadConsumeStep = StepManager.getInstance().hadConsumeStep
        val hadConsumeStepCoin = StepManager.getInstance().hadConsumeStepCoin


        requireView().findViewById<TextView>(R.id.main_step_num).text = consumeStep.toString()
        requireView().findViewById<BoostTextView>(R.id.main_step_coin_num).text =
            consumeCoin.toString()
        requireView().findViewById<TextView>(R.id.main_step_num1).text = hadConsumeStep.toString()
        // The shown claimed coins include expandStepCoin. For example, 120 claimed plus 40 expand
        // shows 160. startNumberScrollingAnimation rolls to the same sum.
        requireView().findViewById<TextView>(R.id.main_step_coin_num1).text =
            (hadConsumeStepCoin + StepCoinManager.getInstance()
                .expandStepCoin).toString()

        // Recomputed on every step update, so the badge and the later FIRST_EXPAND payout use the
        // current claimable coins.
        expandCoin = StepCoinManager.getInstance().calcExpandCoin(consumeCoin)
        if (StepManager.getInstance().isTodayConsumeStep) {
            if (StepManager.getInstance().isCanConsumeStep) {
                requireView().findViewById<ConstraintLayout>(R.id.main_step_getcoin)
                    .setBackgroundResource(R.drawable.bg_yellow_r20)
                requireView().findViewById<BoostTextView>(R.id.tv_main_step_getcoin)
                    .text = ResourceHelper.getString("get_coins")
                requireView().findViewById<BoostTextView>(R.id.tv_main_step_getcoin)
                    .visibility = View.VISIBLE
                requireView().findViewById<BoostTextView>(R.id.tv_main_step_getcoin_num)
                    .visibility = View.GONE
                requireView().findViewById<TextView>(R.id.main_step_getcoin_badge)
                    .visibility = View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.main_step_getcoin)
                    .setBackgroundResource(R.drawable.home_getmore_unclick_bg)
                requireView().findViewById<BoostTextView>(R.id.tv_main_step_getcoin)
                    .text = ResourceHelper.getString("get_coins")
                requireView().findViewById<BoostTextView>(R.id.tv_main_step_getcoin)
                    .visibility = View.VISIBLE
                requireView().findViewById<BoostTextView>(R.id.tv_main_step_getcoin_num)
                    .visibility = View.GONE
                requireView().findViewById<TextView>(R.id.main_step_getcoin_badge)
                    .visibility = View.GONE
            }
            // Unlike the pause in onStop, cancel leaves the animator stopped until updateStepView
            // starts it again.
            breathAnimator.cancel()
        } else {
            // The daily-gift state is checked before the expand state, so it wins whenever expand
            // time is not up and claimable steps are 0.
            if (!StepCoinManager.getInstance().isExpandTimeUp && consumeStep == 0) {
                requireView().findViewById<ConstraintLayout>(R.id.main_step_getcoin)
                    .setBackgroundResource(R.drawable.bg_yellow_r20)
                breathAnimator.start()
                requireView().findViewById<BoostTextView>(R.id.tv_main_step_getcoin)
                    .text = ResourceHelper.getString("daily_gifts")
                requireView().findViewById<BoostTextView>(R.id.tv_main_step_getcoin_num).text =
                    StepCoinManager.getInstance().giftCoin.toString()
                requireView().findViewById<BoostTextView>(R.id.tv_main_step_getcoin)
                    .visibility = View.VISIBLE
                requireView().findViewById<BoostTextView>(R.id.tv_main_step_getcoin_num)
                    .visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.main_step_getcoin_badge)
                    .visibility = View.GONE
            } else if (StepManager.getInstance().isCanConsumeStep) {
                requireView().findViewById<ConstraintLayout>(R.id.main_step_getcoin)
                    .setBackgroundResource(R.drawable.bg_yellow_r20)
                breathAnimator.start()
                requireView().findViewById<BoostTextView>(R.id.tv_main_step_getcoin_num)
                    .text = expandCoin.toString()
                // The badge reads "x" followed by the multiplier, for example "x2" for a
                // multiplier of 2.
                requireView().findViewById<TextView>(R.id.main_step_getcoin_badge).text =
                    "x" + StepCoinManager.getInstance().multiplier
                requireView().findViewById<BoostTextView>(R.id.tv_main_step_getcoin)
                    .visibility = View.GONE
                requireView().findViewById<BoostTextView>(R.id.tv_main_step_getcoin_num)
                    .visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.main_step_getcoin_badge)
                    .visibility = View.VISIBLE
            } else {
                requireView().findViewById<BoostTextView>(R.id.tv_main_step_getcoin)
                    .text = ResourceHelper.getString("get_coins")
                requireView().findViewById<ConstraintLayout>(R.id.main_step_getcoin)
                    .setBackgroundResource(R.drawable.home_getmore_unclick_bg)
                requireView().findViewById<BoostTextView>(R.id.tv_main_step_getcoin)
                    .visibility = View.VISIBLE
                requireView().findViewById<BoostTextView>(R.id.tv_main_step_getcoin_num)
                    .visibility = View.GONE
                requireView().findViewById<TextView>(R.id.main_step_getcoin_badge)
                    .visibility = View.GONE
                // The grey state is the only pre-claim branch that stops the pulse.
                breathAnimator.cancel()
            }
        }
    }

    /**
     * Follows the same branches as updateStepView, so a tap does what the button shows. After
     * today's claim, claimable steps start the HOME_GET_MORE rewarded ad. Otherwise a toast
     * explains why in this order: daily coin cap reached, too few steps for one coin, or a general
     * tip. Before the claim, a tap opens the daily gift, then the first expand reward, or else the
     * general tip.
     */
    fun clickGetCoins() {
        val needCanConsumeStep = StepManager.getInstance().needCanConsumeStep
        if (StepManager.getInstance().isTodayConsumeStep) {
            when {
                StepManager.getInstance().isCanConsumeStep -> {
                    clickGetMoreWatchAd(BoostBaseDialog.DialogType.HOME_GET_MORE)
                    // The entry is reported after the ad call has begun. Values 1, 2 and 3 mark
                    // the gift, first expand and get-more paths.
                    StatisticsReporter.reportEntrance("home_get_coin", "3")
                }
                StepManager.getInstance().isOverDailyMaxStepCoin -> {
                    Toast.makeText(activity, getString(R.string.step_limit_tips), Toast.LENGTH_SHORT)
                        .show()
                }
                // The cap check runs first. If needCanConsumeStep is below stepConvertCoinRatio,
                // the toast is formatted with that count. For example, with a ratio of 100 and
                // needCanConsumeStep 30, it shows the tip with 30.
                needCanConsumeStep < StepManager.getInstance().stepConvertCoinRatio -> {
                    Toast.makeText(
                        activity, ResourceHelper.getFormatString(
                            "get_more_step_coin_tips",
                            needCanConsumeStep
                        ), Toast.LENGTH_SHORT
                    ).show()
                }
                else -> {
                    Toast.makeText(
                        activity,
                        ResourceHelper.getString("get_step_coin_tips"),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            if (!StepCoinManager.getInstance().isExpandTimeUp
                && StepManager.getInstance().canConsumeStep == 0
            ) {
                clickGetMoreWatchAd(BoostBaseDialog.DialogType.FIRST_STEP_REWARD)
                StatisticsReporter.reportEntrance("home_get_coin", "1")
            } else if (StepManager.getInstance().isCanConsumeStep) {
                clickGetMoreWatchAd(BoostBaseDialog.DialogType.FIRST_EXPAND_STEP_REWARD)
                StatisticsReporter.reportEntrance("home_get_coin", "2")
            } else {
                Toast.makeText(activity, ResourceHelper.getString("get_step_coin_tips"), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Shows a rewarded ad and credits coins only in onAdDismiss; onAdClose and onAdFail just hide
     * the overlay. The credit depends on entrance: HOME_GET_MORE adds the claimable step coins,
     * FIRST_STEP_REWARD adds the gift coins, and FIRST_EXPAND_STEP_REWARD adds expandCoin. Any
     * other entrance value only hides the overlay.
     */
    fun clickGetMoreWatchAd(entrance: BoostBaseDialog.DialogType) {
        showLoadingLayout()
        BoostAdManager.showAd(
            requireActivity(),
            BoostAdManager.getRewardAdId(),
            21, object : AdListener2() {
                override fun onAdDismiss(adInfoBean: AdInfoBean) {
                    super.onAdDismiss(adInfoBean)
                    hideLoadingLayout()
                    if (entrance == BoostBaseDialog.DialogType.HOME_GET_MORE) {
                        // Read at dismiss time rather than at tap time, so the amount credited is
                        // the current one.
                        val stepCoin = StepManager.getInstance().canConsumeStepCoin
                        StepCoinManager.getInstance()
                            .addCoin(stepCoin, "step", 0)
                        ResultCoinDialog(
                            requireActivity(), stepCoin,
                            BoostVideoNumManager.getRewardCoin("expand"),
                            BoostBaseDialog.DialogType.HOME_GET_MORE, true, 0
                        ).showWithAnim()
                    } else if (entrance == BoostBaseDialog.DialogType.FIRST_STEP_REWARD) {
                        // Adds the gift coins and stamps the free time with TimeUtils.now, after
                        // updateConsumeStep has run.
                        val stepCoin = StepCoinManager.getInstance().giftCoin
                        StepManager.getInstance().updateConsumeStep()
                        StepCoinManager.getInstance()
                            .addCoin(stepCoin, "coin_give", 0)
                        StepCoinManager.getInstance().setLastFreeTime(TimeUtils.now())
                        ResultCoinDialog(
                            requireActivity(), stepCoin,
                            BoostVideoNumManager.getRewardCoin("step"),
                            BoostBaseDialog.DialogType.FIRST_STEP_REWARD, true, 0
                        ).showWithAnim()
                    } else if (entrance == BoostBaseDialog.DialogType.FIRST_EXPAND_STEP_REWARD) {
                        // Captured before updateConsumeStep runs, so addCoin's third argument is
                        // the claimable amount from before that update.
                        val stepCoin = StepManager.getInstance().canConsumeStepCoin
                        StepManager.getInstance().updateConsumeStep()
                        StepCoinManager.getInstance()
                            .addCoin(expandCoin, "expand", stepCoin)
                        // If canExpand allows another round, the again-reward dialog shows
                        // expandCoin; otherwise a result dialog does. Both start the number
                        // animation only when the dialog is dismissed.
                        val canExpand = StepCoinManager.getInstance().canExpand()
                        if (canExpand) {
                            val dialog = StepExpandAgainRewardDialog(
                                requireActivity(), expandCoin,
                                BoostBaseDialog.DialogType.AGAIN_EXPAND_STEP_REWARD
                            )
                            dialog.dismissCallback = {
                                startNumberScrollingAnimation()
                            }
                            dialog.showWithAnim(true)
                        } else {
                            val dialog = ResultCoinDialog(
                                requireActivity(), expandCoin,
                                BoostVideoNumManager.getRewardCoin("step"),
                                BoostBaseDialog.DialogType.FIRST_STEP_REWARD, true, 0
                            )
                            dialog.dismissCallback = {
                                startNumberScrollingAnimation()
                            }
                            dialog.showWithAnim()
                        }
                    }
                }

                override fun onAdClose() {
                    super.onAdClose()
                    hideLoadingLayout()
                }

                override fun onAdFail(code: Int, message: String?) {
                    super.onAdFail(code, message)
                    hideLoadingLayout()
                }
            }
        )
    }

    /**
     * Asks for step permission only when it is missing. The result is reported as "1" for granted
     * or "2" otherwise. configTopView is reapplied with it, so the top area switches without
     * waiting for onResume.
     */
    fun checkPermission(forceRequest: Boolean = false) {
        if (!StepManager.getInstance().isHadStepPermission) {
            StatisticsReporter.reportEntrance("sport_permission_show")
            StepManager.getInstance().requestPermission(this, { perm ->
                StatisticsReporter.reportEntrance(
                    "sport_permission_select",
                    if (perm) "1" else "2"
                )
                configTopView(perm)
            }, {})
        }
    }

    /**
     * Credits a reward only in onAdDismiss. The "home_getmore" amount is read and added via
     * addVideoFinishCoins. The result dialog then gets that amount and a second "home_getmore"
     * read made after the credit. Close and fail only hide the overlay.
     */
    fun clickTaskWatchAd() {
        showLoadingLayout()
        BoostAdManager.showAd(
            requireActivity(),
            BoostAdManager.getRewardAdId(),
            18,
            object : AdListener2() {
                override fun onAdDismiss(adInfoBean: AdInfoBean) {
                    super.onAdDismiss(adInfoBean)
                    hideLoadingLayout()
                    val coin = BoostVideoNumManager
                        .getRewardCoin("home_getmore")
                    BoostVideoNumManager
                        .addVideoFinishCoins(coin, "home_getmore")
                    StatisticsReporter.reportEntrance("coin_received_show", "17")
                    ResultCoinDialog(
                        requireActivity(), coin,
                        BoostVideoNumManager.getRewardCoin("home_getmore"),
                        BoostBaseDialog.DialogType.HOME_PAGE_TASK_WATCH_AD_GET_MORE, true, 0
                    ).showWithAnim()
                }

                override fun onAdClose() {
                    super.onAdClose()
                    hideLoadingLayout()
                }

                override fun onAdFail(code: Int, message: String?) {
                    super.onAdFail(code, message)
                    hideLoadingLayout()
                }
            }
        )
    }

    /**
     * Shows the walking background or the no-permission panel depending on permission. Bubbles are
     * changed only if main_float1 has a bean, which initBubbleView sets only when the video task
     * was unfinished. Without permission, all four bubbles are hidden. With permission, they
     * return only while the video task is still unfinished.
     */
    fun configTopView(isStepPermission: Boolean) {
        requireView().findViewById<ImageView>(R.id.iv_walk_bg)
            .visibility = if (isStepPermission) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.no_permission_container)
            .visibility = if (isStepPermission) View.GONE else View.VISIBLE
        val bubble = requireView().findViewById<BoostFloatBubble>(R.id.main_float1)
        if (bubble.bubbleBean != null) {
            if (!BoostVideoNumManager.isVideoTaskFinished()) {
                requireView().findViewById<View>(R.id.main_float1).visibility =
                    if (isStepPermission) View.VISIBLE else View.GONE
                requireView().findViewById<View>(R.id.main_float2).visibility =
                    if (isStepPermission) View.VISIBLE else View.GONE
                requireView().findViewById<View>(R.id.main_float3).visibility =
                    if (isStepPermission) View.VISIBLE else View.GONE
                requireView().findViewById<View>(R.id.main_float4).visibility =
                    if (!isStepPermission) View.GONE else View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.main_float1).visibility = View.GONE
                requireView().findViewById<View>(R.id.main_float2).visibility = View.GONE
                requireView().findViewById<View>(R.id.main_float3).visibility = View.GONE
                requireView().findViewById<View>(R.id.main_float4).visibility = View.GONE
            }
        }
        // Reported on every call, which includes every onResume.
        StatisticsReporter.reportEntrance(if (isStepPermission) "step_sport_on" else "step_sport_off")
    }

    /**
     * Visibility toggle only, with no count, so one hide undoes any number of shows across the ad
     * flows.
     */
    fun showLoadingLayout() {
        val loading = requireView().findViewById<RelativeLayout>(R.id.home_page_loading_layout)
        loading?.visibility = View.VISIBLE
    }

    fun hideLoadingLayout() {
        val loading = requireView().findViewById<RelativeLayout>(R.id.home_page_loading_layout)
        loading?.visibility = View.GONE
    }

    /**
     * Called when the reward dialog closes. The top counters are passed the claimed steps and
     * claimed coins with 0 as the third argument. The lower counters are passed 0 and the claimed
     * totals.
     */
    fun startNumberScrollingAnimation() {
        val countTodayStep = StepManager.getInstance().hadConsumeStep
        val countTodaySubCoin = StepManager.getInstance().hadConsumeStepCoin
        // Same sum as the lower coin text in updateStepView: for example, 120 claimed plus 40
        // expand is 160.
        val countTodayPlusCoin = countTodaySubCoin +
                StepCoinManager.getInstance()
                    .expandStepCoin

        val tvCountStep = requireView().findViewById<TextView>(R.id.main_step_num)
        val tvPlusCoin = requireView().findViewById<TextView>(R.id.main_step_coin_num)
        val tvSubStep = requireView().findViewById<TextView>(R.id.main_step_num1)
        val tvSubCoin = requireView().findViewById<TextView>(R.id.main_step_coin_num1)

        // 调用滚动数字方法
        BoostAnimUtils.scrollNumber(tvCountStep, countTodayStep, 0)
        BoostAnimUtils.scrollNumber(tvPlusCoin, countTodaySubCoin, 0)
        BoostAnimUtils.scrollNumber(tvSubStep, 0, countTodayStep)
        BoostAnimUtils.scrollNumber(tvSubCoin, 0, countTodayPlusCoin)
    }

    /**
     * Launched on Dispatchers.Main, so the block runs after the current main-thread work. When
     * called from initView, that means after onViewCreated finishes. It hides the bubbles once the
     * video task is done and shows the total coins converted with toInt.
     */
    fun refreshCoinStep() {
        GlobalScope.launch(Dispatchers.Main) {
            if (BoostVideoNumManager.isVideoTaskFinished()) {
                requireView().findViewById<View>(R.id.main_float1).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.main_float2).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.main_float3).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.main_float4).visibility =
                    View.GONE
            }
            // The elvis return skips the text update if no view has this id.
            val mainTopCoin =
                requireView().findViewById<TextView>(R.id.home_top_coin) ?: return@launch
            val totalCoins = BoostConManager.getTotalCoin().toInt()
            mainTopCoin.text = totalCoins.toString()
        }
    }

}
