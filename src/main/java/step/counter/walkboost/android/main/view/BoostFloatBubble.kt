/*
 * A floating reward bubble for the home screen that bobs up and down while visible and, when
 * tapped, shows a reward video ad and then grants the bubble's coin amount. The view is its own
 * LifecycleOwner so the BubbleBean's LiveData can be observed: it is CREATED after inflation,
 * RESUMED when attached and DESTROYED when detached. Every coins or remainingTime change
 * re-renders through updateContent. After a reward, it starts a three-minute cooldown whose end
 * time is stored in SpHelper under a key per bubble type, so a later bubbleBean assignment can
 * resume the countdown. The bubble hides itself once BoostVideoNumManager reports the video task
 * finished.
 */
package step.counter.walkboost.android.main.view

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData

import by.kirich1409.viewbindingdelegate.viewBinding

import ad.sdk.AdListener2
import app.ads2.BoostAdManager
import app.boost.BoostConManager
import app.boost.BoostVideoNumManager
import app.boost.CoinFormatter
import adbean.AdInfoBean
import analytics.StatisticsReporter
import utils.AppLogger
import util.SpHelper
import util.TimeUtils

import java.lang.ref.WeakReference

import step.counter.walkboost.android.R
import step.counter.walkboost.android.databinding.BoostHomeFloatBubbleBinding
import step.counter.walkboost.android.main.BoostMainActivity
import step.counter.walkboost.android.main.common.BoostBaseDialog
import step.counter.walkboost.android.main.dialog.ResultCoinDialog
import step.counter.walkboost.android.utils.ResourceHelper

class BoostFloatBubble @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleOwner {

    /**
     * The cooldown length in milliseconds: 3 × 60 × 1000 = 180000.
     */
    private val COOL_DOWN_TIME = 3 * 60 * 1000L

    private var floatAnim: ObjectAnimator? = null
    /**
     * Which look updateContent last applied: 0 is the ready look and also the initial value, 1 is
     * the cooldown look; colors and images are only swapped when this changes.
     */
    private var status = 0
    private var mType = "1"

    /**
     * Start delay of the float animation by bubble type, 400 ms apart: type 3 starts 800 ms late,
     * and an unknown type or a missing bean gives no delay.
     */
    val animDelay: Long
        get() = when (bubbleBean?.type) {
            1 -> 0
            2 -> 400
            3 -> 800
            4 -> 1200
            else -> 0
        }


    /**
     * Set from the inflate, attach and detach callbacks; LiveData observers registered in the
     * bubbleBean setter only receive values while this is at least STARTED, and they are removed
     * on DESTROYED.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)


    private val binding: BoostHomeFloatBubbleBinding by viewBinding(BoostHomeFloatBubbleBinding::bind)


    class BubbleBean {

        // The coin reward shown and granted on tap; the click and render paths unwrap its value
        // with !!, so it must stay non-null.
        val coins = MutableLiveData(0)
        // Milliseconds left in the cooldown; any value above zero means the bubble is cooling
        // down.
        val remainingTime = MutableLiveData(0L)
        // Picks the SpHelper key suffix and the animation delay.
        var type = 0

        fun attachOwner(owner: WeakReference<LifecycleOwner>) {

        }

    }


    /**
     * Assigning a bean observes its LiveData with this view as owner and, if the stored cooldown
     * end for its type is still in the future, restarts the countdown; type must already be set,
     * since the key is built from it.
     */
    var bubbleBean: BubbleBean? = null
        set(value) {
            field = value
            field?.let {
                it.attachOwner(WeakReference(this))

                it.coins.observe(this) {
                    updateContent()
                }
                it.remainingTime.observe(this) {
                    updateContent()
                }
                // Key is the prefix plus the type, e.g. type 2 reads boost_bubble_cool_end_time2;
                // the value defaults to 0 when nothing was stored.
                val coolEndTimeSP = (SpHelper["boost_bubble_cool_end_time" + "${it.type}", 0L] as Number).toLong()

                val now = TimeUtils.now()

                if (now < coolEndTimeSP) {
                    resumeCoolDown()
                }
            }
        }

    fun isCoolingDown(): Boolean {
        // A null bean or null value counts as not cooling down.
        val remainingTime = bubbleBean?.remainingTime?.value ?: 0
        return remainingTime > 0
    }

    private fun startFloatAnimation() {
        if (floatAnim == null) {
            // The keyframes y, y+h, y, y−h, y make one full bob of amplitude float_bubble_y every
            // 2 s, repeating forever.
            val height = resources.getDimension(R.dimen.float_bubble_y)

            floatAnim =
                ObjectAnimator.ofFloat(this, "translationY", y, y + height, y, y - height, y)
                    .apply {
                        duration = 2000
                        repeatCount = ObjectAnimator.INFINITE
                        interpolator = LinearInterpolator()
                        startDelay = animDelay
                        start()
                    }
        } else {
            // Reuses the animator created on the first start, so its keyframes stay the ones
            // computed then.
            floatAnim?.start()
        }
    }

    private fun stopFloatAnimation() {
        // cancel keeps the animator, so startFloatAnimation can restart it later.
        floatAnim?.cancel()
    }

    private var timer: CountDownTimer? = null

    /**
     * Only stops the ticking: remainingTime keeps its last value and the stored end time stays, so
     * isCoolingDown can remain true.
     */
    fun cancelCoolDown() {
        timer?.cancel()
        timer = null


    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        startFloatAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        stopFloatAnimation()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Tap order: a cooldown toast, then a daily-limit toast, otherwise the reward ad; only a
        // dismissed ad grants coins.
        setOnClickListener {

            if (isCoolingDown()) {
                // isCoolingDown just returned true, so the bean and its value are non-null here.
                val remainingTime = bubbleBean!!.remainingTime.value!!
                Toast.makeText(
                    context,
                    CoinFormatter.formatCoinToast(remainingTime),
                    Toast.LENGTH_SHORT
                ).show()
                StatisticsReporter.reportEntranceTab("home_get_coin", "4", "1")
                return@setOnClickListener
            }

            if (BoostVideoNumManager.isVideoTaskFinished()) {
                Toast.makeText(
                    context,
                    ResourceHelper.getString("no_more_coins_today_come_back_tomorrow"),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            StatisticsReporter.reportEntrance("float_click")
            StatisticsReporter.reportEntranceTab("home_get_coin", "4", "2")


            (context as BoostMainActivity).showLoading()
            // showAd loads the reward ad and shows it once loaded; loadAd alone never shows it.
            BoostAdManager.showAd(
                context as Activity,
                BoostAdManager.getRewardAdId(),
                17,
                object : AdListener2() {
                    override fun onAdFail(errorCode: Int, desc: String?) {
                        super.onAdFail(errorCode, desc)
                        // Ad callbacks move their UI work onto the view's message queue through
                        // post.
                        post {
                            (context as BoostMainActivity).hideLoading()
                            Toast.makeText(
                                context,
                                R.string.load_video_ad_failed,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun onAdDismiss(ad: AdInfoBean) {
                        super.onAdDismiss(ad)
                        post {
                            (context as BoostMainActivity).hideLoading()

                            // Grants the bubble's current coin value under the source tag ball;
                            // coins.value must be non-null here or this throws.
                            BoostConManager.recordVideoReward(bubbleBean?.coins?.value!!, "ball")
                            StatisticsReporter.reportEntrance("coin_received_show", "19")
                            val dialog = ResultCoinDialog(
                                context as BoostMainActivity,
                                bubbleBean?.coins?.value!!,
                                BoostVideoNumManager.getRewardCoin("dialog"),
                                BoostBaseDialog.DialogType.HOME_BUBBLE,
                                true,
                                0
                            )
                            dialog.showWithAnim()

                            // Checked after the reward is recorded, so the ad that finishes the
                            // task hides the bubble instead of starting a cooldown.
                            if (BoostVideoNumManager.isVideoTaskFinished()) {
                                visibility = GONE
                            } else {
                                startCoolDown()
                            }
                        }
                    }

                    override fun onAdShow(ad: AdInfoBean) {
                        super.onAdShow(ad)
                        AppLogger.log("BoostFloatBubble", "show")
                    }

                    override fun onAdClick(ad: AdInfoBean) {
                        super.onAdClick(ad)
                        AppLogger.log("BoostFloatBubble", "onAdClicked")
                    }


                }
            )
        }
        // The lifecycle stays CREATED until attach, so observers are inactive before then.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // Whatever the view's visibility, a finished task keeps the bubble gone and its animation
        // stopped.
        if (BoostVideoNumManager.isVideoTaskFinished()) {
            stopFloatAnimation()
            this.visibility = GONE
        } else {
            // visibility belongs to changedView, which may be an ancestor, so hiding a parent also
            // pauses the animation.
            if (visibility == VISIBLE) {
                startFloatAnimation()
            } else {
                stopFloatAnimation()
            }
        }


    }


    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }


    /**
     * Ticks every second, posting the remaining milliseconds to remainingTime, and on finish posts
     * 0 and clears the bubble's timer; used when resuming a stored cooldown.
     */
    class CoolDownTimer(millisInFuture: Long, private val bubble: BoostFloatBubble) :
        CountDownTimer(millisInFuture, 1_000) {
        override fun onFinish() {
            bubble.bubbleBean!!.remainingTime.postValue(0)
            bubble.timer = null
        }

        override fun onTick(millisUntilFinished: Long) {
            bubble.bubbleBean!!.remainingTime.postValue(millisUntilFinished)
        }

    }

    fun resumeCoolDown() {
        // Recomputes the time left from the stored end time: for example, an end of 1,000,000 and
        // a now of 940,000 give 60000 ms, which seeds remainingTime and starts a CoolDownTimer for
        // that span.
        val coolEndTimeSP = (SpHelper["boost_bubble_cool_end_time" + "${bubbleBean!!.type}", 0L] as Number).toLong()

        val now = TimeUtils.now()

        if (now < coolEndTimeSP) {
            val remainingTime = coolEndTimeSP - now
            bubbleBean!!.remainingTime.postValue(remainingTime)

            timer = CoolDownTimer(remainingTime, this@BoostFloatBubble).apply {
                start()
            }

        } else {
            // An expired or missing end time sets 0 directly rather than posting it, so this
            // branch must run on the main thread.
            bubbleBean!!.remainingTime.value = 0
        }
    }

    /**
     * 开始冷却
     */
    fun startCoolDown() {
        // The end time is persisted before counting starts, so a bubble recreated mid-cooldown
        // resumes through resumeCoolDown with the right time left.
        val coolEndTime = TimeUtils.now() + COOL_DOWN_TIME
        SpHelper.setValue("boost_bubble_cool_end_time" + "${bubbleBean!!.type}", coolEndTime)


        // postValue is delivered on the main thread later, so isCoolingDown can still read the old
        // value until then.
        bubbleBean?.remainingTime?.postValue(COOL_DOWN_TIME)
        // Behaves the same as CoolDownTimer, counting down the full 180000 ms in 1 s ticks.
        timer = object : CountDownTimer(COOL_DOWN_TIME, 1_000) {
            override fun onFinish() {
                bubbleBean!!.remainingTime.postValue(0)
                timer = null
            }

            override fun onTick(millisUntilFinished: Long) {
                bubbleBean!!.remainingTime.postValue(millisUntilFinished)
            }
        }.apply {
            start()
        }


    }

    /**
     * Called by both LiveData observers. During cooldown it shows orange text on the plain bubble
     * with the time left; otherwise it shows white text on the yellow pill with the coin count. It
     * restyles only when status changes.
     */
    @SuppressLint("SetTextI18n")
    fun updateContent() {

        binding.boostIvBubble.visibility = VISIBLE
        binding.boostTvBonusDesc.visibility = VISIBLE

        if (isCoolingDown()) {
            if (status == 0) {
                binding.boostTvBonusDesc.setTextColor(Color.parseColor("#FF8C0B"))
                binding.boostTvBonusDesc.background = null
                binding.boostIvBubble.setImageDrawable(
                    ResourceHelper.getDrawable(
                        context,
                        "float_bubble_bg"
                    )
                )
                status = 1
            }
            val remainingTime = bubbleBean!!.remainingTime.value!!

            // CoinFormatter.formatCoinValue receives the raw milliseconds left.
            binding.boostTvBonusDesc.text = CoinFormatter.formatCoinValue(remainingTime)

        } else {
            if (status == 1) {
                binding.boostTvBonusDesc.setTextColor(Color.parseColor("#ffffff"))
                binding.boostTvBonusDesc.setBackgroundResource(R.drawable.bg_yellow_r20)
                //高亮背景
                binding.boostIvBubble.setImageDrawable(
                    ResourceHelper.getDrawable(
                        context,
                        "float_bubble_highlight"
                    )
                )
                status = 0
            }
            // coins must be set; for example, a value of 50 is shown as the text 50.
            val coins = bubbleBean!!.coins.value!!

            binding.boostTvBonusDesc.text = "${coins}"
        }
    }

}
