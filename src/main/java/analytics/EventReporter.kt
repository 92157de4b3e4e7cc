package analytics

import utils.AppLogger
import org.json.JSONObject

/**
 * The app's event sink: every statistics event is logged with its parameters.
 */
object EventReporter {
    private const val TAG = "EventReporter"

    fun report(eventName: String, params: JSONObject) {
        AppLogger.info(TAG, "$eventName $params")
    }

    /** The user's source tags, sent as user properties. */
    fun reportSource(properties: JSONObject) {
        AppLogger.info(TAG, "user_properties $properties")
    }
}
