package step.counter.walkboost.android.step

import app.boost.BoostConManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.TimeUtils

@RunWith(RobolectricTestRunner::class)
class StepCoinManagerTest {

    @Test
    fun theDailyGiftIsOfferedOnceADay() {
        val manager = StepCoinManager.getInstance()
        assertFalse(manager.isExpandTimeUp)
        // What the home screen's gift claim records.
        manager.setLastFreeTime(TimeUtils.now())
        assertTrue(manager.isExpandTimeUp)
    }

    @Test
    fun expandedCoinsStopAtTheDailyCap() = runBlocking {
        val before = BoostConManager.getTotalCoin()
        val manager = StepCoinManager.getInstance()
        manager.addCoin(99_500, "expand", 0)
        assertTrue(manager.canExpand())

        // 400 coins expand at least 5 times, which would pass the cap: only the 500 left are given.
        val expanded = manager.calcExpandCoin(400)
        assertEquals(500, expanded)
        manager.addCoin(expanded, "expand", 400)
        assertFalse(manager.canExpand())
        // The orders are saved in the background: 99 500, then the 500 expanded plus the 400.
        var total = BoostConManager.getTotalCoin()
        for (i in 0 until 100) {
            if (total == before + 100_400) break
            Thread.sleep(20)
            total = BoostConManager.getTotalCoin()
        }
        assertEquals(before + 100_400, total, 0.0)
    }
}
