/*
 * Runs the examine-mode screens under Robolectric against the app's database and step manager. The
 * Today, report, achievement and settings screens are reached through ExamineMainActivity, fed
 * step records inserted with DaoStepUtils, and checked through their views. newProcess resets
 * shared static state before each test, and idle lets worker-thread results land on the main
 * looper. leaveWhileRefreshing is a shared harness for tests that remove a tab's fragment while
 * its refresh is still running and expect no exception.
 */
package step.counter.walkboost.android.examine

import android.hardware.SensorManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import step.counter.walkboost.android.R
import step.counter.walkboost.android.examine.achievement.ExamineAchievementFragment
import step.counter.walkboost.android.examine.report.ExamineReportFragment
import step.counter.walkboost.android.examine.report.ExamineReportViewModel
import step.counter.walkboost.android.examine.setting.ExamineSettingActivity
import step.counter.walkboost.android.examine.today.ExamineTodayFragment
import step.counter.walkboost.android.main.sign.BoostSignController
import step.counter.walkboost.android.step.sensor.StepManager
import step.counter.walkboost.android.step.sensor.StepProcess
import step.counter.walkboost.common.greendao.bean.StepRecordBean
import step.counter.walkboost.common.greendao.utils.DaoStepUtils
import util.TimeUtils
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ExamineScreensTest {

    @Before
    fun newProcess() {
        // Statics outlive a Robolectric test: the database and step manager start over as in a new
        // process, and the sign controller lays out this test's week as it does at its start
        StepProcess.restart(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        // initSignDataList is private, so it is reached by reflection and invoked with the
        // BoostSignController object itself as the receiver.
        BoostSignController::class.java.getDeclaredMethod("initSignDataList")
            .apply { isAccessible = true }.invoke(BoostSignController)
    }

    /** Runs the main looper while the screens' database reads finish on their worker threads. */
    private fun idle() {
        // Twenty rounds of a real 20 ms sleep followed by 100 ms of main-looper time give the
        // worker threads about 400 ms of wall time and the main looper 2 s of simulated time.
        repeat(20) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
    }

    @Test
    fun aStepGoalChosenInSettingsShowsOnToday() {
        val main = Robolectric.buildActivity(ExamineMainActivity::class.java).setup()
        idle()
        // Today draws its step panel, and the settings entry, again when the user comes back to it
        main.pause().resume()
        main.get().findViewById<View>(R.id.iv_examine_today_setting).performClick()

        // The settings screen is built from the intent the main screen actually started, so it
        // gets the same extras.
        val settings = Robolectric.buildActivity(
            ExamineSettingActivity::class.java, shadowOf(main.get()).nextStartedActivity
        )
        // Main is paused while settings is in front, so that the later resume redraws it with the
        // new goal.
        main.pause()
        settings.setup()
        settings.get().findViewById<View>(R.id.layout_examine_setting_step_select).performClick()
        idle()
        // The goal picker opens as a popup whose content is a RecyclerView. It is measured 400 px
        // wide and up to 4000 px tall, then laid out, so that its rows exist as view holders that
        // can be found by position.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 400, list.measuredHeight)
        // The row tapped sits at the position of 8000 in STEP_GOALS.
        list.findViewHolderForAdapterPosition(ExamineSettingActivity.STEP_GOALS.indexOf(8000))!!.itemView.performClick()
        settings.get().findViewById<View>(R.id.iv_examine_setting_back).performClick()
        settings.pause().stop().destroy()
        main.resume()

        // After the resume, Today's target text must carry the goal chosen in settings.
        assertEquals("/8000 Steps", main.get().findViewById<TextView>(R.id.tv_examine_main_target_step).text.toString())
    }

    @Test
    fun weekChartShowsTodaysValueForEachMetric() {
        val today = StepRecordBean()
        today.start = TimeUtils.today()
        today.stepCount = 5000L
        // 30 minutes plus 30 seconds is 1,830,000 ms, which the time metric shows as "30.5".
        today.walkTime = 30 * 60 * 1000L + 30 * 1000L
        DaoStepUtils.getInstance().insertStepRecord(today)

        val main = openTab(R.id.examine_menu_item_report)

        val labels = listOf(R.id.tv_column_mon_target, R.id.tv_column_tue_target, R.id.tv_column_wed_target,
            R.id.tv_column_thu_target, R.id.tv_column_fri_target, R.id.tv_column_sat_target, R.id.tv_column_sun_target)
        // single requires exactly one visible label among the seven day columns, and its text is
        // the value the assertions read.
        fun todayLabel(): String = labels.map { main.get().findViewById<TextView>(it) }
            .single { it.visibility == View.VISIBLE }.text.toString()

        // The same record reads 5000 on steps, 200 on the calorie tab, 30.5 on time and 3000 on
        // distance.
        assertEquals("5000", todayLabel())
        main.get().findViewById<View>(R.id.tv_report_week_cal).performClick()
        assertEquals("200", todayLabel())
        main.get().findViewById<View>(R.id.tv_report_week_time).performClick()
        assertEquals("30.5", todayLabel())
        main.get().findViewById<View>(R.id.tv_report_week_distance).performClick()
        assertEquals("3000", todayLabel())
    }

    @Test
    fun aRecreatedMainScreenHoldsEachTabOnce() {
        val main = Robolectric.buildActivity(ExamineMainActivity::class.java).setup()
        // recreate rebuilds the activity from its saved state; the count would catch a tab
        // fragment that was restored and then added again.
        main.recreate()
        idle()
        assertEquals(1, main.get().supportFragmentManager.fragments.count { it is ExamineTodayFragment })
    }

    /** Starts the main screen and opens the tab with the menu item [tab]. */
    private fun openTab(tab: Int) = Robolectric.buildActivity(ExamineMainActivity::class.java).setup().also {
        it.get().findViewById<View>(tab).performClick()
        idle()
    }

    /** The user opens the tab; the screen then runs its step refresh, and its view goes before the refresh is done. */
    private fun leaveWhileRefreshing(tab: Int, refresh: (Fragment) -> Unit) {
        val main = openTab(tab)
        // mCurFragment is the tab now shown, and it is the fragment removed below.
        val fragment = main.get().mCurFragment!!
        var crash: Throwable? = null
        // An exception that reaches this thread's uncaught handler is stored in crash instead of
        // ending the test, so the assertion below can report it.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crash = e }
        try {
            refresh(fragment)
            // commitNow removes the fragment and its view at once, before idle lets the refresh's
            // worker result arrive.
            main.get().supportFragmentManager.beginTransaction().remove(fragment).commitNow()
            idle()
        } finally {
            // The handler is cleared in finally so that a failing step does not leave it on the
            // thread.
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        assertNull(crash)
    }

    @Test
    fun achievementTotalsReadAfterTheViewWentAreDropped() {
        val day = StepRecordBean()
        day.start = TimeUtils.today()
        day.stepCount = 5000L
        // A stored day gives the achievement refresh some totals to read.
        DaoStepUtils.getInstance().insertStepRecord(day)
        leaveWhileRefreshing(R.id.examine_menu_item_achievement) { (it as ExamineAchievementFragment).refreshStepView() }
    }

    @Test
    fun reportStepsReadAfterTheViewWentAreDropped() {
        // Setting todayRecord's value is what starts the report's step refresh here.
        leaveWhileRefreshing(R.id.examine_menu_item_report) { StepManager.getInstance().todayRecord.value = StepRecordBean() }
    }

    @Test
    fun monthTargetLineShowsAgainOnTheStepTab() {
        val main = openTab(R.id.examine_menu_item_report)
        main.get().findViewById<View>(R.id.tv_report_month_cal).performClick()
        // Going to calories and back to steps must bring the month target line back with the step
        // chart.
        main.get().findViewById<View>(R.id.tv_report_month_step).performClick()
        assertEquals(View.VISIBLE, main.get().findViewById<View>(R.id.layout_month_target).visibility)
    }

    @Test
    fun aTabChosenWhileTheReportLoadsKeepsItsChart() {
        val main = openTab(R.id.examine_menu_item_report)
        main.get().findViewById<View>(R.id.tv_report_week_cal).performClick()
        // The report's load reports success after the user chose the tab.
        (main.get().mCurFragment as ExamineReportFragment).reportViewModel!!.loadSuccess.value = true
        // "0cal" on the first line label shows that the chart kept the calorie unit chosen before
        // the load finished.
        assertEquals("0cal", main.get().findViewById<TextView>(R.id.tv_week_line0).text.toString())
    }

    @Test
    fun monthLabelNamesTheMonth() {
        val model = ExamineReportViewModel()
        // monthIds is indexed by Calendar.MONTH, so this month's name comes from it; the expected
        // label is that name followed by "3".
        val name = RuntimeEnvironment.getApplication().getString(model.monthIds[Calendar.getInstance().get(Calendar.MONTH)])
        assertEquals(name + "3", model.getMonthText(0))
    }

    @Test
    fun monthChartPutsEachDayInItsColumnAcrossTheClockChange() {
        // The phone's zone puts the clocks back an hour at 2:00 on the 1st of this month.
        val zone = TimeZone.getDefault()
        // The month is read in UTC before the default zone is replaced.
        val month = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.MONTH)
        // With a day-of-week of 0, SimpleTimeZone treats each day as an exact date: daylight time
        // starts on the 1st of the month six ahead and ends on the 1st of this month, with no raw
        // offset. The % 12 keeps the start month between 0 and 11; for example, month 8 gives 2.
        TimeZone.setDefault(SimpleTimeZone(0, "Back on the 1st", (month + 6) % 12, 1, 0, 7_200_000, month, 1, 0, 7_200_000))
        try {
            val second = StepRecordBean()
            val now = Calendar.getInstance()
            // A record at local midnight on the 2nd of this month falls just after the clock
            // change.
            second.start = GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 2).timeInMillis
            second.stepCount = 3000L
            DaoStepUtils.getInstance().insertStepRecord(second)
            val model = ExamineReportViewModel()
            model.refreshStepList()
            // Index 1 is the month's second day; the record must sit in that column rather than in
            // a neighbouring one.
            assertTrue(TimeUtils.isSameDay(model.getMonthStepBeans()[1].start, second.start))
        } finally {
            // The zone is restored in finally because the default zone is shared by everything
            // that runs later in the same JVM.
            TimeZone.setDefault(zone)
        }
    }
}
