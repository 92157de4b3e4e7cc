package util

import android.view.View
import step.counter.walkboost.android.WalkBoostApp

/** Sizes in dp and view positions for the coin and progress animations. */
object ProgressHelper {
    /** [dp] in pixels, rounded. */
    @JvmStatic
    fun dp(dp: Float): Int =
        (dp * WalkBoostApp.context.resources.displayMetrics.density + 0.5f).toInt()

    /** Top-left corner of [view] on the screen, as {x, y}. */
    @JvmStatic
    fun getViewLocation(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location
    }

    /** Centre of [view] in its window, as {x, y}. */
    @JvmStatic
    fun getCenterLocationInWindow(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        location[0] += view.width / 2
        location[1] += view.height / 2
        return location
    }
}
