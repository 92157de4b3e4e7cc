package utils

import android.util.Log

/** The app's log, one method per level; every call takes a tag and a message. */
object AppLogger {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.v(tag, msg)
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
