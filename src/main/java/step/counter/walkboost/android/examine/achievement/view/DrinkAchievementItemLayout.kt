/*
 * Shows the drinking achievement. refresh stores the drink count from AchievementRules, then hands
 * off to AchievementItemLayout, which was given streakDayTargetsAlt and two eight-icon sets.
 */
package step.counter.walkboost.android.examine.achievement.view

import android.content.Context
import android.util.AttributeSet
import achievement.AchievementRules
import step.counter.walkboost.android.R

/**
 * Days all eight cups were drunk, against the streak-day ladder.
 */
class DrinkAchievementItemLayout(context: Context, attrs: AttributeSet?) : AchievementItemLayout(
    context, attrs, R.string.examine_ach_daily_drink_water, AchievementRules.streakDayTargetsAlt,
    arrayOf(
        R.drawable.examine_ach_drink_icon_a_1, R.drawable.examine_ach_drink_icon_a_3, R.drawable.examine_ach_drink_icon_a_7,
        R.drawable.examine_ach_drink_icon_a_30, R.drawable.examine_ach_drink_icon_a_50, R.drawable.examine_ach_drink_icon_a_100,
        R.drawable.examine_ach_drink_icon_a_200, R.drawable.examine_ach_drink_icon_a_365
    ),
    arrayOf(
        R.drawable.examine_ach_drink_icon_b_1, R.drawable.examine_ach_drink_icon_b_3, R.drawable.examine_ach_drink_icon_b_7,
        R.drawable.examine_ach_drink_icon_b_30, R.drawable.examine_ach_drink_icon_b_50, R.drawable.examine_ach_drink_icon_b_100,
        R.drawable.examine_ach_drink_icon_b_200, R.drawable.examine_ach_drink_icon_b_365
    ),
    R.string.examine_ach_day_left
) {

    override fun refresh() {
        // Only element 0 of getDrinkData() is used. It must be assigned before super.refresh(),
        // because the base refresh is what draws the item.
        progress = AchievementRules.getDrinkData()[0]
        super.refresh()
    }
}
