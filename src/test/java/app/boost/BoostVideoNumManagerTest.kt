package app.boost

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import step.counter.walkboost.common.greendao.utils.DaoCoinUtils

@RunWith(RobolectricTestRunner::class)
class BoostVideoNumManagerTest {

    /** The manager outlives a test: a value it posted must reach its LiveData before the main looper is reset. */
    @After
    fun deliverPostedValues() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theDayEndsAtTheVideoCapWithTheDailyMaximumPaid() {
        val before = DaoCoinUtils.getInstance().queryTotalCoin()
        val maxCount = BoostVideoNumManager.getMaxVideoCount()
        var paid = 0
        repeat(maxCount) {
            assertFalse(BoostVideoNumManager.isVideoTaskFinished())
            val coin = BoostVideoNumManager.getRewardCoin("video")
            BoostVideoNumManager.addVideoFinishCoins(coin, "video")
            paid += coin
        }

        assertTrue(BoostVideoNumManager.isVideoTaskFinished())
        assertEquals(0, BoostVideoNumManager.getRewardCoin("ball"))
        assertEquals(BoostVideoNumManager.getDailyMaxCoin(), paid)
        // Each video's coin order is saved in the background; all of them reach the ledger.
        var total = DaoCoinUtils.getInstance().queryTotalCoin()
        for (i in 0 until 100) {
            if (total == before + paid) break
            Thread.sleep(20)
            total = DaoCoinUtils.getInstance().queryTotalCoin()
        }
        assertEquals(before + paid, total, 0.0)
    }

    @Test
    fun aVideoWatchedWhileNoScreenWatchesReachesTheScreenThatWatchesLater() {
        val coin = BoostVideoNumManager.getRewardCoin("video")
        BoostVideoNumManager.getVideoFinishCoins(coin, "normal", false)
        shadowOf(Looper.getMainLooper()).idle()

        // What a screen that starts watching now is handed first.
        val videoData = BoostVideoNumManager.getVideoDataLiveData().value!!
        assertEquals(1, videoData.count)
        assertEquals(coin, videoData.coins)
    }
}
