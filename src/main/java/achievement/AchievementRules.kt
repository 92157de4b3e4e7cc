/*
 * Keeps the achievement thresholds and the user's goal and body settings, all read from and
 * written to SpHelper preferences. Two counters, drink days and step-goal days, are each stored as
 * one string "count:timestamp" with default "0:0", so every get splits it and every save rebuilds
 * it. checkStepGoal reads the step-goal counter, compares a StepRecordBean's count with the saved
 * goal and writes the counter back at most once per day. findTarget and findTargetIndex pick, from
 * any of the threshold arrays, the next target the progress has not yet reached.
 */
package achievement

import step.counter.walkboost.common.greendao.bean.StepRecordBean
import util.SpHelper
import util.TimeUtils

object AchievementRules {

    // how much days you reached the target
    val dayTargets: Array<Int> = arrayOf(7, 14, 30, 60, 120, 180, 365)

    // how much water to drink target
    val drinkAmountTargets: Array<Int> = arrayOf(2000, 5000, 10000, 15000, 20000, 30000, 40000, 50000)

    // how much step to walk target
    val stepAmountTargets: Array<Int> = arrayOf(10*1000, 50*1000, 100*1000, 300*1000, 500*1000, 800*1000, 1000*1000, 1500*1000)


    // continuous days
    val streakDayTargets: Array<Int> = arrayOf(1, 3, 7, 30, 50, 100, 200, 365)
    val streakDayTargetsAlt: Array<Int> = arrayOf(1, 3, 7, 30, 50, 100, 200, 365)

    // total achievement counts
    val totalTargets: Array<Int> = arrayOf(5000, 10*1000, 20*1000, 50*1000, 120*1000, 220*1000, 450*1000, 800*1000, 1*1000*1000, 2*1000*1000, 6*1000*1000, 10*1000*1000, 20*1000*1000, 50*1000*1000)


    /**
     * 当前拿到的成就值
     */
    fun getDrinkData(): Array<Long> {
        val values = SpHelper.getString("ach_drink_day", "0:0")
        val times = values.split(":")[0].toLong()
        val lastTime = values.split(":")[1].toLong()
        return arrayOf(times, lastTime)
    }

    /**
     * Returns the threshold value at findTargetIndex; for example, progress 10 against dayTargets
     * gives 14.
     */
    fun findTarget(targets: Array<Int>, progress: Long): Int {
        return targets[findTargetIndex(targets, progress)]
    }

    /**
     * Gives the index of the first target above progress, clamped to the last one: with
     * dayTargets, progress 3 gives 0, 7 or 10 gives 1, and 365 or 400 gives 6. The last element is
     * never tested as a lower bound, so anything at or past it falls through to size - 1, and an
     * empty array yields -1.
     */
    fun findTargetIndex(targets: Array<Int>, progress: Long): Int {
        var i = 0
        targets.forEachIndexed { passIndex, value ->
            if (i + 1 < targets.size) {
                if (passIndex == 0 && progress < targets[passIndex]) {
                    return 0
                }
                if (progress >= targets[passIndex] && progress < targets[passIndex + 1]) {
                    return passIndex + 1
                }
            }
            i++
        }
        return targets.size - 1
    }


    fun saveDrinkData(times: Long, lastTime: Long) {
        SpHelper.putString("ach_drink_day", "${times}:${lastTime}")
    }

    /**
     * get user step goal
     */
    fun getStepGoal(): Long {
        return SpHelper.getValue("setting_step", 5000L)
    }


    // check step goal
    fun checkStepGoal(stepRecordBean: StepRecordBean): Boolean {
        // 检查步数是否达标
        val stepGoalData = getStepGoalData()
        val times = stepGoalData[0]
        val lastTime = stepGoalData[1]
        if (stepRecordBean.stepCount >= getStepGoal()) {
            // A day is counted only when the goal is met and the stored timestamp is not today, so
            // repeated records on the same day return false after the first.
            if (!TimeUtils.isSameDay(lastTime, TimeUtils.now())) {
                saveStepGoalData(times+1, TimeUtils.now())
                return true
            }
        }
        return false
    }

    fun saveStepGoal(step: Long) {
        SpHelper.putLong("setting_step", step)
    }


    // drink settings
    fun getDrinkSetting(): Int {
        return SpHelper.getInt("setting_drink", 2000)
    }

    fun saveDrinkSetting(amount: Int) {
        SpHelper.putInt("setting_drink", amount)
    }

    // height settings
    fun getHeightSetting(): Int {
        return SpHelper.getInt("setting_height", 170)
    }

    fun saveHeightSetting(amount: Int) {
        SpHelper.putInt("setting_height", amount)
    }


    // weight settings
    fun getWeightSetting(): Int {
        return SpHelper.getInt("setting_weight", 60)
    }

    fun saveWeightSetting(amount: Int) {
        SpHelper.putInt("setting_weight", amount)
    }


    /**
     * 当前拿到的成就值
     */
    fun getStepGoalData(): Array<Long> {
        val values = SpHelper.getString("ach_step_goal_day", "0:0")
        val times = values.split(":")[0].toLong()
        val lastTime = values.split(":")[1].toLong()
        return arrayOf(times, lastTime)
    }


    fun saveStepGoalData(times: Long, lastTime: Long) {
        SpHelper.putString("ach_step_goal_day", "${times}:${lastTime}")
    }

}
