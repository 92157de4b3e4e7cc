/*
 * Runs each Runnable as a coroutine on Dispatchers.IO in one scope shared by all callers.
 * @JvmStatic lets Java call execute directly on the object.
 */
package app.boost

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ThreadPoolUtils {
    private val scope = CoroutineScope(Dispatchers.IO)

    @JvmStatic
    fun execute(runnable: Runnable) {
        scope.launch {
            runnable.run()
        }
    }
}
