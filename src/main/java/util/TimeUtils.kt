package util

import java.util.Calendar

/** Time helpers; every time is epoch milliseconds in the device's time zone. */
object TimeUtils {
    const val ONE_HOUR = 60 * 60 * 1000L
    const val DAY_MILLIS = 24 * ONE_HOUR

    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    /** The app has no time server; its server time is the device clock. */
    @JvmStatic
    fun getServerTime(): Long = now()

    /** Start of today. */
    @JvmStatic
    fun today(): Long = getDayStart(now())

    /** Midnight at the start of the day that holds [time]. */
    @JvmStatic
    fun getDayStart(time: Long): Long = dayCalendar(time).timeInMillis

    @JvmStatic
    fun isSameDay(time1: Long?, time2: Long): Boolean {
        if (time1 == null) return false
        val c1 = Calendar.getInstance().apply { timeInMillis = time1 }
        val c2 = Calendar.getInstance().apply { timeInMillis = time2 }
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
    }

    /** Weeks start on the locale's first day of week, as `Calendar.getInstance()` gives it. */
    @JvmStatic
    fun isSameWeek(time1: Long, time2: Long): Boolean = weekStart(time1) == weekStart(time2)

    @JvmStatic
    fun isSameMonth(time1: Long, time2: Long): Boolean {
        val c1 = Calendar.getInstance().apply { timeInMillis = time1 }
        val c2 = Calendar.getInstance().apply { timeInMillis = time2 }
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
    }

    private fun dayCalendar(time: Long): Calendar = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    private fun weekStart(time: Long): Long {
        val calendar = dayCalendar(time)
        val daysFromWeekStart = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.firstDayOfWeek + 7) % 7
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromWeekStart)
        return calendar.timeInMillis
    }
}
