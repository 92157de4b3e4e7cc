package app.boost

import org.json.JSONException
import org.json.JSONObject
import util.TimeUtils

/** The video task of one day: [date] is the day's start, with the coins and videos of that day. */
data class VideoData(val date: Long, var coins: Int, var count: Int) {

    /** The JSON that [parse] reads. */
    override fun toString(): String = JSONObject()
        .put("date", date)
        .put("coins", coins)
        .put("count", count)
        .toString()

    companion object {
        /** Reads [toString]'s JSON; an empty or unreadable text gives today with nothing watched. */
        @JvmStatic
        fun parse(json: String): VideoData {
            return try {
                val obj = JSONObject(json)
                VideoData(obj.getLong("date"), obj.getInt("coins"), obj.getInt("count"))
            } catch (e: JSONException) {
                VideoData(TimeUtils.today(), 0, 0)
            }
        }
    }
}
