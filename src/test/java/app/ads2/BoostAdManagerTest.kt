/*
 * Checks BoostAdManager's interstitial cap against a clock the test sets, and a reward ad shown
 * the way the reward dialogs show it. The last show's time sits in SpHelper under
 * boost_innerad_show_time, which lastShownSecondsAgo rewrites to move that show into the past
 * without moving the clock.
 */
package app.ads2

import ad.sdk.AdListener2
import adbean.AdInfoBean
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import util.SpHelper
import util.TimeUtils
import java.util.Calendar

/** util and app.ads2 are instrumented so that their clock is Robolectric's, which the test sets. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["util", "app.ads2"])
class BoostAdManagerTest {

    /** Records that the last interstitial was shown this many seconds ago. */
    private fun lastShownSecondsAgo(seconds: Long) =
        SpHelper.putLong("boost_innerad_show_time", TimeUtils.now() - seconds * 1000)

    @Test
    fun interstitialsAreCappedAtThreeADaySixtySecondsApart() {
        // Noon, so that a minute ago is the same day.
        SystemClock.setCurrentTimeMillis(Calendar.getInstance().apply {
            // clear() zeroes every field first, so seconds and milliseconds are exactly zero after
            // set.
            clear()
            set(2026, Calendar.DECEMBER, 16, 12, 0)
        }.timeInMillis)
        assertTrue(BoostAdManager.canShowInterstitial())
        BoostAdManager.recordInterstitialShown()
        // Right after a show, the sixty-second gap blocks the next one.
        assertFalse(BoostAdManager.canShowInterstitial())
        lastShownSecondsAgo(59)
        // 59 seconds is under the gap; 61 seconds, below, is past it.
        assertFalse(BoostAdManager.canShowInterstitial())

        lastShownSecondsAgo(61)
        assertTrue(BoostAdManager.canShowInterstitial())
        BoostAdManager.recordInterstitialShown()
        lastShownSecondsAgo(61)
        assertTrue(BoostAdManager.canShowInterstitial())
        BoostAdManager.recordInterstitialShown()

        lastShownSecondsAgo(61)
        // After three shows today, a gap past sixty seconds no longer helps: the daily limit of
        // three has been reached.
        assertFalse(BoostAdManager.canShowInterstitial())
    }

    @Test
    fun aRewardAdShownForADialogEndsInItsRewardThenClose() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = ArrayList<String>()
        // As the reward dialogs call it: the reward unit, the dialog's entrance, its own listener.
        BoostAdManager.showRewardAd(activity, BoostAdManager.getRewardAdId(), 20, object : AdListener2() {
            override fun onAdStatusChanged(rewardVerified: Boolean, adInfoBean: AdInfoBean) {
                events += "reward $rewardVerified"
            }

            override fun onAdDismiss(adInfoBean: AdInfoBean) {
                events += "closed"
            }

            override fun onAdFail(statusCode: Int, errorMessage: String?) {
                events += "failed $statusCode"
            }
        }, false)
        shadowOf(Looper.getMainLooper()).idle()
        // The reward is verified before the close is reported, and no failure is reported.
        assertEquals(listOf("reward true", "closed"), events)
    }
}
