/*
 * Reads the screen width in pixels from the application's display metrics.
 */
package helper

import step.counter.walkboost.android.WalkBoostApp

object ScreenHelper {
    /** Screen width in pixels. */
    @JvmStatic
    fun getScreenWidth(): Int = WalkBoostApp.context.resources.displayMetrics.widthPixels
}
