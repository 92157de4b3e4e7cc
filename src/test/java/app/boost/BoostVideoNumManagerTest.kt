package app.boost

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BoostVideoNumManagerTest {

    @Test
    fun theDayEndsAtTheVideoCapWithTheDailyMaximumPaid() {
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
    }
}
