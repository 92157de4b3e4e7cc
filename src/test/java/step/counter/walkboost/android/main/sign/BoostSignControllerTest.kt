/*
 * Tests BoostSignController's check-in week directly against Robolectric's clock. setDay moves
 * SystemClock to noon of a chosen day, and restartApp runs the controller's init methods again
 * through SignProcess. The tests then call signInOnce and repairSign. They read signInDataList,
 * which holds seven days with index 0 on Sunday (Wednesday is index 3), along with the streak in
 * continuousSignData and the week count in syncContinuousSignWeekData. Most tests share the
 * preferences the controller writes.
 */
package step.counter.walkboost.android.main.sign

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.boost.BoostConManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import step.counter.walkboost.android.R
import step.counter.walkboost.android.main.common.BoostBaseDialog.DialogType
import step.counter.walkboost.android.main.dialog.BoostCheckInDialog
import step.counter.walkboost.android.main.dialog.BoostSignInDialog
import step.counter.walkboost.common.greendao.utils.TestDatabase
import util.TimeUtils
import java.util.Calendar

/** util is instrumented so that TimeUtils reads Robolectric's clock, which the tests move. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["util"])
class BoostSignControllerTest {

    /** Noon of a day of December 2026; the 13th is a Sunday. */
    private fun setDay(dayOfMonth: Int) {
        // clear() drops every field of the current time, so the result is exactly noon with zero
        // seconds and milliseconds.
        SystemClock.setCurrentTimeMillis(Calendar.getInstance().apply {
            clear()
            set(2026, Calendar.DECEMBER, dayOfMonth, 12, 0)
        }.timeInMillis)
    }

    /** The app starting again: the controller's init block over what the preferences hold. */
    private fun restartApp() = SignProcess.restart()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * getTotalCoin runs inside runBlocking, so the test thread waits for its result.
     */
    private fun totalCoin() = runBlocking { BoostConManager.getTotalCoin() }

    @Test
    fun checkInPaysOnceADayAfterTheRewardAd() {
        // This test reopens the database because it compares coin totals.
        TestDatabase.reopen()
        setDay(16)
        restartApp()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val before = totalCoin()

        BoostCheckInDialog(activity, DialogType.DAILY_SIGN_IN).show()
        // The reward button pays after the ad; idle runs the posted work, so the award dialog is
        // the latest one shown.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.boost_new_reward_btn).performClick()
        idle()

        val award = ShadowDialog.getLatestDialog()
        assertTrue(award is BoostSignInDialog)
        assertEquals("+200", award.findViewById<TextView>(R.id.boost_tv_reward_coin).text.toString())
        assertEquals(before + 200, totalCoin(), 0.0)
        // Index 3 is Wednesday, the day set above.
        assertTrue(BoostSignController.signInDataList[3].isSigned)

        // A second sign-in on the same day returns false and pays nothing.
        assertFalse(BoostSignController.signInOnce(200, true))
        assertEquals(before + 200, totalCoin(), 0.0)

        setDay(17)
        // On the next day the same call returns true and pays another 200.
        assertTrue(BoostSignController.signInOnce(200, true))
        assertEquals(before + 400, totalCoin(), 0.0)
    }

    @Test
    fun aMissedDayIsRepairedAndTodayStaysSigned() {
        // Monday and Wednesday are signed with a restart between them, leaving Tuesday as a gap.
        setDay(14)
        restartApp()
        BoostSignController.signInOnce(0, false)
        setDay(16)
        restartApp()
        BoostSignController.signInOnce(0, false)

        // repairSign(2) fills Tuesday and returns true; idle runs what it posts.
        assertTrue(BoostSignController.repairSign(2))
        idle()

        val tuesday = BoostSignController.signInDataList[2]
        assertTrue(tuesday.isSigned)
        // The repaired day is dated yesterday relative to now, not at the moment of repair.
        assertTrue(TimeUtils.isSameDay(tuesday.time, TimeUtils.now() - TimeUtils.DAY_MILLIS))
        // With Tuesday filled, Monday to Wednesday join into a streak of 3.
        assertEquals(3L, BoostSignController.continuousSignData[0])
        // Repairing a day that is already signed returns false.
        assertFalse(BoostSignController.repairSign(2))
        // Today was signed before the repair, so it cannot be signed a second time.
        assertFalse(BoostSignController.signInOnce(0, false))
    }

    @Test
    fun theStreakRunsAcrossTheWeekAndBreaksOnAMissedDay() {
        setDay(13)
        restartApp()
        // Sunday to Saturday are signed once each without a restart, giving a streak of 7 and one
        // full week counted.
        for (day in 13..19) {
            setDay(day)
            assertTrue(BoostSignController.signInOnce(0, false))
        }
        assertEquals(7L, BoostSignController.continuousSignData[0])
        assertEquals(1L, BoostSignController.syncContinuousSignWeekData[0])

        // The next Sunday, after a restart, clears the week to only Sunday signed while the streak
        // continues to 8.
        setDay(20)
        restartApp()
        assertTrue(BoostSignController.signInOnce(0, false))
        assertEquals(8L, BoostSignController.continuousSignData[0])
        assertEquals(listOf(true, false, false, false, false, false, false),
            BoostSignController.signInDataList.map { it.isSigned })

        // Skipping Monday breaks the streak, so Tuesday's sign-in starts again at 1.
        setDay(22)
        restartApp()
        assertTrue(BoostSignController.signInOnce(0, false))
        assertEquals(1L, BoostSignController.continuousSignData[0])
    }

    @Test
    fun theWeekShowsTheEarlierUnsignedDaysMissedAndTodayStillOpen() {
        setDay(16)
        restartApp()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val week = BoostSignWeekView(activity, null)
        // On Wednesday, Tuesday is unsigned and shows the missed icon, while Wednesday itself
        // shows no icon because it can still be signed.
        week.setWeekStatus(BoostSignController.signInDataList)
        fun icon(day: Int) = week.findViewById<View>(day).findViewById<View>(R.id.iv_icon).visibility
        assertEquals(View.VISIBLE, icon(R.id.boost_sign_in_day_tue))
        assertEquals(View.GONE, icon(R.id.boost_sign_in_day_wed))
    }

    @Test
    fun aWeekThatEndsWhileTheAppLivesIsClearedWhenItComesBack() {
        setDay(13)
        restartApp()
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The controller observes the activity's lifecycle, so coming back to the foreground runs
        // its checks without restartApp.
        screen.get().lifecycle.addObserver(BoostSignController)
        for (day in 13..19) {
            setDay(day)
            assertTrue(BoostSignController.signInOnce(0, false))
        }
        screen.pause().stop()

        setDay(20)
        // Resuming on the next Sunday clears the ended week, just as the restart did in the streak
        // test.
        screen.restart().start().resume()
        assertTrue(BoostSignController.signInOnce(0, false))
        assertEquals(listOf(true, false, false, false, false, false, false),
            BoostSignController.signInDataList.map { it.isSigned })
        assertEquals(1L, BoostSignController.syncContinuousSignWeekData[0])
    }
}
