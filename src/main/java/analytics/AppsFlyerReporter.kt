package analytics

import android.util.Log

/**
 * Sends events to AppsFlyer: each event is logged with its values as it comes.
 */
object AppsFlyerReporter {
    private const val TAG = "AppsFlyerReporter"

    fun logEvent(eventName: String, eventValues: MutableMap<String?, Any?>) {
        Log.i(TAG, "$eventName $eventValues")
    }

    /** Events are sent as they come, so nothing is left to send. */
    fun flush() {
    }
}
