/*
 * Checks that formatTwoDecimals writes a dot, not the German comma, with two decimals; the default
 * locale is restored even when the assertion fails.
 */
package app.boost

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class FloatFormatterTest {
    @Test
    fun keepsTheDotWhateverTheDeviceLocale() {
        val saved = Locale.getDefault()
        try {
            Locale.setDefault(Locale.GERMANY)
            assertEquals("2.50", FloatFormatter.formatTwoDecimals(2.5f))
        } finally {
            Locale.setDefault(saved)
        }
    }
}
