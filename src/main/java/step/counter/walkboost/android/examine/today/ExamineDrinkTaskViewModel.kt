/*
 * Extends the drink-task view model to count drinking days for achievements. Each finished-cup
 * report goes first to the day counter, then to the parent. examineGetHadDrink totals the amount
 * drunk from the live data.
 */
package step.counter.walkboost.android.examine.today

import android.app.Application

import achievement.AchievementRules

import util.TimeUtils

import step.counter.walkboost.android.main.drink.DrinkTaskViewModel

class ExamineDrinkTaskViewModel(application: Application) : DrinkTaskViewModel(application) {
    // Counts one more drinking day when the eighth cup is finished and no day was counted today yet
    private fun examineDrinkAddDay(size: Int) {
        val data = AchievementRules.getDrinkData()
        if (size == 8 && !TimeUtils.isSameDay(data[1], TimeUtils.now()))
            AchievementRules.saveDrinkData(data[0] + 1, TimeUtils.now())
    }

    override fun drinkFinishSize(size: Int) {
        examineDrinkAddDay(size)
        // The day is checked and saved before the parent handles the report.
        super.drinkFinishSize(size)
    }

    fun examineGetHadDrink(): Int {
        var i = 0
        val beans = drinkDataBeanMutableLiveData.value
        if (beans != null && beans.isNotEmpty()) {
            // Each bean in state 13 adds one eighth of the setting, using integer division. For
            // example, a setting of 2000 with three such beans gives 750.
            beans.forEach { if (it.getExamineDrinkState() == 13) i += AchievementRules.getDrinkSetting() / 8 }
        }
        return i
    }
}
