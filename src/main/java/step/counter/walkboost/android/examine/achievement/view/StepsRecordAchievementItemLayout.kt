package step.counter.walkboost.android.examine.achievement.view

import android.content.Context
import android.util.AttributeSet
import achievement.AchievementRules
import step.counter.walkboost.android.R

/**
 * The best day's steps (set by setCurrent), against the 2000 to 50000 ladder its icons name.
 */
class StepsRecordAchievementItemLayout(context: Context, attrs: AttributeSet?) : AchievementItemLayout(
    context, attrs, R.string.examine_ach_daily_steps_record, AchievementRules.drinkAmountTargets,
    arrayOf(
        R.drawable.examine_ach_daily_steps_record_a_2, R.drawable.examine_ach_daily_steps_record_a_5, R.drawable.examine_ach_daily_steps_record_a_10,
        R.drawable.examine_ach_daily_steps_record_a_15, R.drawable.examine_ach_daily_steps_record_a_20, R.drawable.examine_ach_daily_steps_record_a_30,
        R.drawable.examine_ach_daily_steps_record_a_40, R.drawable.examine_ach_daily_steps_record_a_50
    ),
    arrayOf(
        R.drawable.examine_ach_daily_steps_record_b_2, R.drawable.examine_ach_daily_steps_record_b_5, R.drawable.examine_ach_daily_steps_record_b_10,
        R.drawable.examine_ach_daily_steps_record_b_15, R.drawable.examine_ach_daily_steps_record_b_20, R.drawable.examine_ach_daily_steps_record_b_30,
        R.drawable.examine_ach_daily_steps_record_b_40, R.drawable.examine_ach_daily_steps_record_b_50
    ),
    R.string.examine_ach_step_left
)
