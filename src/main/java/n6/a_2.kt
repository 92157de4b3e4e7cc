package n6

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class a_2 : m6.a_2() {
    override fun i(): Random {
        return ThreadLocalRandom.current()
    }

    /**
     * x1 is inclusive and x2 exclusive; x1 >= x2 throws IllegalArgumentException.
     */
    override fun h(x1: Int, x2: Int): Int {
        return ThreadLocalRandom.current().nextInt(x1, x2)
    }
}
