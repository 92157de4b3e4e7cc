/*
 * Builds a JSON parameter object for each analytics event and passes it with the event name to
 * EventReporter.report. Each method fills a fixed set of keys. Omitted arguments are sent as the
 * literal text "null", not as a JSON null. reportProperties instead takes the keys from the
 * caller.
 */
package analytics

import org.json.JSONObject

object StatisticsReporter {

    /**
     * With no arguments this reports the operation code "null" with ent_id set to the text "null".
     */
    fun reportEntrance(operationCode: String = "null", entrance: String = "null") {
        val params = JSONObject()
        params.put("ent_id", entrance)
        EventReporter.report(operationCode, params)
    }

    fun reportEntranceTab(operationCode: String, entrance: String, tabCategory: String) {
        val params = JSONObject()
        params.put("ent_id", entrance)
        params.put("tab_id", tabCategory)
        EventReporter.report(operationCode, params)
    }

    fun reportObjEntranceTab(
        operationCode: String = "null",
        sender: String = "null",
        entrance: String = "null",
        tabCategory: String = "null"
    ) {
        val params = JSONObject()
        params.put("statistics_obj", sender)
        params.put("ent_id", entrance)
        params.put("tab_id", tabCategory)
        EventReporter.report(operationCode, params)
    }

    fun reportFullEvent(
        operationCode: String = "null",
        sender: String = "null",
        entrance: String = "null",
        tabCategory: String = "null",
        position: String = "null",
        associatedObj: String = "null",
        advId: String = "null",
        remark: String = "null"
    ) {
        val params = JSONObject()
        params.put("statistics_obj", sender)
        // The ent_id and tab_id keys are shared with reportEntranceTab and reportObjEntranceTab,
        // so one event type can be analysed across all three methods.
        params.put("ent_id", entrance)//入口id
        params.put("tab_id", tabCategory)//当前tab id
        params.put("location_id", position)
        params.put("rel_obj", associatedObj)
        params.put("adv_id", advId)
        params.put("remark", remark)
        EventReporter.report(operationCode, params)
    }

    /**
     * Pairs propertyName[i] with elements[i] by index, so keys and values must be passed in the
     * same order. Extra elements are ignored, and fewer elements than names throws
     * ArrayIndexOutOfBoundsException before anything is reported.
     */
    fun <T> reportProperties(eventName: String, propertyName: Array<String>, vararg elements: T) {
        val params = JSONObject()
        for (i in propertyName.indices) {
            params.put(propertyName[i], elements[i])
        }
        EventReporter.report(eventName, params)
    }
}
