/*
 * Tests strings for null or zero length.
 */
package strings

object StringUtils {
    @JvmStatic
    fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()
}
