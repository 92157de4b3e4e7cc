package app.boost

import step.counter.walkboost.android.utils.ResourceHelper
import java.util.Locale

/** Texts of the floating bubble's remaining cool-down. */
object CoinFormatter {
    /** The toast shown when the bubble is tapped during the cool-down. */
    fun formatCoinToast(remainingMillis: Long): CharSequence =
        ResourceHelper.getFormatString("boost_bubble_cool_down_tip", formatCoinValue(remainingMillis))

    /** The remaining time as mm:ss, rounded up to the next second. */
    fun formatCoinValue(remainingMillis: Long): CharSequence {
        val seconds = (remainingMillis.coerceAtLeast(0) + 999) / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
