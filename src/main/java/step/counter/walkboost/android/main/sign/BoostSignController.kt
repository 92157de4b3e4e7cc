/*
 * Keeps a seven-slot weekly sign-in calendar, a streak of consecutive signed days and a count of
 * fully signed weeks. All three are stored as strings in SpHelper and read again on every access.
 * On creation it checks the stored week against the current server week, sets signInToday and
 * clears a lapsed streak; each ON_START after the first repeats the week and today checks.
 * signInOnce and repairSign write one slot and save the list, then update the completed-week count
 * and the streak, signalling through the two LiveData fields. Slot indices are
 * Calendar.DAY_OF_WEEK minus one, so slot 0 is Sunday.
 */
package step.counter.walkboost.android.main.sign

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.boost.BoostConManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import model.SignInBean
import utils.AppLogger
import util.SpHelper
import util.TimeUtils
import step.counter.walkboost.common.greendao.bean.CoinBean

object BoostSignController : LifecycleEventObserver {

    val DEBUG: Boolean = false
    val TAG: String = "BoostSignController"

    /**
     * signInOnce updates this with setValue, which LiveData only allows on the main thread;
     * repairSign uses postValue instead.
     */
    val signInToday: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val continuousSignLiveData = MutableLiveData<Boolean>()
    /**
     * The first ON_START is skipped because the init block has just run the same checks.
     */
    private var isFirstOnStart = true

    init{
        //初始化一周签到数据
        initSignDataList()
        //初始化当天是否签到
        checkHasSignInToday()
        //重置连续签到天数
        resetContinuousSignDay()
    }

    /**
     * Each read builds a new list from JSON, so callers that change it must assign it back for the
     * change to be saved. Blank or malformed JSON gives an empty list, which initSignDataList
     * replaces with seven empty slots.
     */
    var signInDataList: MutableList<SignInBean>
        get() {
            val content = SpHelper.getString("boost_list_sign_in_data", "")
            return if (content.isBlank()) {
                LinkedList()
            } else {
                try {
                    Gson().fromJson<List<SignInBean>>(
                        content,
                        SignInListTypeToken().type
                    ).toMutableList()
                } catch (e: JsonSyntaxException) {
                    LinkedList()
                }
            }
        }
        private set(value) {
            SpHelper.putString("boost_list_sign_in_data", Gson().toJson(value))
        }


    /**
     * 签到数据是否初始化 用来区分首次签到跟后续每日签到
     */
    var firstSignIn: Boolean
        get() {
            return SpHelper.getBoolean("boost_bool_first_sign_in", true)
        }
        set(value) {
            SpHelper.putBoolean("boost_bool_first_sign_in", value)
        }

    //连续签到数据
    val continuousSignData: Array<Long>
        get() {
            // Stored as "streakCount:lastSignTime"; the default "0:0" means no streak has been
            // recorded.
            val content = SpHelper.getString("ach_sign_in_day", "0:0")
            val array = content.split(":")
            return arrayOf(array[0].toLong(), array[1].toLong())
        }

    val syncContinuousSignWeekData: Array<Long>
        get() {
            // Stored as "completedWeeks:timeOfThatWeek", written only by
            // setSyncContinuousSignWeekData.
            val content = SpHelper.getString("sync_sign_in_day", "0:0")
            val array = content.split(":")
            return arrayOf(array[0].toLong(), array[1].toLong())
        }
    /**
     * 获取当前服务器真实时间戳
     */
    val curServerTime: Long
        get() = TimeUtils.getServerTime()

    /**
     * 补签获取日期
     */
    fun getRepairSignDayOfWeek(time: Long, day: Int): Int {
        // Gives the number of days between today and slot day. For example, on a Wednesday
        // (DAY_OF_WEEK 4) with slot 1 (Monday) it gives 4 - 1 - 1 = 2.
        return getSignDayOfWeek(time) - 1 - day
    }

    /**
     * 获取当前服务器于一周位置 1-星期天， 7-星期六
     */
    fun getSignDayOfWeek(time: Long): Int {
        return Calendar.getInstance().apply {
            timeInMillis = time
        }.get(Calendar.DAY_OF_WEEK)
    }

    fun getSignDayOfWeekM(time: Long): Int {
        val day = Calendar.getInstance().apply {
            timeInMillis = time
            firstDayOfWeek = Calendar.MONDAY
        }.get(Calendar.DAY_OF_WEEK)
        // The return expression converts to Monday-first numbering: Sunday (1) becomes 7, Monday
        // (2) becomes 1 and Saturday (7) becomes 6.
        return if (day == Calendar.SUNDAY) 7 else day - 1
    }

    /**
     * 生命周期变化回调 首次启动时跳过
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        //当前ui前台可见
        if (event == Lifecycle.Event.ON_START) {
            if (isFirstOnStart) {
                isFirstOnStart = false
                return
            }
            // A week that ended while the process lived is cleared, as the init block does.
            initSignDataList()
            //重新检查当天是否已签到
            checkHasSignInToday()
        }
    }

    /**
     * 初始化一周签到数据
     */
    private fun initSignDataList() {
        val signInDataList = signInDataList
        //没有获取到数据表示没有签到过 首次签到
        if (signInDataList.isEmpty()) {
            if (DEBUG) {
                AppLogger.info(TAG, "首次签到")
            }
            //重置一周签到数据
            resetWeekSignData()
        } else {
            // Stays 0 when no slot is signed, and 0 never matches the current week start, so an
            // unsigned week is rebuilt each time.
            var time = 0L
            val currentServerTime = curServerTime
            val currentDayOfWeekNumber = getSignDayOfWeek(currentServerTime)
            //获取有效的时间
            for ((index, bean) in signInDataList.withIndex()) {
                if (bean.isSigned && bean.time > 0L) {
                    time = bean.time
                    //转换位当前周有效开始时间
                    time -= index * TimeUtils.DAY_MILLIS
                    break
                }
            }
            //获取当前本周的起始时间
            val currentWeekStartTime = currentServerTime - (currentDayOfWeekNumber - 1) * TimeUtils.DAY_MILLIS
            //如果记录的开始时间跟本周起始时间不一样 表示为开始新的一周
            if (!TimeUtils.isSameDay(currentWeekStartTime, time)) {
                if (DEBUG) {
                    AppLogger.info(TAG, "新的一周签到")
                }
                //重置本周数据
                resetWeekSignData()
            } else if (DEBUG) {
                AppLogger.debug(TAG, "签到数据" + signInDataList)
            }
        }
    }

    /**
     * 检查当前天是否签到
     */
    private fun checkHasSignInToday(): Boolean {
        val signInDataList = signInDataList
        val currentServerTime = curServerTime
        // This is a zero-based slot index, matching the order of the stored list.
        val currentDayOfWeekNumber = getSignDayOfWeek(currentServerTime) - 1
        //如果本周签到是空的 或者签到当天不是今天
        return if (signInDataList.isNotEmpty()
            && TimeUtils.isSameDay(signInDataList[currentDayOfWeekNumber].time, currentServerTime)) {
            signInToday.value = true
            if (DEBUG) {
                AppLogger.info(TAG, "当天已签到")
            }
            true
        } else {
            signInToday.value = false
            if (DEBUG) {
                AppLogger.debug(TAG, "当天未签到")
            }
            false
        }
    }

    /**
     * 重置本周签到数据
     */
    private fun resetWeekSignData() {
        // Seven default-constructed beans, one per slot from Sunday to Saturday, saved at once
        // through the setter.
        val emptyWeekList = ArrayList<SignInBean>(7)
        for (day in 0 until 7) {
            val signInBean = SignInBean()
            emptyWeekList.add(signInBean)
        }
        signInDataList = emptyWeekList
    }

    /**
     *手动签到
     */
    fun signInOnce(reward: Int, isCoinReward: Boolean = true): Boolean {
        val signInDataList = signInDataList
        val currentServerTime = curServerTime
        //当天记录不是今天则标记为未签到
        val currentDayOfWeekNumber = getSignDayOfWeek(currentServerTime) - 1
        // Refreshes the flag from the stored slot first, so a true value left from a previous day
        // does not block today's sign-in.
        if (!TimeUtils.isSameDay(signInDataList[currentDayOfWeekNumber].time, currentServerTime)) {
            signInToday.value = false
        }
        //该天已签到不可在签到
        if (signInToday.value == true) {
            if (DEBUG) {
                AppLogger.info(TAG, "当天已签到！")
            }
            return false
        }
        //存储当天签到信息
        val signInBean = SignInBean(
                isSigned = true,
                time = currentServerTime,
                day = currentDayOfWeekNumber
        )
        signInDataList[currentDayOfWeekNumber] = signInBean
        // Writes the changed local copy back; without this the new slot would be lost, because the
        // getter returns a new list.
        this.signInDataList = signInDataList
        val rewardStr = if (isCoinReward) {
            "+$reward".apply {
                // saveCoinOrder runs inside apply on the string, so a coin order is saved only
                // when isCoinReward is true; rewardStr itself is used only for logging.
                BoostConManager.saveCoinOrder(CoinBean().apply {
                    this.coin = reward
                    this.orderDes = "sign"
                })
            }
        } else {
            ""
        }
        if (DEBUG) {
            AppLogger.debug(TAG, "签到成功！ $rewardStr， ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(currentServerTime))}")
        }
        //提醒签到状态已更新
        signInToday.value = true
        // A successful sign-in ends the first-sign-in state for good.
        if (firstSignIn) {
            firstSignIn = false
        }
        //检查是否签到完一周
        syncWeekSignInFinishDeal()
        continuousSignInAddDay(signInBean)
        return true
    }

    /**
     *
     * 补签
     * @param day: 本周签到列表中的位置
     */
    fun repairSign(day: Int): Boolean {
        val signInDataList = signInDataList
        val currentServerTime = curServerTime
        // The number of days back from today to the repaired slot's date; it is used to set the
        // bean's time below.
        val dayOfWeekNumber = getRepairSignDayOfWeek(currentServerTime, day)

        //当天已签到则不可在签到
        if (signInDataList[day].isSigned) {
            if (DEBUG) {
                AppLogger.info(TAG, "当天已签到！")
            }
            return false
        }
        //存储补签当天的签到信息
        val timeMillis =  currentServerTime - dayOfWeekNumber * TimeUtils.DAY_MILLIS
        val signInBean = SignInBean(
            isSigned = true,
            time = timeMillis,
            day = day
        )
        signInDataList[day] = signInBean
        // repairSignAddDay then receives this.signInDataList, a fresh copy read back from storage.
        this.signInDataList = signInDataList

        if (DEBUG) {
            AppLogger.debug(TAG, "补签成功！， ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(timeMillis))}")
        }
        if (firstSignIn) {
            firstSignIn = false
        }
        //补签后重新计算连续签到天数
        repairSignAddDay(this.signInDataList)
        //检查是否签到完一周
        syncWeekSignInFinishDeal()
        // Recomputes today's state from today's slot and posts it asynchronously, unlike the
        // direct setValue in signInOnce.
        signInToday.postValue(TimeUtils.isSameDay(signInDataList[getSignDayOfWeek(currentServerTime) - 1].time, currentServerTime))
        return true
    }

    /**
     * 检查本周是否全部签到
     */
    fun syncWeekSignInFinishDeal() {
        //全部签到则记录本周签到完成
        if (signInDataList.all { it.isSigned }) {
            //更新最新签到数据
            setSyncContinuousSignWeekData(signInDataList[0].time)
        }
    }

    /**
     * 设置连续签到7天标记
     */
    fun setSyncContinuousSignWeekData(time: Long) {
        val data = syncContinuousSignWeekData
        // Uses the time of slot 0 (Sunday), so repeated calls within the same week count only
        // once: "2:T" becomes "3:T2" just once.
        if (!TimeUtils.isSameWeek(time, data[1])) {
            val continuousSignDay = data[0] + 1
            val content = "$continuousSignDay:$time"
            SpHelper.putString("sync_sign_in_day", content)
        }
    }

    /**
     * 存储连续签到天数
     */
    fun setContinuousSignData(continuousSignDay: Long, signInDay: Long) {
        // Replaces the whole stored value, so both the count and the time are always written
        // together.
        val content = "$continuousSignDay:$signInDay"
        SpHelper.putString("ach_sign_in_day", content)
    }

    /**
     * 签到时连续日期
     */
    fun continuousSignInAddDay(bean: SignInBean) {
        //获取已连续签到天数
        val dayArray = continuousSignData
        var continuousDay: Long = dayArray[0]
        val lastSignInDaysTime: Long = dayArray[1]
        // Adds one day when the new sign-in falls on the day after the last one, or when no
        // sign-in is recorded. Example: last sign Monday with count 4, sign Tuesday, stored
        // "5:TuesdayTime"; otherwise the count restarts at 1.
        if (TimeUtils.isSameDay(lastSignInDaysTime + TimeUtils.DAY_MILLIS, bean.time) || lastSignInDaysTime == 0L) {
            val signDay = bean.time
            setContinuousSignData(continuousDay + 1, signDay)
        } else {
            //不管签到什么日期 都是从开始变化重新签到
            continuousDay = 1
            val signDay = bean.time
            setContinuousSignData(continuousDay, signDay)
        }

        // The posted true is only a change signal; observers read the values again from
        // continuousSignData.
        continuousSignLiveData.postValue(true)

    }

    /**
     * 补签
     */
    fun repairSignAddDay(list: MutableList<SignInBean>) {
        //获取已连续签到天数
        val dayArray = continuousSignData
        var result: Int = dayArray[0].toInt()
        val lastSignInDaysTime: Long = dayArray[1]
        // Stays 0 when no slot's date matches the last recorded sign day; if several match, the
        // last one wins.
        var changeIndex = 0
        //获取到补签的位置
        list.forEachIndexed { index: Int, signInBean: SignInBean ->
            if (TimeUtils.isSameDay(lastSignInDaysTime,signInBean.time)) {
                changeIndex = index
            }
        }
        var i = changeIndex
        result = 0
        // Counts signed slots backwards to slot 0. Example: slots 0 to 3 signed with the last sign
        // in slot 3 gives 4; if slot 1 is unsigned it gives 2.
        while (i > -1 && list[i].isSigned) {
            //记录再签到成功的个数
            result++
            AppLogger.info("walker","i:$i--result:$result")
            i--
        }
        // The count from this week replaces the stored count, while the last sign time is kept.
        setContinuousSignData(result.toLong(), lastSignInDaysTime)
        continuousSignLiveData.postValue(true)
    }

    /**
     * 重置连续签到天数
     */
    fun resetContinuousSignDay() {
        //获取已连续签到天数
        val dayArray = continuousSignData
        val continuousDay: Long = dayArray[0]
        val lastSignInDaysTime: Long = dayArray[1]
        //如果和上次签到的天数不是同一天 且也不是延签 则重置为0
        if (!TimeUtils.isSameDay(lastSignInDaysTime, TimeUtils.getServerTime()) &&
                !(TimeUtils.isSameDay(lastSignInDaysTime + TimeUtils.DAY_MILLIS, TimeUtils.getServerTime()))) {
            // Zeroes the streak when the last sign day is neither today nor yesterday; for
            // example, a last sign on Monday checked on Wednesday stores "0:0".
            setContinuousSignData(0, 0)
            continuousSignLiveData.postValue(true)
        }
    }
}
