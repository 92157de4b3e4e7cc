package app.boost

import s7.SpHelper
import s7.TimeUtils

/**
 * Counts the days since the first day the coin economy was used; that day is 0.
 */
object BoostDays {
    private const val KEY_FIRST_DAY = "boost_first_use_day"
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    fun count(): Int {
        val today = TimeUtils.today()
        var firstDay = SpHelper.getLong(KEY_FIRST_DAY, 0L)
        if (firstDay == 0L) {
            firstDay = today
            SpHelper.putLong(KEY_FIRST_DAY, firstDay)
        }
        return ((today - firstDay) / DAY_MILLIS).toInt()
    }
}
