package screen

import step.counter.walkboost.android.WalkBoostApp

/** Size of a banner ad, in dp: the screen's width and the standard banner height. */
object ScreenSpec {
    private const val BANNER_HEIGHT_DP = 50

    @JvmStatic
    fun adWidth(): Int {
        val metrics = WalkBoostApp.context.resources.displayMetrics
        return (metrics.widthPixels / metrics.density).toInt()
    }

    @JvmStatic
    fun adHeight(): Int = BANNER_HEIGHT_DP
}
