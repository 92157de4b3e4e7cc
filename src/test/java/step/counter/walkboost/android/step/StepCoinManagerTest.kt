package step.counter.walkboost.android.step

import android.os.Looper
import android.os.SystemClock
import app.boost.BoostConManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import util.TimeUtils
import java.util.Calendar

/** util is instrumented so that TimeUtils reads Robolectric's clock, which a test moves. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["util"])
class StepCoinManagerTest {

    /** Sets the clock to noon of a day of December 2026; each test starts on the 16th. */
    private fun setNoon(dayOfMonth: Int) {
        SystemClock.setCurrentTimeMillis(Calendar.getInstance().apply {
            clear()
            set(2026, Calendar.DECEMBER, dayOfMonth, 12, 0)
        }.timeInMillis)
    }

    @Before
    fun startAtNoon() = setNoon(16)

    /**
     * The app's start posts the remote config's activation; it runs here, before the main looper is reset, so that
     * the next test in this sandbox (BoostSignControllerTest's check-in ad) finds the config ready.
     */
    @After
    fun deliverPosted() = shadowOf(Looper.getMainLooper()).idle()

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
        // 99 500, then the 500 expanded plus the 400.
        assertEquals(before + 100_400, awaitTotal(before + 100_400), 0.0)
    }

    @Test
    fun theExpandedTotalStartsAgainOnTheNextDay() = runBlocking {
        val before = BoostConManager.getTotalCoin()
        val manager = StepCoinManager.getInstance()
        manager.addCoin(100_000, "expand", 0)
        assertFalse(manager.canExpand())

        // The app stays open past midnight: the next day has its own cap, and its expansion is today's.
        setNoon(17)
        assertTrue(manager.canExpand())
        manager.addCoin(500, "expand", 0)
        assertTrue(manager.isExpandTimeUp)
        assertEquals(before + 100_500, awaitTotal(before + 100_500), 0.0)
    }

    /** The orders are saved in the background: the ledger's total once it reaches the expected one, or after 2 s. */
    private suspend fun awaitTotal(expected: Double): Double {
        var total = BoostConManager.getTotalCoin()
        for (i in 0 until 100) {
            if (total == expected) break
            Thread.sleep(20)
            total = BoostConManager.getTotalCoin()
        }
        return total
    }
}
