package step.counter.walkboost.android.examine

import android.hardware.SensorManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import step.counter.walkboost.android.R
import step.counter.walkboost.android.examine.setting.ExamineSettingActivity
import step.counter.walkboost.android.main.sign.BoostSignController
import step.counter.walkboost.android.step.sensor.StepProcess
import step.counter.walkboost.common.greendao.bean.StepRecordBean
import step.counter.walkboost.common.greendao.utils.DaoStepUtils
import util.TimeUtils
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ExamineScreensTest {

    @Before
    fun newProcess() {
        // Statics outlive a Robolectric test: the database and step manager start over as in a new
        // process, and the sign controller lays out this test's week as it does at its start
        StepProcess.restart(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        BoostSignController::class.java.getDeclaredMethod("initSignDataList")
            .apply { isAccessible = true }.invoke(BoostSignController)
    }

    /** Runs the main looper while the screens' database reads finish on their worker threads. */
    private fun idle() {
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

        val settings = Robolectric.buildActivity(
            ExamineSettingActivity::class.java, shadowOf(main.get()).nextStartedActivity
        )
        main.pause()
        settings.setup()
        settings.get().findViewById<View>(R.id.layout_examine_setting_step_select).performClick()
        idle()
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 400, list.measuredHeight)
        list.findViewHolderForAdapterPosition(ExamineSettingActivity.STEP_GOALS.indexOf(8000))!!.itemView.performClick()
        settings.get().findViewById<View>(R.id.iv_examine_setting_back).performClick()
        settings.pause().stop().destroy()
        main.resume()

        assertEquals("/8000 Steps", main.get().findViewById<TextView>(R.id.tv_examine_main_target_step).text.toString())
    }

    @Test
    fun weekChartShowsTodaysValueForEachMetric() {
        val today = StepRecordBean()
        today.start = TimeUtils.today()
        today.stepCount = 5000L
        today.walkTime = 30 * 60 * 1000L + 30 * 1000L
        DaoStepUtils.getInstance().insertStepRecord(today)

        val main = Robolectric.buildActivity(ExamineMainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.examine_menu_item_report).performClick()
        idle()

        val labels = listOf(R.id.tv_column_mon_target, R.id.tv_column_tue_target, R.id.tv_column_wed_target,
            R.id.tv_column_thu_target, R.id.tv_column_fri_target, R.id.tv_column_sat_target, R.id.tv_column_sun_target)
        fun todayLabel(): String = labels.map { main.get().findViewById<TextView>(it) }
            .single { it.visibility == View.VISIBLE }.text.toString()

        assertEquals("5000", todayLabel())
        main.get().findViewById<View>(R.id.tv_report_week_cal).performClick()
        assertEquals("200", todayLabel())
        main.get().findViewById<View>(R.id.tv_report_week_time).performClick()
        assertEquals("30.5", todayLabel())
        main.get().findViewById<View>(R.id.tv_report_week_distance).performClick()
        assertEquals("3000", todayLabel())
    }
}
