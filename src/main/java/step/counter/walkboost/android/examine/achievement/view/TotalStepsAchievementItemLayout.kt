package step.counter.walkboost.android.examine.achievement.view

import android.content.Context
import android.util.AttributeSet
import achievement.AchievementRules
import step.counter.walkboost.android.R

/**
 * All steps ever counted (set by setCurrent), against the step-amount ladder.
 */
class TotalStepsAchievementItemLayout(context: Context, attrs: AttributeSet?) : AchievementItemLayout(
    context, attrs, R.string.examine_ach_total_steps, AchievementRules.stepAmountTargets,
    arrayOf(
        R.drawable.examine_ach_total_step_a_10, R.drawable.examine_ach_total_step_a_50, R.drawable.examine_ach_total_step_a_100,
        R.drawable.examine_ach_total_step_a_300, R.drawable.examine_ach_total_step_a_500, R.drawable.examine_ach_total_step_a_800,
        R.drawable.examine_ach_total_step_a_1000, R.drawable.examine_ach_total_step_a_1500
    ),
    arrayOf(
        R.drawable.examine_ach_total_step_b_10, R.drawable.examine_ach_total_step_b_50, R.drawable.examine_ach_total_step_b_100,
        R.drawable.examine_ach_total_step_b_300, R.drawable.examine_ach_total_step_b_500, R.drawable.examine_ach_total_step_b_800,
        R.drawable.examine_ach_total_step_b_1000, R.drawable.examine_ach_total_step_b_1500
    ),
    R.string.examine_ach_step_left
)
