package step.counter.walkboost.android.examine.achievement.view

import android.content.Context
import android.util.AttributeSet
import achievement.AchievementRules
import step.counter.walkboost.android.R

/**
 * All distance walked in metres (set by setCurrent), against the total ladder.
 */
class TotalDistanceAchievementItemLayout(context: Context, attrs: AttributeSet?) : AchievementItemLayout(
    context, attrs, R.string.examine_ach_total_distance, AchievementRules.totalTargets,
    arrayOf(
        R.drawable.examine_ach_distance_a_5, R.drawable.examine_ach_distance_a_10, R.drawable.examine_ach_distance_a_20,
        R.drawable.examine_ach_distance_a_50, R.drawable.examine_ach_distance_a_100, R.drawable.examine_ach_distance_a_220,
        R.drawable.examine_ach_distance_a_450, R.drawable.examine_ach_distance_a_800, R.drawable.examine_ach_distance_a_1k,
        R.drawable.examine_ach_distance_a_2k, R.drawable.examine_ach_distance_a_6k, R.drawable.examine_ach_distance_a_10k,
        R.drawable.examine_ach_distance_a_20k, R.drawable.examine_ach_distance_a_50k
    ),
    arrayOf(
        R.drawable.examine_ach_distance_b_5, R.drawable.examine_ach_distance_b_10, R.drawable.examine_ach_distance_b_20,
        R.drawable.examine_ach_distance_b_50, R.drawable.examine_ach_distance_b_100, R.drawable.examine_ach_distance_b_220,
        R.drawable.examine_ach_distance_b_450, R.drawable.examine_ach_distance_b_800, R.drawable.examine_ach_distance_b_1k,
        R.drawable.examine_ach_distance_b_2k, R.drawable.examine_ach_distance_b_6k, R.drawable.examine_ach_distance_b_10k,
        R.drawable.examine_ach_distance_b_20k, R.drawable.examine_ach_distance_b_50k
    ),
    R.string.examine_ach_m_left
)
