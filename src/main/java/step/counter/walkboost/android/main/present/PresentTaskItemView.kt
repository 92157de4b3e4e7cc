package step.counter.walkboost.android.main.present

import config.BoostCoinBean
import abtest.AbTestManager
import adbean.AdInfoBean
import app.ads2.BoostAdManager
import ad.sdk.AdListener2
import analytics.StatisticsReporter
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import util.SpHelper
import util.TimeUtils
import app.lifecycle.HomeNavigator
import step.counter.walkboost.android.R
import step.counter.walkboost.android.game.BaseBoostGameViewModel
import step.counter.walkboost.android.utils.ResourceHelper

/**
 * One row of the gift task list. The task type (1 to 4) is read from this view's XML tag, which
 * must be an integer string.
 */
class PresentTaskItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Rewarded ads watched today for task type 2. setupView resets it to 0 when watchAdTime is not
     * today.
     */
    private var watchAdNum: Int
        get() = SpHelper.getInt("boost_watch_ad_num", 0)
        set(value) {
            SpHelper.putInt("boost_watch_ad_num", value)
        }
    private var slotTaskCount = 0
    private var turntableTaskCount = 0
    private var taskType: Int = 0
    /**
     * Time of the last rewarded ad. It drives the daily reset and decides whether onReward adds to
     * the count or restarts it.
     */
    private var watchAdTime: Long
        get() = SpHelper.getLong("boost_watch_ad_time", 0L)
        set(value) {
            SpHelper.putLong("boost_watch_ad_time", value)
        }
    /**
     * Time of the last daily gift claim. 0 means it was never claimed, which addProgress treats as
     * the first day.
     */
    private var dailyGiftTime: Long
        get() = SpHelper.getLong("boost_gift_time", 0L)
        set(value) {
            SpHelper.putLong("boost_gift_time", value)
        }
    /**
     * Starts true so the first ad reward gets the fixed first-day step. It is cleared after that
     * reward.
     */
    private var watchAdFirstDay: Boolean
        get() = SpHelper.getBoolean("boost_watch_ad_first_day", true)
        set(value) {
            SpHelper.putBoolean("boost_watch_ad_first_day", value)
        }


    fun setupView() {
        LayoutInflater.from(context).inflate(R.layout.boost_gift_task_item_view, this, true)
        // A missing tag becomes "null" and any non-integer tag throws here.
        taskType = tag.toString().toInt()
        when (taskType) {
            1 -> {
                findViewById<TextView>(R.id.boost_task_text).text = ResourceHelper.getString("rookie_gift_task_daily")
                findViewById<TextView>(R.id.boost_item_task_btn).text = ResourceHelper.getString("rookie_gift_task_c")
            }

            2 -> {
                findViewById<TextView>(R.id.boost_task_text).text = ResourceHelper.getString("rookie_gift_task_ad")
                findViewById<TextView>(R.id.boost_item_task_btn).text = ResourceHelper.getString("rookie_gift_task_w")
            }

            3 -> {
                findViewById<TextView>(R.id.boost_task_text).text = ResourceHelper.getString("rookie_gift_task_spin")
                findViewById<TextView>(R.id.boost_item_task_btn).text = ResourceHelper.getString("rookie_gift_task_g")
                findViewById<TextView>(R.id.boost_item_task_btn).setCompoundDrawables(null, null, null, null)
            }

            4 -> {
                findViewById<TextView>(R.id.boost_task_text).text = ResourceHelper.getString("rookie_gift_task_slot")
                findViewById<TextView>(R.id.boost_item_task_btn).text = ResourceHelper.getString("rookie_gift_task_g")
                findViewById<TextView>(R.id.boost_item_task_btn).setCompoundDrawables(null, null, null, null)
            }


        }

        // On a new day each game's free count is refilled to the A/B round number. Keys expand to
        // e.g. "boost_long_last_slot_time" and "boost_int_slot_free_count".
        arrayOf("turntable", "slot").forEach {
            val time = SpHelper.getLong("boost_long_last_${it}_time", 0L)
            if (!TimeUtils.isSameDay(time, TimeUtils.now())) {
                SpHelper.putInt("boost_int_${it}_free_count", BaseBoostGameViewModel.getAbRoundNum())
            }
        }
        if (!TimeUtils.isSameDay(watchAdTime, System.currentTimeMillis())) {
            watchAdNum = 0
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // setupView must run first. It inflates the children and sets taskType, which
        // updateTaskState and bindClickListener both rely on.
        setupView()
        updateTaskState()
        bindClickListener()
    }

    fun bindClickListener() {
        findViewById<TextView>(R.id.boost_item_task_btn).setOnClickListener {
            // isSelected marks the task as still available and is kept current by updateTaskState.
            if (findViewById<TextView>(R.id.boost_item_task_btn).isSelected) {
                when (taskType) {
                    1 -> {
                        StatisticsReporter.reportEntrance("daily_gift_click", PresentTaskActivity.getEntrance().toString())
                        requestTaskReward(25)
                    }

                    2 -> {
                        StatisticsReporter.reportEntrance("daily_video_click", PresentTaskActivity.getEntrance().toString())
                        requestTaskReward(26)
                    }

                    3 -> {
                        StatisticsReporter.reportEntrance("lucky_spin_click", PresentTaskActivity.getEntrance().toString())
                        // Reset the played-round counter so rounds can be counted when the game returns
                        SpHelper.putInt("boost_int_turntable_task_count", 0)
                        // Baseline for showTaskProgress. Only rounds counted above this value
                        // after the game opens become progress.
                        turntableTaskCount = SpHelper.getInt("boost_int_turntable_task_count", 0)
                        // The cast requires the host context to be an Activity.
                        HomeNavigator.openGame(context as Activity, 2, 1003)
                    }

                    4 -> {
                        StatisticsReporter.reportEntrance("lucky_slot_click", PresentTaskActivity.getEntrance().toString())
                        SpHelper.putInt("boost_int_slot_task_count", 0)
                        slotTaskCount = SpHelper.getInt("boost_int_slot_task_count", 0)
                        HomeNavigator.openGame(context as Activity, 3, 1004)
                    }
                }
            } else {
                Toast.makeText(context, ResourceHelper.getString("rookie_task_nomore"), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun updateTaskState() {
        when (taskType) {
            1 -> {
                if (TimeUtils.isSameDay(dailyGiftTime, System.currentTimeMillis())) {
                    findViewById<TextView>(R.id.boost_item_task_num).text = "1/1"
                    findViewById<TextView>(R.id.boost_item_task_btn).isSelected = false
                } else {
                    findViewById<TextView>(R.id.boost_item_task_num).text = "0/1"
                    findViewById<TextView>(R.id.boost_item_task_btn).isSelected = true
                }
            }

            2 -> {
                // The cast assumes config 1002 is a BoostCoinBean. The button stays enabled while
                // watchAdNum is below maxWatchAdNum.
                val config = AbTestManager.getInstance().getConfig(1002) as BoostCoinBean
                findViewById<TextView>(R.id.boost_item_task_num).text = "$watchAdNum/${config.maxWatchAdNum}"
                findViewById<TextView>(R.id.boost_item_task_btn).isSelected = (watchAdNum < config.maxWatchAdNum)
            }

            3 -> {
                val roundNum = BaseBoostGameViewModel.getAbRoundNum()
                val freeNum = SpHelper.getInt("boost_int_turntable_free_count", roundNum)
                // With 3 rounds and 1 free left this shows "2/3" and stays enabled. With 0 free
                // left it is disabled. When nothing is stored, freeNum defaults to roundNum and
                // shows "0/3".
                findViewById<TextView>(R.id.boost_item_task_num).text = "${roundNum.minus(freeNum)}/$roundNum"
                findViewById<TextView>(R.id.boost_item_task_btn).isSelected = freeNum > 0
            }

            4 -> {
                val roundNum = BaseBoostGameViewModel.getAbRoundNum()
                val freeNum = SpHelper.getInt("boost_int_slot_free_count", roundNum)
                findViewById<TextView>(R.id.boost_item_task_num).text = "${roundNum.minus(freeNum)}/$roundNum"
                findViewById<TextView>(R.id.boost_item_task_btn).isSelected = freeNum > 0
            }
        }
    }

    /**
     * The host must be a PresentTaskActivity, and both callbacks hide its loading view. Only task
     * types 1 and 2 grant progress here.
     */
    fun requestTaskReward(taskAdId: Int) {
        (context as PresentTaskActivity).showLoading()
        BoostAdManager.showRewardAd((context as Activity), BoostAdManager.getRewardAdId(), taskAdId, object : AdListener2() {
            override fun onAdStatusChanged(rewardVerified: Boolean, adInfoBean: AdInfoBean) {
                super.onAdStatusChanged(rewardVerified, adInfoBean)
                // post runs the UI and state updates on the view's thread, whatever thread the ad
                // callback arrives on.
                post {
                    (context as PresentTaskActivity).hideLoading()
                    when (taskType) {
                        1 -> {
                            // This reads dailyGiftTime before it is overwritten, so a first claim
                            // still counts as the first day.
                            PresentGiftRepository.addProgress(dailyGiftTime == 0L, 1)
                            dailyGiftTime = System.currentTimeMillis()
                            (context as PresentTaskActivity).showProgressAnimation(1)
                        }

                        2 -> {
                            // This reads watchAdFirstDay before it is cleared, for the same
                            // reason.
                            PresentGiftRepository.addProgress(watchAdFirstDay, 2)
                            // If the last ad was on an earlier day, the count restarts at 1
                            // instead of incrementing.
                            watchAdNum =
                                if (TimeUtils.isSameDay(watchAdTime, System.currentTimeMillis())) watchAdNum + 1
                                else
                                    1
                            watchAdFirstDay = false
                            watchAdTime = System.currentTimeMillis()
                            (context as PresentTaskActivity).showProgressAnimation(2)
                        }
                    }
                    updateTaskState()
                }
            }

            override fun onAdFail(errorCode: Int, errorMsg: String?) {
                super.onAdFail(errorCode, errorMsg)
                post {
                    (context as PresentTaskActivity).hideLoading()
                    Toast.makeText(context, R.string.load_video_ad_failed, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    fun showTaskProgress() {
        if (taskType == 4) {
            // Each round played since the game was opened adds its own progress step. A difference
            // of zero or less adds nothing and shows no animation.
            val taskCount = SpHelper.getInt("boost_int_slot_task_count", 0) - slotTaskCount
            if (taskCount > 0) {
                for (i in 0 until taskCount) {
                    PresentGiftRepository.addProgress(isSlotFirstDay(), 4)
                }
                (context as PresentTaskActivity).showProgressAnimation(4)
            }
        } else if (taskType == 3) {
            val taskCount = SpHelper.getInt("boost_int_turntable_task_count", 0) - turntableTaskCount
            if (taskCount > 0) {
                for (i in 0 until taskCount) {
                    PresentGiftRepository.addProgress(isTurntableFirstDay(), 3)
                }
                (context as PresentTaskActivity).showProgressAnimation(3)
            }
        }
        updateTaskState()
    }

    companion object {
        /**
         * PresentGiftRepository clears these flags after the first type 3 or type 4 progress.
         */
        fun isSlotFirstDay(): Boolean = SpHelper.getBoolean("boost_solf_first_day", true)

        fun isTurntableFirstDay(): Boolean = SpHelper.getBoolean("boost_turntable_first_day", true)

        fun setSlotFirstDay(value: Boolean) {
            SpHelper.putBoolean("boost_solf_first_day", value)
        }

        fun setTurntableFirstDay(value: Boolean) {
            SpHelper.putBoolean("boost_turntable_first_day", value)
        }
    }
}
