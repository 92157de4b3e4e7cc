/*
 * Shows the continuous check-in achievement. refresh copies the current streak into progress and
 * then lets AchievementItemLayout do the rest, using AchievementRules.dayTargets, the two
 * seven-icon sets and the days-left string given to its constructor.
 */
package step.counter.walkboost.android.examine.achievement.view

import android.content.Context
import android.util.AttributeSet
import achievement.AchievementRules
import step.counter.walkboost.android.main.sign.BoostSignController
import step.counter.walkboost.android.R

/**
 * Continuous check-in days, against the day ladder.
 */
class CheckInAchievementItemLayout(context: Context, attrs: AttributeSet?) : AchievementItemLayout(
    context, attrs, R.string.examine_ach_daily_check_in, AchievementRules.dayTargets,
    arrayOf(
        R.drawable.examine_ach_sign_icon_a_7, R.drawable.examine_ach_sign_icon_a_14, R.drawable.examine_ach_sign_icon_a_30,
        R.drawable.examine_ach_sign_icon_a_60, R.drawable.examine_ach_sign_icon_a_120, R.drawable.examine_ach_sign_icon_a_180,
        R.drawable.examine_ach_sign_icon_a_365
    ),
    arrayOf(
        R.drawable.examine_ach_sign_icon_b_7, R.drawable.examine_ach_sign_icon_b_14, R.drawable.examine_ach_sign_icon_b_30,
        R.drawable.examine_ach_sign_icon_b_60, R.drawable.examine_ach_sign_icon_b_120, R.drawable.examine_ach_sign_icon_b_180,
        R.drawable.examine_ach_sign_icon_b_365
    ),
    R.string.examine_ach_day_left
) {

    override fun refresh() {
        // The streak is element 0 of BoostSignController.continuousSignData. It is stored before
        // super.refresh() runs, so the base refresh works with today's value.
        progress = BoostSignController.continuousSignData[0]
        super.refresh()
    }
}
