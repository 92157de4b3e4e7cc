package r7

import android.util.Log
import org.json.JSONObject

/**
 * The app's event sink: every statistics event is logged with its parameters.
 */
object EventReporter {
    private const val TAG = "EventReporter"

    fun report(eventName: String, params: JSONObject) {
        Log.i(TAG, "$eventName $params")
    }

    /** The user's source tags, sent as user properties. */
    fun reportSource(properties: JSONObject) {
        Log.i(TAG, "user_properties $properties")
    }
}
