/*
 * Formats a Float to exactly two decimals under Locale.CHINA, e.g. 3.1f gives "3.10".
 */
package app.boost

import java.util.Locale

object FloatFormatter {
    fun formatTwoDecimals(value: Float): String {
        return String.format(Locale.CHINA, "%.2f", value)
    }
}
