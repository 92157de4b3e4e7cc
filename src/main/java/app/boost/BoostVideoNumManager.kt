/*
 * Tracks rewarded-video watches per day in a VideoData record (date, count, coins), stored as a
 * string under one SpHelper key and replaced whenever its date is not today. Limits come from AB
 * test config 1002 read as BoostCoinBean. maxVideoCount caps the watches, and baseCoin and
 * coinRatio set a daily coin ceiling that changes with BoostDays.count(). Callers quote the next
 * reward with getRewardCoin, then record it with getVideoFinishCoins or addVideoFinishCoins, which
 * advance the record, post it to LiveData and save a coin order on the IO dispatcher. Both
 * recording methods throw once the cap is reached.
 */
package app.boost

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.pow
import kotlin.random.Random
import utils.AppLogger
import util.SpHelper
import util.TimeUtils
import step.counter.walkboost.common.greendao.bean.CoinBean
import abtest.AbTestManager
import abtest.AbBean
import config.BoostCoinBean

/**
 * 广告次数，广告金币管理
 */
object BoostVideoNumManager {

    /**
     * Seeded with today's record when the object initialises; afterwards only advanceWatchCount
     * posts to it.
     */
    private var videoDataLiveData = MutableLiveData<VideoData>(
        loadVideoData()
    )
    private const val tag = "BoostVideoNumManager"

    /*
     * orderDes订单来源,orderChildDes订单子来源，coin获得多少金币
     * */
    private fun saveCoinRecord(orderDes: String, orderChildDes: String, coin: Int) {
        val coinBean = CoinBean()
        coinBean.orderDes = orderDes
        coinBean.orderChileDes = orderChildDes
        coinBean.coin = coin
        BoostConManager.saveCoinOrder(coinBean)
    }

    /**
     * 推进广告次数和视频金币数量
     * @param itemCoin 金币
     */
    private fun advanceWatchCount(itemCoin: Int) {
        // Loading through loadVideoData means the first watch of a new day starts from a reset
        // record, so yesterday's count of 5 becomes 1, not 6.
        val videoData = loadVideoData()
        //当前总金币数量(SP缓存字段)
        videoData.coins = videoData.coins + itemCoin
        videoData.count = videoData.count + 1
        val jsonString = videoData.toString()
        saveVideoData(jsonString)

        // 更新livedata中的videoData
        videoDataLiveData.postValue(videoData)
    }

    /**
     * @return VideoData (date = 今日时间日期)
     */
    private fun loadVideoData(): VideoData {
        val today = TimeUtils.today()
        var videoData = VideoData.parse(loadVideoDataJson())
        // Because the record is rebuilt and saved here, every reader (cap check, reward maths,
        // advancing) sees the new day's values.
        if (videoData.date != today) {
            videoData = VideoData.parse("")
            saveVideoData(videoData.toString())
        }
        return videoData
    }

    private fun saveVideoData(jsonString: String) {
        SpHelper.putString("boost_video_ad_day_and_count", jsonString)
    }

    private fun loadVideoDataJson(): String {
        // When nothing is stored yet, the fallback is the string form of a freshly parsed record,
        // so parse always receives a record string.
        return SpHelper.getValue("boost_video_ad_day_and_count", VideoData.parse("").toString())
    }

    /**
     * 根据 视频任务的广告类型 和 当前看过的视频数量，计算出下一个可获得的金币数量
     * @param positionId 广告类型   ball 小球任务   video 视频任务
     * int返回金币数量最大可以返回2147483647
     */
    private fun calcRewardCoins(positionId: String): Int {
        getBaseCoin()
        val maxDayVideoCount = getMaxVideoCount()
        val videoData = loadVideoData()
        val maxDayCoin = getDailyMaxCoin()
        // The factor, between 0.9 and 1.1, only scales normal video rewards. For example, with a
        // ceiling of 1000, 400 coins earned and 4 of 10 watched, (600 / 6) = 100, and a factor of
        // 0.95 gives 95.
        val factor = Random.nextDouble(0.9, 1.1)
        AppLogger.debug(tag, "factor:$factor")
        // The last allowed watch pays exactly what is left, e.g. ceiling 1000 with 920 earned pays
        // 80, so the day total meets the ceiling regardless of earlier random factors.
        return if (maxDayVideoCount - 1 == videoData.count) {
            // 最后一个广告
            maxDayCoin - videoData.coins
        } else if (maxDayVideoCount > videoData.count) {
            // Ball ads pay the integer average ceiling/maxVideoCount, e.g. 1000/10 = 100. If that
            // is not below what remains, they pay one less than the remainder, e.g. 50 left gives
            // 49, keeping coins back for the final watch.
            if (positionId == "ball") {//小球广告平均每日最大值
                val lastCoin = maxDayCoin - videoData.coins
                val averageCoin = maxDayCoin / maxDayVideoCount
                return if (averageCoin >= lastCoin) {
                    lastCoin - 1
                } else {
                    averageCoin
                }
            }
            //普通视频广告 剩余金币/剩余次数 * 随机系数
            val res = (
                    (maxDayCoin - videoData.coins) / (maxDayVideoCount - videoData.count)
                    * factor
                    ).toInt()
            AppLogger.debug(tag, "当初随机到的金币是：$res")
            res
        } else {
            // 观看视频任务达到最大次数时，将不再返回金币数量
            0
        }
    }

    /**
     * 从 abTest 管理者中获取金币系数
     */
    private fun getCoinRatio(): Double {
        // The config for 1002 is cast straight to BoostCoinBean, so any other type there throws
        // ClassCastException.
        val bean: BoostCoinBean = AbTestManager.getInstance().getConfig(
            1002
        ) as BoostCoinBean
        return bean.coinRatio
    }

    private fun getBaseCoin(): Int {
        val bean: BoostCoinBean = AbTestManager.getInstance().getConfig(
            1002
        ) as BoostCoinBean
        return bean.baseCoin
    }

    /**
     * @param nums 金币数量
     * @param subDes 订单子来源
     */
    fun addVideoFinishCoins(nums: Int, subDes: String) {
        //异步推进任务记录
        if (isVideoTaskFinished()) {
            throw IllegalArgumentException("视频任务已经完成了，不能再添加了")
        }
        // The count and coins are saved synchronously before the order is written on the IO
        // thread. resultLiveData is therefore posted later, from saveCoinOrder and again from the
        // caller in BoostConManager.recordVideoReward.
        advanceWatchCount(nums)
        GlobalScope.launch(Dispatchers.IO) {
            saveCoinRecord("video", subDes, nums)
        }
    }

    fun getDailyMaxCoin(): Int {
        // Ceiling is baseCoin × coinRatio^dayIndex truncated to Int, e.g. base 1000, ratio 0.9,
        // day 2 gives 810.
        val dayIndex = BoostDays.count()
        val baseCoin = getBaseCoin() * 1.0
        val coinRatio = getCoinRatio()
        val res = (baseCoin * coinRatio.pow(dayIndex.toDouble())).toInt()

        AppLogger.debug(tag, "每天最大可获得的金币值是:$res")
        return res
    }

    fun getVideoDataLiveData(): MutableLiveData<VideoData> {
        return videoDataLiveData
    }

    /**
     * 获取广告上限配置
     */
    fun getMaxVideoCount(): Int {
        val bean: BoostCoinBean = AbTestManager.getInstance().getConfig(
            1002
        ) as BoostCoinBean
        return bean.maxVideoCount
    }

    /**
     * 视频任务，观看完整1个视频广告的调用
     * @param coinNums 金币数量
     * @param recordOrder 是否记录金币订单
     * @return 金币数量
     */
    fun getVideoFinishCoins(
        coinNums: Int,
        subDes: String = "normal",
        recordOrder: Boolean = true
    ): Int {
        // Same cap as addVideoFinishCoins. The amount is not computed here; the caller passes it,
        // typically from getRewardCoin, and it is returned unchanged.
        if (isVideoTaskFinished()) {
            //上限后（当前看过的视频数量达到了最大次数），不会再返回金币
            throw IllegalArgumentException("视频任务已经完成了，不能再添加了")
        }
        // With recordOrder false the count and coins still advance, but no coin order is
        // stored.
        if (recordOrder) {
            // The order is written asynchronously, so it may land after this method has returned.
            GlobalScope.launch(Dispatchers.IO) {
                saveCoinRecord("video", subDes, coinNums)
            }
        }
        advanceWatchCount(coinNums)
        return coinNums
    }

    /**
     * 下个广告可以获得的金币信息
     * @param des ball(平均数) 普通视频广告（随机数）
     */
    fun getRewardCoin(des: String): Int {
        // Once capped, returns 0 without evaluating the reward formula.
        val isFinished = isVideoTaskFinished()
        if (isFinished) {
            //task finished
            return 0
        }
        return calcRewardCoins(des)
    }

    /**
     * 广告是否看完了
     */
    fun isVideoTaskFinished(): Boolean {
        // The cap is read from current config on every call, so a config change alters the answer
        // within the same day.
        return loadVideoData().count >= getMaxVideoCount()
    }
}
