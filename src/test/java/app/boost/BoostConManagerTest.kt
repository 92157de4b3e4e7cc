/*
 * Checks that a coin order saved through BoostConManager adds its coins to the total it reports,
 * against a freshly reopened test database.
 */
package app.boost

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import step.counter.walkboost.common.greendao.bean.CoinBean
import step.counter.walkboost.common.greendao.utils.TestDatabase

@RunWith(RobolectricTestRunner::class)
class BoostConManagerTest {

    @Test
    fun savedCoinOrderIsInTheTotal() = runBlocking {
        TestDatabase.reopen()
        val before = BoostConManager.getTotalCoin()

        BoostConManager.saveCoinOrder(CoinBean().apply {
            coin = 300
            orderDes = "sign"
        })

        // The 0.0 delta demands an exact sum.
        assertEquals(before + 300, BoostConManager.getTotalCoin(), 0.0)
    }
}
