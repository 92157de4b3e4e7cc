/*
 * Shows the achievement tab: cumulative step, record and distance figures, plus step-goal,
 * check-in and drink achievements. Step figures are computed from every stored step record on an
 * IO coroutine and then written to the item views on the main thread. The other items are
 * refreshed when today's step record, the continuous sign-in LiveData or the drink view model's
 * finish count changes, using observers bound to the view lifecycle. The drink item is also
 * refreshed whenever the tab becomes visible again.
 */
package step.counter.walkboost.android.examine.achievement

import android.os.Bundle
import android.view.View
import achievement.AchievementRules
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.SignInBean
import step.counter.walkboost.android.R
import step.counter.walkboost.android.examine.achievement.view.CheckInAchievementItemLayout
import step.counter.walkboost.android.examine.achievement.view.DrinkAchievementItemLayout
import step.counter.walkboost.android.examine.achievement.view.StepGoalAchievementItemLayout
import step.counter.walkboost.android.examine.achievement.view.StepsRecordAchievementItemLayout
import step.counter.walkboost.android.examine.achievement.view.TotalDistanceAchievementItemLayout
import step.counter.walkboost.android.examine.achievement.view.TotalStepsAchievementItemLayout
import step.counter.walkboost.android.examine.today.ExamineDrinkTaskViewModel
import step.counter.walkboost.android.main.common.BoostBaseFragment
import step.counter.walkboost.android.main.sign.BoostSignController
import step.counter.walkboost.android.step.sensor.StepManager
import step.counter.walkboost.common.greendao.bean.DrinkDataBean
import step.counter.walkboost.common.greendao.utils.DaoStepUtils

class ExamineAchievementFragment : BoostBaseFragment(R.layout.examine_fg_achievement) {

    private var signeList: List<SignInBean>? = null
    private var drinkList : List<DrinkDataBean>? = null

    /**
     * Set from outside this file; while it is null, initData registers no drink observer, and the
     * drink item only refreshes on onHiddenChanged.
     */
    var drinkViewModel: ExamineDrinkTaskViewModel? = null

    /**
     * Called from onViewCreated because viewLifecycleOwner is only available once the view exists;
     * each new today record re-reads the full step history.
     */
    fun initData() {
        refreshStepView()
        StepManager.getInstance().todayRecord.observe(viewLifecycleOwner) {
            // The step-goal item is refreshed only when AchievementRules reports the goal as met
            // for this record.
            if (AchievementRules.checkStepGoal(it)) {
                view!!.findViewById<StepGoalAchievementItemLayout>(R.id.layout_ach_step_goal).refresh()
            }
            refreshStepView();
        }
        BoostSignController.continuousSignLiveData.observe(viewLifecycleOwner) {
            view!!.findViewById<CheckInAchievementItemLayout>(R.id.layout_ach_check_in).refresh()
        }
        drinkViewModel?.finishSizeLiveData?.observe(viewLifecycleOwner){
            view!!.findViewById<DrinkAchievementItemLayout>(R.id.layout_ach_drink_water).refresh()
        }
    }

    /**
     * The main activity switches tabs by hide and show, so this runs each time the user returns to
     * the tab, not on every view creation.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            view!!.findViewById<DrinkAchievementItemLayout>(R.id.layout_ach_drink_water)
                .refresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    fun refreshStepView() {
        // A null or empty step list leaves the views unchanged. For example, records of 3000 and
        // 5000 steps give total 8000, max 5000 and distance 4800.
        GlobalScope.launch(Dispatchers.IO) {
            var stepList = DaoStepUtils.getInstance().queryAllStepList()
            if (stepList != null && stepList.size > 0) {
                // Sums are kept in Long, so totals over many days are held in a 64-bit value.
                var totalSteps: Long = 0
                var maxSteps: Long = 0
                for (bean in stepList) {
                    totalSteps += bean.stepCount.toLong()
                    if (maxSteps < bean.stepCount) {
                        maxSteps = bean.stepCount.toLong()
                    }
                }
                // Distance estimated at 0.6 per step
                val totalDistance: Long = (totalSteps * 0.6f).toLong()
                // View lookups and setters must run on the main thread, hence the switch from the
                // IO dispatcher.
                GlobalScope.launch(Dispatchers.Main) {
                    // The view may have gone while the database was read.
                    if (view == null) return@launch
                    view!!.findViewById<TotalStepsAchievementItemLayout>(R.id.layout_ach_total_steps)?.apply{
                        setCurrent(totalSteps)
                    }
                    view!!.findViewById<StepsRecordAchievementItemLayout>(R.id.layout_daily_steps_record)?.apply{
                        setCurrent(maxSteps)
                    }
                    view!!.findViewById<TotalDistanceAchievementItemLayout>(R.id.layout_ach_total_distance)?.apply{
                        setCurrent(totalDistance)
                    }
                    // Each item is refreshed only after all three current values are set.
                    view!!.findViewById<TotalStepsAchievementItemLayout>(R.id.layout_ach_total_steps)?.refresh()
                    view!!.findViewById<StepsRecordAchievementItemLayout>(R.id.layout_daily_steps_record)?.refresh()
                    view!!.findViewById<TotalDistanceAchievementItemLayout>(R.id.layout_ach_total_distance)?.refresh()
                }
            }
        }
    }
}
