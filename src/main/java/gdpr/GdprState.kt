package gdpr

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Whether the consent step has finished, whatever the answer.
 */
object GdprState {
    private val ready = MutableStateFlow(false)

    fun readyFlow(): Flow<Boolean> = ready

    internal fun setReady() {
        ready.value = true
    }
}
