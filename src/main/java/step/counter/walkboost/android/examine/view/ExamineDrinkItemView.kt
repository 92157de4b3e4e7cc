/*
 * Renders one drink slot as a RelativeLayout item. updateState picks one of four looks from a
 * state code and from how far the current time is from the slot timestamp relative to a ten-minute
 * window. It also posts delayed runnables on the view's own message queue, and these later report
 * to the listener. Each updateState call and each detach removes pending runnables, and detach
 * also clears the listener. Child views are looked up once and kept in a cache keyed by id.
 */
package step.counter.walkboost.android.examine.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import utils.AppLogger
import util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import step.counter.walkboost.android.R

class ExamineDrinkItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Set by the owner; onDetachedFromWindow nulls it, so it must be set again after a reattach
     * before any callback can arrive.
     */
    var onTimeChangeStateListener: OnTimeChangeStateListener? = null
    /**
     * Kept only so log lines can name the slot.
     */
    private var position: Int = 0

    /**
     * 600000 ms, the span after the slot timestamp during which the slot counts as current.
     */
    private val validityWindow = 10 * 60 * 1000L
    /**
     * Posted to fire when the window closes; despite its name it reports onTimeExpired.
     */
    private val addWaterRunnable = Runnable {
        onAddWaterTimer(this@ExamineDrinkItemView)
    }
    /**
     * Posted to fire when a future slot timestamp is reached; it reports onWaterAdded.
     */
    private val emptyRunnable = Runnable {
        onEmptyTimer(this@ExamineDrinkItemView)
    }
    init {
        LayoutInflater.from(context).inflate(R.layout.examine_drink_task_item, this)
    }

    private fun notifyTimeExpired() {
        onTimeChangeStateListener?.onTimeExpired()
    }

    private fun notifyWaterAdded() {
        onTimeChangeStateListener?.onWaterAdded()
    }

    private fun onAddWaterTimer(v: ExamineDrinkItemView) {
        v.notifyTimeExpired()
    }

    private fun onEmptyTimer(v: ExamineDrinkItemView) {
        v.notifyWaterAdded()
    }

    /**
     * The only look with the normal background; the other three share the repair background and
     * differ only by icon.
     */
    private fun applyAddState() {
        (findCachedView(R.id.iv_examine_drink_item) as ImageView).setImageResource(R.drawable.examine_today_drink_add_icon);
        (findCachedView(R.id.tv_examine_drink_item_time) as TextView).setTextColor(Color.parseColor("#ffffff"))
        setBackgroundResource(R.drawable.examine_today_sign_normal_bg)
    }
    private fun applyNormalState() {
        (findCachedView(R.id.iv_examine_drink_item) as ImageView).setImageResource(R.drawable.examine_today_drink_normal_icon);
        (findCachedView(R.id.tv_examine_drink_item_time) as TextView).setTextColor(Color.parseColor("#9e9dcd"))
        setBackgroundResource(R.drawable.examine_today_sign_repair_bg)
    }

    private fun applyFinishState() {
        (findCachedView(R.id.iv_examine_drink_item) as ImageView).setImageResource(R.drawable.examine_today_drink_finish_icon);
        (findCachedView(R.id.tv_examine_drink_item_time) as TextView).setTextColor(Color.parseColor("#9e9dcd"))
        setBackgroundResource(R.drawable.examine_today_sign_repair_bg)
    }

    private fun applyAdState() {
        (findCachedView(R.id.iv_examine_drink_item) as ImageView).setImageResource(R.drawable.examine_today_drink_ad_icon);
        (findCachedView(R.id.tv_examine_drink_item_time) as TextView).setTextColor(Color.parseColor("#9e9dcd"))
        setBackgroundResource(R.drawable.examine_today_sign_repair_bg)
    }

    /**
     * time is an epoch millisecond value compared with TimeUtils.now(), and timeB is the label
     * shown for every state. An unknown state code keeps the previous look and only updates the
     * label, with no timer posted.
     */
    fun updateState(position:Int,state: Int, time: Long, timeB: String) {
        this.position = position
        val currentTime: Long = TimeUtils.now()
        AppLogger.log("young", "position:${position}--state:${state}--time:${formatTime(time)}--timeB:${timeB}--currentTime:${formatTime(currentTime)}--sub:${(currentTime - time) >= 0 && (currentTime - time) < validityWindow}")
        // The timers of the slot's earlier state go; the new state posts its own.
        removeCallbacks(addWaterRunnable)
        removeCallbacks(emptyRunnable)
        when (state) {
            10 -> {
                // Elapsed time of the full window or more: the ad look, and expiry is reported at
                // once.
                if (currentTime - time >= validityWindow) {
                    applyAdState()
                    onTimeChangeStateListener?.onTimeExpired()
                }else if (currentTime - time >= 0 && currentTime - time < validityWindow) {
                    // Example: time was 3 minutes ago, so elapsed is 180000 ms, inside the window.
                    applyAddState()

                    onTimeChangeStateListener?.let {
                        AppLogger.log("young", "position:${position}--cupAddWater")
                        it.onWaterAdded()
                        // Remaining window, e.g. 600000 - 180000 = 420000 ms. The timer is posted
                        // only when a listener is set.
                        setTimeOutAddWater(validityWindow - (currentTime - time))
                    }

                }else {
                    // A future timestamp; e.g. 2 minutes ahead gives a delay of 120000 ms before
                    // emptyRunnable fires.
                    applyNormalState()
                    setTimeOutEmpty(time-currentTime)
                }
            }

            // Unlike state 10, the in-window timer is posted whether or not a listener is set, and
            // no onWaterAdded is sent.
            11 -> {
                if (currentTime - time >= 0 && currentTime - time < validityWindow) {
                    applyAddState()
                    setTimeOutAddWater(validityWindow - (currentTime - time))
                } else {
                    // Reached both after the window and for a future timestamp, so a future time
                    // in state 11 is also reported as expired.
                    applyAdState()
                    onTimeChangeStateListener?.let {
                        notifyTimeExpired()
                    }
                }
            }

            // States 12 and 13 post no timer, and any earlier timer was already removed above.
            12 -> {
                applyAdState()
            }

            13 -> {
                applyFinishState()
            }
        }
        (findCachedView(R.id.tv_examine_drink_item_time) as TextView).text = timeB
    }

    /**
     * Used only for log output; a new formatter is built on each call, so the formatting itself
     * holds no shared state.
     */
    fun formatTime(timestamp: Long): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return try {
            val date = Date(timestamp)
            dateFormat.format(date)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            ""
        }
    }

    // 在 Item View 被回收时移除回调
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onTimeChangeStateListener = null // 解绑监听器
        removeCallbacks(addWaterRunnable)  // 安全地移除延时任务
        removeCallbacks(emptyRunnable)  // 安全地移除延时任务
    }

    /**
     * Replaces any pending expiry timer, so at most one is queued; time is a delay in ms.
     */
    fun setTimeOutAddWater(time: Long) {
        removeCallbacks(addWaterRunnable)  // 安全地移除延时任务
        postDelayed(addWaterRunnable, time)
    }

    /**
     * Replaces any pending start timer; time is a delay in ms.
     */
    fun setTimeOutEmpty(time: Long) {
        removeCallbacks(emptyRunnable)  // 安全地移除延时任务
        AppLogger.log("young", "position:${position}--setTimeOutEmpty:${time}")
        postDelayed(emptyRunnable, time)
    }

    // 设置倒计时回调的接口
    interface OnTimeChangeStateListener {
        /**
         * Sent by addWaterRunnable, or directly by updateState when the window has already passed.
         */
        fun onTimeExpired()
        /**
         * Sent by updateState for state 10 inside the window, or by emptyRunnable when a future
         * slot time arrives.
         */
        fun onWaterAdded()
    }

    /**
     * Only non-null results are stored, so an id that is absent is searched again on every call.
     */
    val viewCache = mutableMapOf<Int, View?>()
    /**
     * Callers cast the result with a plain as, so a null result for a missing id throws.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache[resId] ?: findViewById<View>(resId)?.also { viewCache[resId] = it }
    }
}
