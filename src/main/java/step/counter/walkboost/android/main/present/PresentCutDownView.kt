/*
 * A text view that shows how long remains of a 30-day window starting at the stored first gift
 * time, as zero-padded days, hours, minutes and seconds. It recomputes the text on every draw and
 * then requests another draw, so the display keeps updating while it is visible.
 */
package step.counter.walkboost.android.main.present

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import util.TimeUtils

class PresentCutDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val monthMs = 30L * 24 * 60 * 60 * 1000
        val currentTime = System.currentTimeMillis()
        // Time left of 30 days counted from the first gift time, and none once they have passed.
        val leftTime = maxOf(monthMs - (currentTime - PresentGiftRepository.firstGiftTime), 0L)

        text = timeCutDown(leftTime)
        invalidate()
    }

    protected override fun onFinishInflate() {
        super.onFinishInflate()
        invalidate()
    }

    /**
     * Peels whole days, hours, minutes and seconds off the milliseconds by division and remainder.
     * Each part below 10 gets a leading zero, so 5 days and 12 hours read as 05d 12h.
     */
    fun timeCutDown(leftTime: Long): String {
        var leftTime = leftTime
        val day = leftTime / 1000 / (24 * 60 * 60)
        leftTime = leftTime % TimeUtils.DAY_MILLIS
        val hour = leftTime / 1000 / (3600)
        leftTime = leftTime % TimeUtils.ONE_HOUR
        val min = leftTime / 1000 / 60
        leftTime = leftTime % (60 * 1000)
        val second = leftTime / 1000 % 60

        val d = day.toString()
        val h = hour.toString()
        val m = min.toString()
        val s = second.toString()
        return (if (day < 10) "0$d" else d) +
                "d " + (if (hour < 10) "0$h" else h) +
                "h " + (if (min < 10) "0$m" else m) +
                "m " + (if (second < 10) "0$s" else s) + "s"
    }
}
