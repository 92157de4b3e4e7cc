package app.boost

import util.SpHelper
import util.TimeUtils

/** Days since the app's first day: 0 on the first day, 1 on the next, and so on. */
object BoostDays {
    private const val KEY_FIRST_DAY = "boost_first_day_start"

    fun count(): Int {
        var firstDay = SpHelper.getLong(KEY_FIRST_DAY, 0L)
        if (firstDay == 0L) {
            firstDay = TimeUtils.today()
            SpHelper.putLong(KEY_FIRST_DAY, firstDay)
        }
        // Rounded, so a day made shorter or longer by a clock change still counts as one.
        return Math.round((TimeUtils.today() - firstDay).toDouble() / TimeUtils.DAY_MILLIS).toInt()
    }
}
