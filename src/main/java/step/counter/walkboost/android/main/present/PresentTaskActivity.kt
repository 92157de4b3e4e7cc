/*
 * Shows the currently selected gift's image and name, plus a progress bar filled from
 * PresentGiftRepository.giftProgress, with a percentage label and an arrow placed over the bar's
 * fill point. A static entrance value is set by launch before the screen starts, and every
 * statistics event reported here carries it. When a turntable or slot task returns with request
 * code 1003 or 1004, the matching task view refreshes its progress. That refresh happens either at
 * once or after an interstitial ad is dismissed or fails, with a loading spinner shown while
 * waiting. showProgressAnimation flies a marker from a task button to the bar and repositions the
 * label when the flight ends.
 */
package step.counter.walkboost.android.main.present

import adbean.AdInfoBean
import app.ads2.BoostAdManager
import ad.sdk.AdListener2
import analytics.StatisticsReporter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlin.math.roundToInt
import step.counter.walkboost.android.R
import step.counter.walkboost.android.databinding.BoostRookiegiftTaskActivityBinding
import step.counter.walkboost.android.main.common.BoostBaseActivity
import step.counter.walkboost.android.utils.ResourceHelper
import utils.AppContextHolder
import util.ProgressHelper

class PresentTaskActivity : BoostBaseActivity() {

    /**
     * Binds to the view set as content, so setContentView in onCreate must run before anything
     * reads binding.
     */
    private val binding: BoostRookiegiftTaskActivityBinding by viewBinding(BoostRookiegiftTaskActivityBinding::bind)

    companion object {
        // Lives in the companion, so it is shared by all instances and survives between launches;
        // launch overwrites it on every call, and setEntrance changes it without launching.
        private var mEntrance = 0

        // Defaults the entrance to 2 and switches it to 1 only for request code 1002 while
        // PresentActivity reports entrance 1. For example, code 1002 with PresentActivity entrance
        // 3 gives 2. The caller gets the result back under the same requestCode.
        fun launch(context: Activity, requestCode: Int) {
            mEntrance = 2
            if (requestCode == 1002 && PresentActivity.getEntrance() == 1) {
                mEntrance = 1
            }
            val intent = Intent(context, PresentTaskActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }

        fun getEntrance() : Int{
            return mEntrance
        }

        fun setEntrance(entrance : Int){
            mEntrance = entrance;
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.boost_rookiegift_task_activity)

        // Runs after setContentView because initViews reads binding at once.
        initViews()

        StatisticsReporter
            .reportEntrance("task_system_show", mEntrance.toString())
    }

    /**
     * All three gift lookups index by selectPosition, so each array must hold an entry at that
     * position.
     */
    fun initViews() {
        binding.boostGiftTaskProgressIcon.setImageDrawable(
            ResourceHelper.getDrawable(
                AppContextHolder.getContext(),
                PresentGiftRepository.giftSmallImageNames[PresentGiftRepository.selectPosition]
            )
        )
        binding.boostGiftTaskImg.setImageResource(PresentGiftRepository.giftTaskImageNames[PresentGiftRepository.selectPosition])
        binding.boostGiftTaskName.setText(PresentGiftRepository.productNames[PresentGiftRepository.selectPosition])

        binding.boostGiftTaskEdit.setOnClickListener {
            StatisticsReporter
                .reportEntrance("info_edit_click", mEntrance.toString())
            PresentAddressDialog(
                this,
                3
            ).show()
        }

        // Deferred with post until the bar has been laid out, so that refreshProgress reads real
        // left and width values instead of zeros.
        binding.boostGiftTaskProgress.post{
            binding.boostGiftTaskProgress.progress = PresentGiftRepository.giftProgress
            refreshProgress()
        }

        binding.boostGiftBack.setOnClickListener {
            StatisticsReporter
                .reportEntrance("task_system_return", mEntrance.toString())
            finish()
        }

        binding.boostGiftTaskTip.setOnClickListener {
            StatisticsReporter
                .reportEntrance("rule_description_click", mEntrance.toString())
            PresentRuleDialog(this).show()
        }
    }

    /**
     * Called from posted and animation callbacks, so it first bails out if the activity is
     * finishing. Each margin centres a view on the fill point. For example, bar left 40, width
     * 600, progress 25 and label width 80 give 40 + 150 - 40 = 150.
     */
    fun refreshProgress() {
        if (isFinishing) {
            return
        }
        binding.boostGiftTaskProgressArrow.visibility = View.VISIBLE
        binding.boostGiftTaskProgressText.visibility = View.VISIBLE
        binding.boostGiftTaskProgressText.text = PresentGiftRepository.giftProgress.toString() + "%"
        var layoutParams =
            binding.boostGiftTaskProgressText.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = (
            binding.boostGiftTaskProgress.left + binding.boostGiftTaskProgress.width * (PresentGiftRepository.giftProgress / 100f)
                    - binding.boostGiftTaskProgressText.width / 2
        ).roundToInt()
        binding.boostGiftTaskProgressText.layoutParams = layoutParams

        layoutParams =
            binding.boostGiftTaskProgressArrow.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = (
            binding.boostGiftTaskProgress.left + binding.boostGiftTaskProgress.width * (PresentGiftRepository.giftProgress / 100f)
                    - binding.boostGiftTaskProgressArrow.width / 2
        ).roundToInt()
        binding.boostGiftTaskProgressArrow.layoutParams = layoutParams
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are ignored. The task view refreshes straight away when no
        // interstitial may be shown or the result is not RESULT_OK; otherwise it waits for the ad.
        if (requestCode == 1003 || requestCode == 1004) {
            if (!BoostAdManager.canShowInterstitial() || resultCode != RESULT_OK) {
                when (requestCode) {
                    1003 -> {
                        binding.boostGiftTaskTurntable.showTaskProgress()
                    }
                    1004 -> {
                        binding.boostGiftTaskSlot.showTaskProgress()
                    }
                }
            } else {
                // showAd loads the interstitial and shows it once loaded; loadAd alone never shows it.
                BoostAdManager.showAd(
                    this,
                    BoostAdManager.getInterstitialAdId(),
                    29,
                    object : AdListener2() {
                        // Refreshes the task that returned, then hides the spinner; unlike
                        // onAdFail there is no isFinishing check here.
                        override fun onAdDismiss(adInfoBean: AdInfoBean) {
                            super.onAdDismiss(adInfoBean)
                            when (requestCode) {
                                1003 -> {
                                    binding.boostGiftTaskTurntable.showTaskProgress()
                                }
                                1004 -> {
                                    binding.boostGiftTaskSlot.showTaskProgress()
                                }
                            }
                            hideLoading()
                        }

                        // Tells BoostAdManager that an interstitial was actually displayed.
                        override fun onAdShow(adInfoBean: AdInfoBean) {
                            BoostAdManager.recordInterstitialShown()
                        }

                        override fun onAdFail(errorCode: Int, errorMsg: String?) {
                            super.onAdFail(errorCode, errorMsg)
                            // When the activity is finishing, this returns before hideLoading, so
                            // the spinner is left as it was.
                            if (isFinishing) return
                            when (requestCode) {
                                1003 -> {
                                    binding.boostGiftTaskTurntable.showTaskProgress()
                                }

                                1004 -> {
                                    binding.boostGiftTaskSlot.showTaskProgress()
                                }
                            }
                            hideLoading()
                        }
                    }
                )
                // The spinner stays visible until onAdDismiss or onAdFail calls hideLoading().
                showLoading()
            }
        }
    }

    /**
     * Computes a start point at the bottom-left of the progress layout and an end point at the
     * bar's left edge, halfway down, both in screen coordinates.
     */
    fun showProgressAnimation(taskType: Int) {
        //源点
        val progressLyLocation = IntArray(2)
        binding.boostGiftTaskProgressLy.getLocationOnScreen(progressLyLocation)
        val startLocation = intArrayOf(
            progressLyLocation[0],
            progressLyLocation[1] + binding.boostGiftTaskProgressLy.height
        )

        // 目标点
        val progressLocation = IntArray(2)
        binding.boostGiftTaskProgress.getLocationOnScreen(progressLocation)
        val endLocation = intArrayOf(
            progressLocation[0],
            progressLocation[1] + (binding.boostGiftTaskProgress.height / 2f).toInt()
        )

        // Task types 1 to 4 select daily, ad, turntable and slot; any other value falls back to
        // the daily view.
        val taskView = when (taskType) {
            1 -> binding.boostGiftTaskDaily
            2 -> binding.boostGiftTaskAd
            3 -> binding.boostGiftTaskTurntable
            4 -> binding.boostGiftTaskSlot
            else -> {
                binding.boostGiftTaskDaily
            }
        }
        // Without a button view there is nothing to animate from, so the bar, label and arrow stay
        // unchanged.
        if (taskView.findViewById<TextView>(R.id.boost_item_task_btn) == null) return
        binding.boostGiftProgressAnim.startAnimation(
            ProgressHelper.getCenterLocationInWindow(taskView.findViewById<TextView>(R.id.boost_item_task_btn)),
            startLocation,
            endLocation,
            ProgressHelper.getCenterLocationInWindow(binding.boostGiftTaskProgress),
            {
                refreshProgress()
            })

        // The bar jumps to the new value immediately. The label and arrow stay hidden until the
        // animation's refreshProgress callback shows them again at the new position.
        binding.boostGiftTaskProgress.progress = PresentGiftRepository.giftProgress
        binding.boostGiftTaskProgressArrow.visibility = View.GONE
        binding.boostGiftTaskProgressText.visibility = View.GONE
    }

    fun showLoading() {
        binding.boostGiftTaskLoading.visibility = View.VISIBLE
        binding.boostGiftTaskLoading.playAnimation()
    }

    fun hideLoading() {
        // INVISIBLE keeps the spinner's layout space, so surrounding views do not shift.
        binding.boostGiftTaskLoading.visibility = View.INVISIBLE
        binding.boostGiftTaskLoading.pauseAnimation()
    }

    override fun onBackPressed() {
        // The return event is reported after super, so both the system back action and the back
        // button send task_system_return.
        super.onBackPressed()
        StatisticsReporter
            .reportEntrance("task_system_return", mEntrance.toString())
    }

}
