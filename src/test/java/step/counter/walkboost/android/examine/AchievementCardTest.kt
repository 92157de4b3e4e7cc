/*
 * Tests the steps-record achievement card on its own: after the current total is set, refresh
 * fills its days-left text with the steps still needed. At 5000 steps the card shows 5000 left. At
 * 60000 it shows 0 rather than a negative count.
 */
package step.counter.walkboost.android.examine

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import step.counter.walkboost.android.R
import step.counter.walkboost.android.examine.achievement.view.StepsRecordAchievementItemLayout

@RunWith(RobolectricTestRunner::class)
class AchievementCardTest {

    @Test
    fun aimsAtTheFirstTargetNotReachedAndStopsAtTheLast() {
        val card = StepsRecordAchievementItemLayout(RuntimeEnvironment.getApplication(), null)
        val left = card.findViewById<TextView>(R.id.tv_examine_ach_day_left)

        card.setCurrent(5000L)
        card.refresh()
        assertEquals("5000 steps left", left.text.toString())

        card.setCurrent(60000L)
        card.refresh()
        assertEquals("0 steps left", left.text.toString())
    }
}
