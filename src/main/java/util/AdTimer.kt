package util

import android.os.Handler
import android.os.Looper

/**
 * A one-shot timeout on the main thread. It is finished once it has fired or been cancelled.
 */
class AdTimer {
    private val handler = Handler(Looper.getMainLooper())
    private var finished = false
    private var task: Runnable? = null

    fun start(timeoutMillis: Long, callback: AdTimerCallback) {
        cancel()
        finished = false
        val r = Runnable {
            finished = true
            callback.onTimeOut()
        }
        task = r
        handler.postDelayed(r, timeoutMillis)
    }

    fun cancel() {
        task?.let { handler.removeCallbacks(it) }
        task = null
        finished = true
    }

    fun isFinished(): Boolean = finished

    abstract class AdTimerCallback {
        abstract fun onTimeOut()
    }
}
