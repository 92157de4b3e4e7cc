/*
 * Stores coin orders and video rewards, and signals each write by posting true to resultLiveData.
 * Observers receive only that signal, not the amount, and re-read totals through getTotalCoin or
 * getTotalCoinAsync, which query the database on the IO dispatcher.
 */
package app.boost

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future
import kotlinx.coroutines.withContext
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.CompletableFuture
import step.counter.walkboost.common.greendao.bean.CoinBean
import step.counter.walkboost.common.greendao.utils.DaoCoinUtils

object BoostConManager {

    val resultLiveData = MutableLiveData<Boolean>()

    fun saveCoinOrder(order: CoinBean) {
        DaoCoinUtils.getInstance().insertCoinOrder(order)
        // postValue may be called from the IO coroutine that saveCoinRecord runs in, unlike
        // setValue.
        resultLiveData.postValue(true)
    }

    fun recordVideoReward(coins: Int, subDes: String) {
        BoostVideoNumManager.addVideoFinishCoins(coins, subDes)
        resultLiveData.postValue(true)
    }

    /**
     * Floors to at most two decimals and drops trailing zeros, e.g. 3.789 gives "3.78" and 2.0
     * gives "2".
     */
    fun formatCoin(itemCoin: Double): String {
        val decimalFormat = DecimalFormat("0.##")
        decimalFormat.roundingMode = RoundingMode.FLOOR
        return decimalFormat.format(itemCoin)
    }

    suspend fun getTotalCoin(): Double {
        return withContext(Dispatchers.IO) {
            DaoCoinUtils.getInstance().queryTotalCoin()
        }
    }

    /**
     * Exposes getTotalCoin to callers outside coroutines. Running in GlobalScope means the query
     * is not cancelled with the caller.
     */
    fun getTotalCoinAsync(): CompletableFuture<Double> {
        return GlobalScope.future {
            getTotalCoin()
        }
    }
}
