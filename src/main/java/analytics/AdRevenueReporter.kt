/*
 * Packs one ad's revenue into a JSON object and sends it as the "ad_revenue" event through
 * EventReporter.
 */
package analytics

import org.json.JSONObject

/**
 * Reports the revenue of each shown ad to the app's own statistics.
 */
object AdRevenueReporter {
    fun reportRevenue(
        value: Double,
        adPlatform: String?,
        adFormat: String?,
        adUnitId: String,
        adUnitName: String?,
        adPlacement: Any?
    ) {
        val params = JSONObject()
        params.put("value", value)
        params.put("currency", "USD")
        // JSONObject.put with a null value removes the key, so a null platform, format, unit name
        // or placement is left out of the event.
        params.put("ad_platform", adPlatform)
        params.put("ad_format", adFormat)
        params.put("ad_unit_id", adUnitId)
        params.put("ad_unit_name", adUnitName)
        params.put("ad_placement", adPlacement)
        EventReporter.report("ad_revenue", params)
    }
}
