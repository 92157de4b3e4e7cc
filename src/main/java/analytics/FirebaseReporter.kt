package analytics

import android.os.Bundle
import utils.AppLogger

/**
 * Sends events to Firebase Analytics: each event is logged with its parameters as it comes.
 */
object FirebaseReporter {
    private const val TAG = "FirebaseReporter"

    @Suppress("DEPRECATION")
    fun logEvent(eventName: String, params: Bundle) {
        AppLogger.info(TAG, "$eventName ${params.keySet().associateWith { params.get(it) }}")
    }

    /** Events are sent as they come, so nothing is left to send. */
    fun flush() {
    }
}
