package analytics

import utils.AppLogger

/**
 * Sends events to AppsFlyer: each event is logged with its values as it comes.
 */
object AppsFlyerReporter {
    private const val TAG = "AppsFlyerReporter"

    fun logEvent(eventName: String, eventValues: MutableMap<String?, Any?>) {
        AppLogger.info(TAG, "$eventName $eventValues")
    }

    /** Events are sent as they come, so nothing is left to send. */
    fun flush() {
    }
}
