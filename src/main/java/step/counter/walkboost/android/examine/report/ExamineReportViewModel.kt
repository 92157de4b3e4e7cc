/*
 * Supplies step data for the weekly and monthly report charts. On creation, a coroutine on the IO
 * dispatcher loads every stored step record into stepBeanList and then posts true to loadSuccess,
 * so the getters below see data only after that signal. Both getters build one zero-filled
 * placeholder per calendar day starting at midnight, swap in stored records that fall on the same
 * day, and sort by start. The other helpers derive period starts and resource-backed labels from
 * TimeUtils.now().
 */
package step.counter.walkboost.android.examine.report

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import util.TimeUtils
import utils.AppContextHolder
import step.counter.walkboost.android.R
import step.counter.walkboost.common.greendao.bean.StepRecordBean
import step.counter.walkboost.common.greendao.utils.DaoStepUtils
import java.util.Calendar
import java.util.Date

class ExamineReportViewModel: ViewModel()  {

    /**
     * Orders beans by ascending start. compareValues puts a null bean or a null start first.
     */
    class WeekStepStartComparator : Comparator<StepRecordBean> {
        override fun compare(o1: StepRecordBean?, o2: StepRecordBean?): Int {
            return compareValues(o1?.start, o2?.start)
        }
    }

    class MonthStepStartComparator : Comparator<StepRecordBean> {
        override fun compare(o1: StepRecordBean?, o2: StepRecordBean?): Int {
            return compareValues(o1?.start, o2?.start)
        }
    }

    /**
     * Null until the first load finishes. It is written from the IO thread in init and from the
     * caller's thread in refreshStepList.
     */
    var stepBeanList: MutableList<StepRecordBean>? = null

    /**
     * Starts false and is set to true once, after the initial load.
     */
    var loadSuccess = MutableLiveData<Boolean>(false)

    /**
     * Day-of-month labels for getMonthText, so index must be 0 to 4.
     */
    var monthDays = arrayOf(3, 9, 15, 21, 27)
    /**
     * Twelve labels indexed by the zero-based Calendar.MONTH, with January at 0.
     */
    var monthIds = arrayOf(R.string.examine_jan, R.string.examine_feb, R.string.examine_mar, R.string.examine_apr, R.string.examine_may,
        R.string.examine_jun, R.string.examine_Jul, R.string.exmaine_aug, R.string.examine_sept, R.string.examine_oct, R.string.examine_nov,
        R.string.exmaine_dec
    )

    var weekDayId = arrayOf(R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday,
        R.string.sunday)


    init {
        GlobalScope.launch(Dispatchers.IO) {
            stepBeanList = DaoStepUtils.getInstance().queryAllStepList()
            // postValue is used because this runs off the main thread, where setValue would throw.
            loadSuccess.postValue(true)
        }
    }

    fun refreshStepList() {
        // Queries on the calling thread and, unlike init, does not post to loadSuccess.
        stepBeanList = DaoStepUtils.getInstance().queryAllStepList()
    }

    @SuppressLint("SimpleDateFormat")
    fun getWeekStepBeans() : ArrayList<StepRecordBean> {
        val cTime = TimeUtils.now()
        var stepList : ArrayList<StepRecordBean> = ArrayList()
        for (i in 1..7) {
            val bean = StepRecordBean()
            bean.stepCount = 0L
            // Each day is a calendar day from the week start, so a day of 23 or 25 hours at a
            // clock change keeps the later days at their midnight. Index 3 is week start + 2 days.
            bean.start = Calendar.getInstance().apply { timeInMillis = getTimestampOfFirstDayThisWeek(); add(Calendar.DATE, i - 1) }.timeInMillis
            bean.walkTime = 0L
            stepList.add(bean)
        }
        // Each stored record in the current week replaces the placeholder for its day. If two
        // records share a day, the later one in stepBeanList wins. When the list is null, all
        // seven zero beans are returned.
        stepBeanList?.forEach { it ->
            if (TimeUtils.isSameWeek(cTime, it.start)) {
                stepList.forEachIndexed { index, stepRecordBean ->

                    if (TimeUtils.isSameDay(stepRecordBean.start, it.start)) {
                        stepList[index] = it
                    }
                }
            }
        }
        if (stepList.size > 1) stepList.sortWith(WeekStepStartComparator())
        return stepList
    }

    fun getTimestampOfFirstDayThisWeek(): Long {
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = TimeUtils.now()

        //如果是周日需要特殊处理
        val weekDay: Int = calendar.get(Calendar.DAY_OF_WEEK)
        val firstDayOfWeek: Int = calendar.getFirstDayOfWeek()
        // With Monday (2) as the first day: on Wednesday (4) this adds 2 - 4 = -2 days. On Sunday
        // (1) the else branch subtracts 1 + 7 - 2 = 6 days, which lands on the previous Monday.
        if (weekDay >= firstDayOfWeek) {
            calendar.add(Calendar.DAY_OF_WEEK, firstDayOfWeek - weekDay)
        } else {
            calendar.add(Calendar.DAY_OF_WEEK, -(weekDay + 7 - firstDayOfWeek))
        }
        //抹去时分秒，确保是本周第一天的开始时间戳
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    fun weekFirstDayIsSunday() : Boolean {
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = TimeUtils.now()

        val firstDayOfWeek: Int = calendar.getFirstDayOfWeek()
        // Follows the default locale's first weekday, which also sets where
        // getTimestampOfFirstDayThisWeek begins.
        return firstDayOfWeek == Calendar.SUNDAY
    }

    fun getFirstDayOfMonthTimeStamp(): Long {
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = TimeUtils.now()
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        //下面四句，是为了抹去时分秒，确保必定是本月第一天的开始时间戳
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    fun getWeekDay(start: Long): String {
       val calendar = Calendar.getInstance()
        calendar.timeInMillis = start
        val day = calendar.get(Calendar.DAY_OF_WEEK)
        var dayArr = arrayOf("周日","周一","周二","周三","周四","周五","周六")


        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day - 1 indexes this
        // Sunday-first array.
        return dayArr[day - 1]
    }

    fun getMonthStepBeans(): ArrayList<StepRecordBean> {
        val timeNow = TimeUtils.now()
        val currentMonthDays = getCurrentMonthDays()
        val stepList = ArrayList<StepRecordBean>()
        // Builds one placeholder per day, for example 30 beans in a 30-day month. This month's
        // records replace them the same way as in getWeekStepBeans.
        for (day in 1..currentMonthDays) {
            val bean = StepRecordBean()
            bean.stepCount = 0L
            // Calendar days, as in the week: day 31 is the 1st + 30 days, at midnight.
            bean.start = Calendar.getInstance().apply { timeInMillis = getFirstDayOfMonthTimeStamp(); add(Calendar.DATE, day - 1) }.timeInMillis
            bean.walkTime = 0L
            stepList.add(bean)
        }

        stepBeanList?.forEach { it ->
            if (TimeUtils.isSameMonth(timeNow, it.start)) {
                stepList.forEachIndexed { index, stepRecordBean ->
                    if (TimeUtils.isSameDay(stepRecordBean.start, it.start)) {
                        stepList[index] = it
                    }
                }
            }
        }

        if (stepList.size > 1) stepList.sortWith(MonthStepStartComparator())
        return stepList
    }

    fun getCurrentMonthDays(): Int {
        val calendar: Calendar = Calendar.getInstance()
        // Reads the device clock directly rather than TimeUtils.now(). For example, a leap-year
        // February gives 29.
        return calendar.getActualMaximum(Calendar.DATE)
    }

    fun getMonthText(index: Int): String {
        val month = getCurrentMonth()
        // Calendar.MONTH is zero-based, matching the order of monthIds
        val currentMonth = AppContextHolder.getContext().getString(monthIds[month])
        // For index 2 in March, this gives the March label followed by 15.
        return "$currentMonth${monthDays[index]}"
    }


    @SuppressLint("SimpleDateFormat")
    private fun getCurrentMonth() : Int {
        val date = Date(TimeUtils.now())
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar[Calendar.MONTH]
    }

}
