package app.boost

import org.json.JSONObject
import s7.TimeUtils

/**
 * Today's reward-video progress: the day it belongs to, the coins paid and the videos watched.
 * Stored as the JSON text toString gives and read back by parse.
 */
data class VideoData(var date: Long, var coins: Int, var count: Int) {

    override fun toString(): String {
        return JSONObject().put("date", date).put("coins", coins).put("count", count).toString()
    }

    companion object {
        /**
         * Empty or unreadable text gives a fresh record for today.
         */
        fun parse(json: String): VideoData {
            return try {
                val obj = JSONObject(json)
                VideoData(obj.getLong("date"), obj.getInt("coins"), obj.getInt("count"))
            } catch (e: Exception) {
                VideoData(TimeUtils.today(), 0, 0)
            }
        }
    }
}
