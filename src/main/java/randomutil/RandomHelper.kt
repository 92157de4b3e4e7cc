package randomutil

import kotlin.random.Random

object RandomHelper {
    /** A random Int from [from] (inclusive) to [until] (exclusive). */
    @JvmStatic
    fun nextInt(from: Int, until: Int): Int = Random.nextInt(from, until)
}
