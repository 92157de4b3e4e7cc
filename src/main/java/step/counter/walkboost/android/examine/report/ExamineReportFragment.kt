/*
 * Draws weekly and monthly bar charts of steps, calories, walking minutes and metres, plus a card
 * showing progress toward a total-step milestone. onViewCreated gets ExamineReportViewModel, picks
 * the weekday label order, wires views and tabs in initView, then observes the view model's load
 * flag and StepManager's today record in initData. Each tab click stores its index in
 * currentWeekSelectIndex or currentMonthSelectIndex, restyles the tabs and calls one
 * change*ColumnView method. That method reads the week or month beans, derives a top-of-axis
 * value, relabels the y axis and sets every column's height. Week charts resize seven fixed column
 * views found once, while month charts rebuild their columns as new views on every call; calories
 * and metres come from step counts at 0.04 and 0.6 per step, minutes from walkTime in
 * milliseconds.
 */
package step.counter.walkboost.android.examine.report

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import achievement.AchievementRules
import step.counter.walkboost.android.R
import step.counter.walkboost.android.examine.ExamineMainActivity
import step.counter.walkboost.android.examine.achievement.ExamineAchievementFragment
import step.counter.walkboost.android.main.common.BoostBaseFragment
import step.counter.walkboost.android.step.sensor.StepManager
import util.ProgressHelper
import util.TimeUtils
import java.util.Locale

/**
 * Keeps chart state between calls: the view arrays and tab indexes held here are read by every
 * draw method, so initView must have run before any chart is drawn.
 */
class ExamineReportFragment : BoostBaseFragment(R.layout.examine_fg_report) {

    /**
     * Seven week column bars in Monday-to-Sunday id order; the week draw methods pair index i with
     * week bean i and with weekBottomStr[i]. Null until initView fills it, and read with !! in
     * those methods.
     */
    var weekColumnsViews: Array<View>? = null
    /**
     * Star icons above the week columns, in the same index order; only the step chart can show
     * them, and every other week chart hides all seven.
     */
    var weekColumnsStarViews: Array<ImageView>? = null
    /**
     * Value labels above the week columns; in each week chart only today's label is made visible,
     * holding that day's value.
     */
    var weekColumnsTargetViews: Array<TextView>? = null
    /**
     * Day labels under the week columns; today's reads TODAY, and every other one gets its string
     * from weekBottomStr at the same index.
     */
    var weekColumnsBottomDayViews: Array<TextView>? = null
    /**
     * Week tabs in the order step, calorie, time, distance, so positions 0 to 3 match
     * currentWeekSelectIndex and the click handlers in initView.
     */
    var weekTabViews: Array<View>? = null
    /**
     * Month tabs in the same step, calorie, time, distance order, indexed like
     * currentMonthSelectIndex.
     */
    var monthTabViews: Array<View>? = null
    /**
     * Index of the week tab last drawn; it starts at 0, so the step tab counts as selected at
     * first and tapping it does nothing until another week tab has been chosen.
     */
    var currentWeekSelectIndex = 0
    var currentMonthSelectIndex = 0
    /**
     * Set in onViewCreated through a ViewModelProvider scoped to this fragment; every draw method
     * reads its week or month beans.
     */
    var reportViewModel: ExamineReportViewModel? = null

    /**
     * String resources for the weekday labels, set to one of the two arrays below in
     * onViewCreated; the week draws read it with !!, so it must be set before any of them runs.
     */
    var weekBottomStr: Array<Int>? = null
    /**
     * Monday-first label order, used whenever the view model does not report a Sunday-first week.
     */
    var WEEK_FIRST_DAY_MONDAY = arrayOf(
        R.string.monday,
        R.string.tuesday,
        R.string.wednesday,
        R.string.thursday,
        R.string.friday,
        R.string.saturday,
        R.string.sunday
    )

    /**
     * Sunday-first label order; with it the first column view, though its id names Monday, carries
     * the Sunday label.
     */
    var WEEK_FIRST_DAY_SUNDAY = arrayOf(
        R.string.sunday,
        R.string.monday,
        R.string.tuesday,
        R.string.wednesday,
        R.string.thursday,
        R.string.friday,
        R.string.saturday
    )

    val COLUMN_LAYOUT_HEIGHT = 250

    // column's max height, on top of '100%' height
    val COLUMN_MAX_HEIGHT = 185

    /**
     * Floor height for a week column whose nonzero value is under 5% of the axis top, so a small
     * day still shows a visible stub.
     */
    val COLUMN_MIN_HEIGHT = 14

    /**
     * Floor height for a month bar whose nonzero value is under 5% of the axis top; smaller than
     * the week floor to suit the thin month bars.
     */
    val COLUMN_MONTH_MIN_HEIGHT = 10

    // column's coordinate y value's height
    val Y_HEIGHT = 165

    /**
     * Candidate axis tops for the two step charts, in ascending order; the first one, 5000,
     * becomes the axis top when there are no steps at all.
     */
    val STEP_Y_TARGET = arrayOf(5000,10000,15000,20000,25000,30000,35000,40000,50000)

    /**
     * Milestone icons chosen in topTargetView with the index found in
     * AchievementRules.stepAmountTargets, so the two lists must stay parallel and that index must
     * stay below eight.
     */
    val TOTAL_STEP_TARGET_ICONS = arrayOf(
        R.drawable.examine_ach_total_step_a_10,
        R.drawable.examine_ach_total_step_a_50,
        R.drawable.examine_ach_total_step_a_100,
        R.drawable.examine_ach_total_step_a_300,
        R.drawable.examine_ach_total_step_a_500,
        R.drawable.examine_ach_total_step_a_800,
        R.drawable.examine_ach_total_step_a_1000,
        R.drawable.examine_ach_total_step_a_1500
    )

    /**
     * Draws the month step chart: finds the axis top from the month's highest count, labels five
     * even grid lines, places the goal line, rebuilds one bar per bean and puts today's count
     * above today's bar.
     */
    fun changeMonthStepColumnView() {

        // Daily step goal; it sets the goal line's height and is shown as that line's label.
        var target = AchievementRules.getStepGoal()
        var maxStep = 0L
        var gridStep: Long = 0L

        // 选择合适的目标线
        if (maxStep < STEP_Y_TARGET[0]) {
            gridStep = STEP_Y_TARGET[0].toLong()
        } else if (maxStep < STEP_Y_TARGET[STEP_Y_TARGET.size - 1]) {
            for (i in STEP_Y_TARGET) {
                if (i + 1 < STEP_Y_TARGET.size) {
                    if (gridStep > STEP_Y_TARGET[i] && gridStep <= STEP_Y_TARGET[i + 1]) {
                        gridStep = STEP_Y_TARGET[i + 1].toLong()
                    }
                }
            }
        } else {
            gridStep = STEP_Y_TARGET[STEP_Y_TARGET.size - 1].toLong()
        }

        // Highest stepCount among the month beans; 0 when the list is null or empty.
        maxStep = reportViewModel?.getMonthStepBeans()?.let { beans ->
            beans.fold(0L) { max, bean -> if (max < bean.stepCount) bean.stepCount else max }
        } ?: 0L

        // gridStep becomes the larger of its current value and the value
        // AchievementRules.findTarget picks from STEP_Y_TARGET for maxStep, or 5000 when maxStep
        // is 0.
        gridStep =
            gridStep.toInt().coerceAtLeast(if (maxStep == 0L) STEP_Y_TARGET[0] else AchievementRules.findTarget(STEP_Y_TARGET,maxStep)).toLong()

        // 对应y轴坐标
        requireView().findViewById<TextView>(R.id.tv_month_line0).text = "0"

        // Grid labels are fifths of gridStep in Long arithmetic, dividing before multiplying; for
        // gridStep 10000 they read 2000, 4000, 6000, 8000 and 10000.
        requireView().findViewById<TextView>(R.id.tv_month_line1).text =
            (gridStep / 5).toString()
        requireView().findViewById<TextView>(R.id.tv_month_line2).text =
            (gridStep / 5 * 2).toString()
        requireView().findViewById<TextView>(R.id.tv_month_line3).text =
            (gridStep / 5 * 3).toString()
        requireView().findViewById<TextView>(R.id.tv_month_line4).text =
            (gridStep / 5 * 4).toString()
        requireView().findViewById<TextView>(R.id.tv_month_line5).text =
            gridStep.toString()

        // The calorie, time and distance charts hide the inner grid lines and their labels, so
        // every step redraw has to make them visible again.
        requireView().findViewById<TextView>(R.id.tv_month_line1).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_month_line2).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_month_line3).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_month_line4).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_month_line5).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.view_month_line1).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.view_month_line2).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.view_month_line3).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.view_month_line4).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.view_month_line5).visibility =
            View.VISIBLE

        // target线, hidden by the other month tabs
        requireView().findViewById<RelativeLayout>(R.id.layout_month_target).visibility =
            View.VISIBLE
        // The goal line's offset is its share of the 165 axis height minus 6; with target 6000 and
        // gridStep 10000 the value passed is 165*6000/10000 - 6 = 93.
        val target_margin = ProgressHelper.dp(
            (Y_HEIGHT * target / gridStep.toFloat() - 6))
        // The new bottom margin takes effect only once the params are assigned back to the view,
        // which requests a fresh layout.
        val params_target =
            requireView().findViewById<RelativeLayout>(R.id.layout_month_target).layoutParams
        (params_target as ConstraintLayout.LayoutParams).bottomMargin =
            target_margin
        requireView().findViewById<RelativeLayout>(R.id.layout_month_target).layoutParams =
            params_target
        requireView().findViewById<TextView>(
            R.id.tv_month_target
        ).text = target.toString()

        // Month bars are new views on every call, so the old ones are removed first; without this,
        // bars from earlier draws would pile up beside the new ones.
        requireView().findViewById<LinearLayout>(R.id.layout_month_column)
            .removeAllViews()
        // position and target_height remember today's bar; they stay 0 when no bean falls on
        // today, so the count label then sits over the first bar at ground level.
        var position = 0
        var target_height = 0
        reportViewModel?.getMonthStepBeans()?.forEachIndexed { index, bean ->
            val layoutParams: LinearLayout.LayoutParams
            // Zero steps give no bar, under 5% of gridStep the month floor of 10, above gridStep
            // the cap of 185, and otherwise 165*steps/gridStep. With gridStep 10000: 300 steps get
            // the floor, 6000 steps 99, and 12000 steps the cap.
            val column_height =
                if (bean.stepCount == 0L) 0 else if (bean.stepCount.toFloat() / gridStep.toFloat() < 0.05) ProgressHelper.dp(
                    COLUMN_MONTH_MIN_HEIGHT.toFloat()
                ) else if (bean.stepCount > gridStep) ProgressHelper.dp(
                    COLUMN_MAX_HEIGHT.toFloat()
                ) else ProgressHelper.dp((bean.stepCount * Y_HEIGHT / gridStep.toFloat()))
            // Each bar is 6 wide with a 2.3 start margin; the label offset computed after the loop
            // relies on this spacing.
            layoutParams =
                LinearLayout.LayoutParams(ProgressHelper.dp(6.0f), column_height)
            val column = View(context)
            // Today's bar gets the highlight, and its index and height are kept for placing the
            // count label.
            if (TimeUtils.isSameDay(bean.start, TimeUtils.today())) {
                column.setBackgroundResource(R.drawable.examine_report_month_column_light_bg)
                position = index
                target_height = column_height
            } else {
                column.setBackgroundResource(R.drawable.examine_report_month_column_normal_bg)
            }
            layoutParams.marginStart = ProgressHelper.dp(2.3f)
            // set bottom margin, and column height
            requireView().findViewById<LinearLayout>(R.id.layout_month_column)
                .gravity = Gravity.BOTTOM
            column.layoutParams = layoutParams
            requireView().findViewById<LinearLayout>(R.id.layout_month_column)
                .addView(column)
        }

        //显示今日步数
        requireView().findViewById<TextView>(R.id.tv_month_column_target).visibility = View.VISIBLE
        // Shows the stepCount of the bean at position, read again from the view model after the
        // loop.
        requireView().findViewById<TextView>(
            R.id.tv_month_column_target
        ).text = reportViewModel?.getMonthStepBeans()?.get(position)?.stepCount.toString()

        val params = requireView().findViewById<TextView>(
            R.id.tv_month_column_target
        ).layoutParams as ConstraintLayout.LayoutParams
        // Each bar takes ProgressHelper.dp(2.3f) of margin plus ProgressHelper.dp(6.0f) of width,
        // so the label moves right by that much for every bar before today, then back by
        // ProgressHelper.dp(8.0f); for position 3 that is three of each, less the 8.
        params.leftMargin =
            (position) * ProgressHelper.dp(2.3f) + (position) * ProgressHelper.dp(6.0f) - ProgressHelper.dp(
                8.0f
            )
        // Puts the label 4 above the top of today's bar, using the height saved in the loop.
        params.bottomMargin = target_height + ProgressHelper.dp(4.0f)
        requireView().findViewById<TextView>(
            R.id.tv_month_column_target
        ).layoutParams = params
    }

    /**
     * Draws the month calorie chart, scaled to the month's highest step count at 0.04 per step,
     * with only the zero and top grid lines and without the goal line or today's value label.
     */
    fun changeMonthCalColumnView() {
        // The axis top comes from the highest step count, not from a stored calorie value;
        // calories are derived from it below.
        val maxStep = reportViewModel?.getMonthStepBeans()?.let { beans ->
            beans.fold(0L) { max, bean -> if (max < bean.stepCount) bean.stepCount else max }
        } ?: 0L
        // Formatting with Locale.US keeps a '.' decimal point so toFloat can parse the text back;
        // the round trip rounds to one decimal, e.g. 12345 steps * 0.04 = 493.8.
        val gridCal = String.format(Locale.US, "%.1f", maxStep * 0.04f).toFloat()

        // 对应y轴坐标
        requireView().findViewById<TextView>(R.id.tv_month_line0).text = "0" + "cal"
        // cal线的范围不需补偿
        requireView().findViewById<TextView>(R.id.tv_month_line5).text =
            getStringFormat(gridCal) + "cal"
        requireView().findViewById<TextView>(R.id.tv_month_line1).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_month_line2).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_month_line3).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_month_line4).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_month_line1).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_month_line2).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_month_line3).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_month_line4).visibility =
            View.INVISIBLE

        // With no steps the top line would read 0, so it and its label are hidden as well.
        if (gridCal == 0.0f) {
            requireView().findViewById<TextView>(R.id.tv_month_line5).visibility =
                View.INVISIBLE
            requireView().findViewById<View>(R.id.view_month_line5).visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_month_line5).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.view_month_line5).visibility =
                View.VISIBLE
        }

        // n率tag线
        requireView().findViewById<RelativeLayout>(R.id.layout_month_target).visibility =
            View.GONE

        // 每次切换都要重新设置columns
        requireView().findViewById<LinearLayout>(R.id.layout_month_column)
            .removeAllViews()

        // Bars are rebuilt in bean order, one 6-wide view per day, after the removeAllViews above.
        reportViewModel?.getMonthStepBeans()?.forEachIndexed { index, bean ->
            // 每次重置
            val layoutParams: LinearLayout.LayoutParams
            // Rounded exactly like gridCal, so the busiest day equals gridCal and reaches the full
            // 165 rather than the 185 cap.
            val cal = String.format(Locale.US, "%.1f", bean.stepCount * 0.04f).toFloat()
            // With gridCal 400.0: 5000 steps give 200.0 cal and a height of 165*200/400 = 82.5;
            // 400 steps give 16.0, which is 4% of 400, so the floor of 10 applies.
            val column_height =
                if (cal == 0.0f || gridCal == 0.0f) 0 else if (cal / gridCal < 0.05) ProgressHelper.dp(
                    COLUMN_MONTH_MIN_HEIGHT.toFloat()
                ) else if (cal > gridCal) ProgressHelper.dp(COLUMN_MAX_HEIGHT.toFloat()) else ProgressHelper.dp((cal * Y_HEIGHT / gridCal))
            layoutParams =
                LinearLayout.LayoutParams(ProgressHelper.dp(6.0f), column_height)
            val column = View(context)
            // Today only changes the bar's colour here; no position is kept because this chart
            // shows no value label.
            if (TimeUtils.isSameDay(bean.start, TimeUtils.today())) {
                column.setBackgroundResource(R.drawable.examine_report_month_column_light_bg)
            } else {
                column.setBackgroundResource(R.drawable.examine_report_month_column_normal_bg)
            }

            // Only bars after the first get a 2.0 start margin, unlike the step chart, which gives
            // every bar 2.3.
            if (index > 0) {
                layoutParams.marginStart = ProgressHelper.dp(2.0f)
            }
            // set bottom margin, and column height
            requireView().findViewById<LinearLayout>(R.id.layout_month_column)
                .gravity = Gravity.BOTTOM
            column.layoutParams = layoutParams
            requireView().findViewById<LinearLayout>(R.id.layout_month_column)
                .addView(column)
        }

        // 不显示今天数据
        requireView().findViewById<TextView>(R.id.tv_month_column_target).visibility =
            View.INVISIBLE
    }

    /**
     * Stores the month tab index and highlights only that tab; the month click handlers compare
     * against currentMonthSelectIndex to skip repeat taps, so this must run alongside each draw.
     */
    private fun changeMonthTabState(position: Int) {
        currentMonthSelectIndex = position
        monthTabViews?.forEachIndexed { index, view ->
            if (index == position) {
                view.setBackgroundResource(R.drawable.examine_report_week_item_select_bg)
            } else {
                view.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * Week counterpart of changeMonthTabState: stores the index that the week click handlers test
     * and highlights only that tab.
     */
    private fun changeWeekTabState(position: Int) {
        currentWeekSelectIndex = position
        weekTabViews?.forEachIndexed { index, view ->
            if (index == position) {
                view.setBackgroundResource(R.drawable.examine_report_week_item_select_bg)
            } else {
                view.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * Collects the tab, column, star, value and day views into the arrays above and wires every
     * click; onViewCreated runs it before initData.
     */
    fun initView() {
        // Tapping the top card switches the host to the achievement fragment; the host must be
        // ExamineMainActivity with an ExamineAchievementFragment entry in mFragmentMap, or the
        // cast or the !! throws.
        requireView().findViewById<ConstraintLayout>(R.id.layout_report_top)
            .setOnClickListener {
                (activity as ExamineMainActivity).let { act: ExamineMainActivity ->
                    act.changeToAchievementFragment(act.mCurFragment, act.mFragmentMap[ExamineAchievementFragment::class.java]!!)
                }
            }
        // 周
        weekTabViews = arrayOf(
            requireView().findViewById(R.id.tv_report_week_step),
            requireView().findViewById(R.id.tv_report_week_cal),
            requireView().findViewById(R.id.tv_report_week_time),
            requireView().findViewById(R.id.tv_report_week_distance)
        )

        // 月
        monthTabViews = arrayOf(
            requireView().findViewById(R.id.tv_report_month_step),
            requireView().findViewById(R.id.tv_report_month_cal),
            requireView().findViewById(R.id.tv_report_month_time),
            requireView().findViewById(R.id.tv_report_month_distance)
        )

        // Seven columns looked up by fixed ids in Monday-to-Sunday order; they are used by
        // position, whatever order weekBottomStr gives the labels.
        weekColumnsViews = arrayOf(
            requireView().findViewById(R.id.view_column_mon),
            requireView().findViewById(R.id.view_column_tue),
            requireView().findViewById(R.id.view_column_wed),
            requireView().findViewById(R.id.view_column_thu),
            requireView().findViewById(R.id.view_column_fri),
            requireView().findViewById(R.id.view_column_sat),
            requireView().findViewById(R.id.view_column_sun)
        )

        weekColumnsStarViews = arrayOf(
            requireView().findViewById(R.id.iv_column_mon_star),
            requireView().findViewById(R.id.iv_column_tue_star),
            requireView().findViewById(R.id.iv_column_wed_star),
            requireView().findViewById(R.id.iv_column_thu_star),
            requireView().findViewById(R.id.iv_column_fri_star),
            requireView().findViewById(R.id.iv_column_sat_star),
            requireView().findViewById(R.id.iv_column_sun_star)
        )

        weekColumnsTargetViews = arrayOf(
            requireView().findViewById(R.id.tv_column_mon_target),
            requireView().findViewById(R.id.tv_column_tue_target),
            requireView().findViewById(R.id.tv_column_wed_target),
            requireView().findViewById(R.id.tv_column_thu_target),
            requireView().findViewById(R.id.tv_column_fri_target),
            requireView().findViewById(R.id.tv_column_sat_target),
            requireView().findViewById(R.id.tv_column_sun_target)
        )

        weekColumnsBottomDayViews = arrayOf(
            requireView().findViewById(R.id.tv_mon),
            requireView().findViewById(R.id.tv_tue),
            requireView().findViewById(R.id.tv_wed),
            requireView().findViewById(R.id.tv_thu),
            requireView().findViewById(R.id.tv_fri),
            requireView().findViewById(R.id.tv_sat),
            requireView().findViewById(R.id.tv_sun),
        )

        // Each tab handler returns early when its tab is already selected, so a repeat tap neither
        // restyles nor redraws; otherwise it records and highlights the tab first, then draws its
        // chart.
        requireView().findViewById<TextView>(R.id.tv_report_week_step)
            .setOnClickListener {
                if (currentWeekSelectIndex == 0) {
                    return@setOnClickListener
                }

                changeWeekTabState(0)
                changeWeekStepColumnView()
            }

        requireView().findViewById<TextView>(R.id.tv_report_week_cal)
            .setOnClickListener {
                if (currentWeekSelectIndex == 1) {
                    return@setOnClickListener
                }

                changeWeekTabState(1)
                changeWeekCalColumnView()
            }

        requireView().findViewById<TextView>(R.id.tv_report_week_time)
            .setOnClickListener {
                if (currentWeekSelectIndex == 2) {
                    return@setOnClickListener
                }

                changeWeekTabState(2)
                changeWeekTimeColumnView()
            }

        requireView().findViewById<TextView>(R.id.tv_report_week_distance)
            .setOnClickListener {
                if (currentWeekSelectIndex == 3) {
                    return@setOnClickListener
                }

                changeWeekTabState(3)
                changeWeekDistanceColumnView()
            }

        // Month handlers mirror the week ones, with indices 0 to 3 for step, calorie, time and
        // distance.
        requireView().findViewById<TextView>(R.id.tv_report_month_step)
            .setOnClickListener {
                if (currentMonthSelectIndex == 0) {
                    return@setOnClickListener
                }

                changeMonthTabState(0)
                changeMonthStepColumnView()
            }

        requireView().findViewById<TextView>(R.id.tv_report_month_cal)
            .setOnClickListener {
                if (currentMonthSelectIndex == 1) {
                    return@setOnClickListener
                }

                changeMonthTabState(1)
                changeMonthCalColumnView()
            }

        requireView().findViewById<TextView>(R.id.tv_report_month_time)
            .setOnClickListener {
                if (currentMonthSelectIndex == 2) {
                    return@setOnClickListener
                }

                changeMonthTabState(2)
                changeMonthTimeColumnView()
            }

        requireView().findViewById<TextView>(R.id.tv_report_month_distance)
            .setOnClickListener {
                if (currentMonthSelectIndex == 3) {
                    return@setOnClickListener
                }

                changeMonthTabState(3)
                changeMonthDistanceColumnView()
            }

    }

    /**
     * Draws the month distance chart at 0.6 metres per step, scaled to the month's highest step
     * count, with the same layout rules as the month calorie chart.
     */
    fun changeMonthDistanceColumnView() {
        val maxStep = reportViewModel?.getMonthStepBeans()?.let { beans ->
            beans.fold(0L) { max, bean -> if (max < bean.stepCount) bean.stepCount else max }
        } ?: 0L
        // E.g. 10000 steps give 6000.0, shown on the top line as 6000m once getStringFormat drops
        // the .0.
        val gridMeter = String.format(Locale.US, "%.1f", maxStep * 0.6f).toFloat()

        // 对应y轴坐标
        requireView().findViewById<TextView>(R.id.tv_month_line0).text = "0m"
        // 没有补偿
        requireView().findViewById<TextView>(
            R.id.tv_month_line5
        ).text = getStringFormat(gridMeter) + "m"
        requireView().findViewById<TextView>(R.id.tv_month_line1).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_month_line2).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_month_line3).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_month_line4).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_month_line1).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_month_line2).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_month_line3).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_month_line4).visibility =
            View.INVISIBLE

        // When every day has 0 steps the top line and its label are hidden rather than reading 0m.
        if (gridMeter == 0.0f) {
            requireView().findViewById<TextView>(R.id.tv_month_line5).visibility =
                View.INVISIBLE
            requireView().findViewById<View>(R.id.view_month_line5).visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_month_line5).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.view_month_line5).visibility =
                View.VISIBLE
        }

        // n率tag线
        requireView().findViewById<RelativeLayout>(R.id.layout_month_target).visibility =
            View.GONE

        // 每次切换都要重新设置columns
        requireView().findViewById<LinearLayout>(R.id.layout_month_column)
            .removeAllViews()
        reportViewModel?.getMonthStepBeans()?.forEachIndexed { index, bean ->
            // 每次重置
            val layoutParams: LinearLayout.LayoutParams
            // Each day's metres are rounded to one decimal like gridMeter, so the busiest day
            // reaches exactly the top line.
            val meter = String.format(Locale.US, "%.1f", bean.stepCount * 0.6f).toFloat()
            // With gridMeter 6000: 3000 steps give 1800.0 m and a height of 165*1800/6000 = 49.5;
            // 200 steps give 120.0, 2% of the top, so the floor of 10 applies.
            val column_height =
                if (meter == 0.0f || gridMeter == 0.0f) 0 else if (meter / gridMeter < 0.05) ProgressHelper.dp(
                    COLUMN_MONTH_MIN_HEIGHT.toFloat()
                ) else if (meter > gridMeter) ProgressHelper.dp(
                    COLUMN_MAX_HEIGHT.toFloat()
                ) else ProgressHelper.dp(meter * Y_HEIGHT / gridMeter)
            layoutParams =
                LinearLayout.LayoutParams(ProgressHelper.dp(6.0f), column_height)
            val column = View(context)
            if (TimeUtils.isSameDay(bean.start, TimeUtils.today())) {
                column.setBackgroundResource(R.drawable.examine_report_month_column_light_bg)
            } else {
                column.setBackgroundResource(R.drawable.examine_report_month_column_normal_bg)
            }

            if (index > 0) {
                layoutParams.marginStart = ProgressHelper.dp(2.0f)
            }
            // set bottom margin, and column height
            requireView().findViewById<LinearLayout>(R.id.layout_month_column)
                .gravity = Gravity.BOTTOM
            column.layoutParams = layoutParams
            requireView().findViewById<LinearLayout>(R.id.layout_month_column)
                .addView(column)

        }

        // 不显示今天数据
        requireView().findViewById<TextView>(R.id.tv_month_column_target).visibility =
            View.INVISIBLE
    }

    /**
     * Draws the month walking-time chart from walkTime converted from milliseconds to minutes,
     * scaled to the month's longest walkTime rather than to its step counts.
     */
    fun changeMonthTimeColumnView() {
        val maxWalkTime = reportViewModel?.getMonthStepBeans()?.let { beans ->
            beans.fold(0L) { max, bean -> if (max < bean.walkTime) bean.walkTime else max }
        } ?: 0L

        // 1,800,000 ms / 1000 / 60 = 30.0 min; the Locale.US round trip keeps one decimal place.
        val gridMin = String.format(Locale.US, "%.1f", maxWalkTime / 1000f / 60f).toFloat()

        // 对应y轴坐标
        requireView().findViewById<TextView>(R.id.tv_month_line0).text = "0min"
        // min线的范围不需补偿
        requireView().findViewById<TextView>(R.id.tv_month_line5)
            .text = getStringFormat(gridMin) + "min"
        requireView().findViewById<TextView>(R.id.tv_month_line1).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_month_line2).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_month_line3).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_month_line4).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_month_line1).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_month_line2).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_month_line3).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_month_line4).visibility =
            View.INVISIBLE

        // A month with no walking time hides the top line and its label instead of showing 0min.
        if (gridMin == 0.0f) {
            requireView().findViewById<TextView>(R.id.tv_month_line5).visibility =
                View.INVISIBLE
            requireView().findViewById<View>(R.id.view_month_line5).visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_month_line5).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.view_month_line5).visibility =
                View.VISIBLE
        }

        // n率tag线
        requireView().findViewById<RelativeLayout>(R.id.layout_month_target).visibility =
            View.GONE

        // 每次切换都要重新设置columns
        requireView().findViewById<LinearLayout>(R.id.layout_month_column)
            .removeAllViews()
        reportViewModel?.getMonthStepBeans()?.forEachIndexed { index, bean ->
            // 每次重置
            val layoutParams: LinearLayout.LayoutParams
            // The same conversion and rounding as gridMin, so the day with the longest walkTime
            // fills the full 165.
            val min = String.format(Locale.US, "%.1f", bean.walkTime / 1000f / 60f).toFloat()
            // With gridMin 30.0: 12.6 min gives 165*12.6/30 = 69.3; 1.2 min is 4% of 30, so the
            // floor of 10 applies.
            val column_height =
                if (min == 0.0f || gridMin == 0.0f) 0 else if (min / gridMin < 0.05) ProgressHelper.dp(
                    COLUMN_MONTH_MIN_HEIGHT.toFloat()
                ) else if (min > gridMin) ProgressHelper.dp(
                    COLUMN_MAX_HEIGHT.toFloat()
                ) else ProgressHelper.dp((min * Y_HEIGHT / gridMin))
            layoutParams =
                LinearLayout.LayoutParams(ProgressHelper.dp(6.0f), column_height)
            val column = View(context)
            if (TimeUtils.isSameDay(bean.start, TimeUtils.today())) {
                column.setBackgroundResource(R.drawable.examine_report_month_column_light_bg)
            } else {
                column.setBackgroundResource(R.drawable.examine_report_month_column_normal_bg)
            }

            if (index > 0) {
                layoutParams.marginStart = ProgressHelper.dp(2.0f)
            }
            // set bottom margin, and column height
            requireView().findViewById<LinearLayout>(R.id.layout_month_column)
                .gravity = Gravity.BOTTOM
            column.layoutParams = layoutParams
            requireView().findViewById<LinearLayout>(R.id.layout_month_column)
                .addView(column)

        }

        // 不显示今天数据
        requireView().findViewById<TextView>(R.id.tv_month_column_target).visibility =
            View.INVISIBLE
    }

    /**
     * Draws the week calorie chart by resizing the seven existing column views instead of
     * rebuilding them, scaled to the week's highest step count at 0.04 per step; stars and the
     * goal line are hidden.
     */
    fun changeWeekCalColumnView() {
        val maxStep = reportViewModel?.getWeekStepBeans()?.let { beans ->
            beans.fold(0L) { max, bean -> if (max < bean.stepCount) bean.stepCount else max }
        } ?: 0L
        // E.g. 8000 steps give 320.0, shown on the top line as 320cal.
        val gridCal = String.format(Locale.US, "%.1f", maxStep * 0.04f).toFloat()

        // 对应y轴坐标
        requireView().findViewById<TextView>(R.id.tv_week_line0).text = "0" + "cal"
        // cal线的范围不需补偿
        requireView().findViewById<TextView>(R.id.tv_week_line5).text =
            getStringFormat(gridCal) + "cal"
        requireView().findViewById<TextView>(R.id.tv_week_line1).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_week_line2).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_week_line3).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_week_line4).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_week_line1).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_week_line2).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_week_line3).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_week_line4).visibility =
            View.INVISIBLE

        if (gridCal == 0.0f) {
            requireView().findViewById<TextView>(R.id.tv_week_line5).visibility =
                View.INVISIBLE
            requireView().findViewById<View>(R.id.view_week_line5).visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_week_line5).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.view_week_line5).visibility =
                View.VISIBLE
        }

        // n率tag线
        requireView().findViewById<RelativeLayout>(R.id.layout_week_target).visibility =
            View.GONE

        // beans!![index] requires the week list to be present and to hold an entry for each of the
        // seven column views.
        reportViewModel?.getWeekStepBeans().let { beans ->
            weekColumnsViews?.forEachIndexed { index, view ->
                val bean = beans!![index]
                // 每次重置
                val layoutParams: RelativeLayout.LayoutParams
                val cal = String.format(Locale.US, "%.1f", bean.stepCount * 0.04f).toFloat()
                // The params are cast to RelativeLayout.LayoutParams, so the columns must sit in a
                // RelativeLayout; the changed height applies when the params are set back at the
                // end of the loop.
                layoutParams = view.layoutParams as RelativeLayout.LayoutParams
                // Stars belong only to the step chart, so every column's star is hidden here.
                weekColumnsStarViews!![index].visibility = View.GONE
                // Same scale rules as the month charts, but with the week floor of 14; with
                // gridCal 320, 4000 steps give 160.0 cal and 165*160/320 = 82.5.
                if (cal == 0.0f || gridCal == 0.0f) layoutParams.height = 0 else if (cal / gridCal < 0.05) layoutParams.height =
                    ProgressHelper.dp(
                        COLUMN_MIN_HEIGHT.toFloat()
                    ) else if (cal > gridCal) layoutParams.height =
                    ProgressHelper.dp(COLUMN_MAX_HEIGHT.toFloat()) else layoutParams.height =
                    ProgressHelper.dp(Y_HEIGHT * cal / gridCal)
                // 是否是今天
                if (TimeUtils.isSameDay(bean.start, TimeUtils.today())) {
                    // Today's label reads TODAY in the today colour, with a highlighted bar and a
                    // visible value label; every other day gets back its weekday name and normal
                    // styling, undoing an earlier draw in which that day was today.
                    weekColumnsBottomDayViews!![index].text = "TODAY"
                    weekColumnsBottomDayViews!![index].setTextColor(
                        Color.parseColor("#ff28ac6d")
                    )
                    view.setBackgroundResource(R.drawable.examine_report_column_light_bg)
                    weekColumnsTargetViews!![index].visibility = View.VISIBLE
                    // getStringFormat drops a trailing .0, so 320.0 shows as 320.
                    weekColumnsTargetViews!![index].text = getStringFormat(cal)
                } else {
                    // weekBottomStr is read with !!, so onViewCreated must have set it before any
                    // week chart is drawn.
                    weekColumnsBottomDayViews!![index].text = getString(weekBottomStr!![index])
                    weekColumnsBottomDayViews!![index].setTextColor(
                        Color.parseColor("#ffb6a1fa")
                    )
                    view.setBackgroundResource(R.drawable.examine_report_column_normal_bg)
                    weekColumnsTargetViews!![index].visibility = View.GONE
                }
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * Draws the week distance chart at 0.6 metres per step, with the same column rules and today
     * styling as the week calorie chart.
     */
    fun changeWeekDistanceColumnView() {
        val maxStep = reportViewModel?.getWeekStepBeans()?.let { beans ->
            beans.fold(0L) { max, bean -> if (max < bean.stepCount) bean.stepCount else max }
        } ?: 0L

        // E.g. 10000 steps give 6000.0, labelled 6000m on the top line.
        val gridMeter = String.format(Locale.US, "%.1f", maxStep * 0.6f).toFloat()

        // 对应y轴坐标
        requireView().findViewById<TextView>(R.id.tv_week_line0).text = "0m"
        // 没有补偿
        requireView().findViewById<TextView>(
            R.id.tv_week_line5
        ).text = getStringFormat(gridMeter) + "m"
        requireView().findViewById<TextView>(R.id.tv_week_line1).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_week_line2).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_week_line3).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_week_line4).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_week_line1).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_week_line2).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_week_line3).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_week_line4).visibility =
            View.INVISIBLE

        if (gridMeter == 0.0f) {
            requireView().findViewById<TextView>(R.id.tv_week_line5).visibility =
                View.INVISIBLE
            requireView().findViewById<View>(R.id.view_week_line5).visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_week_line5).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.view_week_line5).visibility =
                View.VISIBLE
        }

        // n率tag线
        requireView().findViewById<RelativeLayout>(R.id.layout_week_target).visibility =
            View.GONE

        reportViewModel?.getWeekStepBeans().let { beans ->
            weekColumnsViews?.forEachIndexed { index, view ->
                val bean = beans!![index]
                // 每次重置
                val layoutParams: RelativeLayout.LayoutParams
                // Rounded like gridMeter, so the busiest day equals gridMeter and fills the full
                // 165.
                val meter = String.format(Locale.US, "%.1f", bean.stepCount * 0.6f).toFloat()
                layoutParams = view.layoutParams as RelativeLayout.LayoutParams
                weekColumnsStarViews!![index].visibility = View.GONE
                // With gridMeter 6000: 2500 steps give 1500.0 m and 165*1500/6000 = 41.25; 400
                // steps give 240.0, 4% of the top, so the floor of 14 applies.
                if (meter == 0.0f || gridMeter == 0.0f) layoutParams.height =
                    0 else if (meter / gridMeter < 0.05) layoutParams.height =
                    ProgressHelper.dp(
                        COLUMN_MIN_HEIGHT.toFloat()
                    ) else if (meter > gridMeter) layoutParams.height =
                    ProgressHelper.dp(COLUMN_MAX_HEIGHT.toFloat()) else layoutParams.height =
                    ProgressHelper.dp(Y_HEIGHT * meter / gridMeter)
                // 是否是今天
                if (TimeUtils.isSameDay(bean.start, TimeUtils.today())) {
                    weekColumnsBottomDayViews!![index].text = "TODAY"
                    weekColumnsBottomDayViews!![index].setTextColor(
                        Color.parseColor("#ff28ac6d")
                    )
                    view.setBackgroundResource(R.drawable.examine_report_column_light_bg)
                    weekColumnsTargetViews!![index].visibility = View.VISIBLE
                    // Today's value label shows the metres without a unit.
                    weekColumnsTargetViews!![index].text = getStringFormat(meter)

                } else {
                    weekColumnsBottomDayViews!![index].text = getString(weekBottomStr!![index])
                    weekColumnsBottomDayViews!![index].setTextColor(
                        Color.parseColor("#ffb6a1fa")
                    )
                    view.setBackgroundResource(R.drawable.examine_report_column_normal_bg)
                    weekColumnsTargetViews!![index].visibility = View.GONE
                }
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * Draws the week walking-time chart, scaled to the week's longest walkTime in minutes, with
     * the same column rules as the other non-step week charts.
     */
    fun changeWeekTimeColumnView() {
        val maxWalkTime = reportViewModel?.getWeekStepBeans()?.let { beans ->
            beans.fold(0L) { max, bean -> if (max < bean.walkTime) bean.walkTime else max }
        } ?: 0L
        // E.g. 2,700,000 ms gives 45.0 min, shown on the top line as 45min.
        val gridMin = String.format(Locale.US, "%.1f", maxWalkTime / 1000f / 60f).toFloat()

        // 对应y轴坐标
        requireView().findViewById<TextView>(
            R.id.tv_week_line0
        ).text = "0min"

        // min线的范围不需补偿
        requireView().findViewById<TextView>(
            R.id.tv_week_line5
        ).text = getStringFormat(gridMin) + "min"
        requireView().findViewById<TextView>(R.id.tv_week_line1).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_week_line2).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_week_line3).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_week_line4).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_week_line1).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_week_line2).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_week_line3).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.view_week_line4).visibility =
            View.INVISIBLE

        if (gridMin == 0.0f) {
            requireView().findViewById<TextView>(R.id.tv_week_line5).visibility =
                View.INVISIBLE
            requireView().findViewById<View>(R.id.view_week_line5).visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_week_line5).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.view_week_line5).visibility =
                View.VISIBLE
        }

        // n率tag线
        requireView().findViewById<RelativeLayout>(R.id.layout_week_target).visibility =
            View.GONE

        reportViewModel?.getWeekStepBeans().let { beans ->
            weekColumnsViews?.forEachIndexed { index, view ->
                val bean = beans!![index]
                // 每次重置
                val layoutParams: RelativeLayout.LayoutParams
                val min = String.format(Locale.US, "%.1f", bean.walkTime / 1000f / 60f).toFloat()
                layoutParams = view.layoutParams as RelativeLayout.LayoutParams
                weekColumnsStarViews!![index].visibility = View.GONE
                // With gridMin 45.0: 9.0 min gives 165*9/45 = 33; 2.0 min is 4.4% of 45, so the
                // floor of 14 applies.
                if (min == 0.0f || gridMin == 0.0f) layoutParams.height = 0 else if (min / gridMin < 0.05) layoutParams.height =
                    ProgressHelper.dp(
                        COLUMN_MIN_HEIGHT.toFloat()
                    ) else if (min > gridMin) layoutParams.height =
                    ProgressHelper.dp(COLUMN_MAX_HEIGHT.toFloat()) else layoutParams.height =
                    ProgressHelper.dp(min * Y_HEIGHT / gridMin)
                // 是否是今天
                if (TimeUtils.isSameDay(bean.start, TimeUtils.today())) {
                    weekColumnsBottomDayViews!![index].text = "TODAY"
                    weekColumnsBottomDayViews!![index].setTextColor(
                        Color.parseColor("#ff28ac6d")
                    )
                    view.setBackgroundResource(R.drawable.examine_report_column_light_bg)
                    weekColumnsTargetViews!![index].visibility = View.VISIBLE
                    // Today's value label shows minutes without a unit, a whole number when the
                    // fraction is zero.
                    weekColumnsTargetViews!![index].text = getStringFormat(min)
                } else {
                    weekColumnsBottomDayViews!![index].text = getString(weekBottomStr!![index])
                    weekColumnsBottomDayViews!![index].setTextColor(
                        Color.parseColor("#ffb6a1fa")
                    )
                    view.setBackgroundResource(R.drawable.examine_report_column_normal_bg)
                    weekColumnsTargetViews!![index].visibility = View.GONE
                }
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * Draws the week step chart: chooses the axis top from the week's highest count, labels five
     * grid lines, places the goal line and sizes each column, starring days that meet the goal or
     * pass the axis top.
     */
    fun changeWeekStepColumnView() {
        // Daily goal; it sets the goal line's offset and label and is the threshold for stars on
        // in-range columns.
        var target = AchievementRules.getStepGoal()
        var maxStep = 0L
        var gridStep : Long = 0L

        // 选择合适的目标线
        if (maxStep < STEP_Y_TARGET[0]) {
            gridStep = STEP_Y_TARGET[0].toLong()
        } else if (maxStep < STEP_Y_TARGET[STEP_Y_TARGET.size - 1]) {
            for (i in STEP_Y_TARGET) {
                if (i + 1 < STEP_Y_TARGET.size) {
                    if (gridStep > STEP_Y_TARGET[i] && gridStep <= STEP_Y_TARGET[i + 1]) {
                        gridStep = STEP_Y_TARGET[i + 1].toLong()
                    }
                }
            }
        } else {
            gridStep = STEP_Y_TARGET[STEP_Y_TARGET.size - 1].toLong()
        }

        // Highest stepCount among the week beans; 0 when the list is null or empty.
        maxStep = reportViewModel?.getWeekStepBeans()?.let { beans ->
            beans.fold(0L) { max, bean -> if (max < bean.stepCount) bean.stepCount else max }
        } ?: 0L

        // As in the month step chart, the axis top becomes the larger of gridStep and findTarget's
        // pick for maxStep, or 5000 when there are no steps.
        gridStep = gridStep.toInt().coerceAtLeast(if (maxStep == 0L) STEP_Y_TARGET[0] else AchievementRules.findTarget(STEP_Y_TARGET,maxStep)).toLong()

        // 对应y轴坐标
        requireView().findViewById<TextView>(
            R.id.tv_week_line0
        ).text = "0"

        // Fifths of gridStep with integer division; for gridStep 5000 the labels read 1000, 2000,
        // 3000, 4000 and 5000.
        requireView().findViewById<TextView>(
            R.id.tv_week_line1
        ).text = (gridStep / 5).toString()
        requireView().findViewById<TextView>(
            R.id.tv_week_line2
        ).text = (gridStep / 5 * 2).toString()
        requireView().findViewById<TextView>(
            R.id.tv_week_line3
        ).text = (gridStep / 5 * 3).toString()
        requireView().findViewById<TextView>(
            R.id.tv_week_line4
        ).text = (gridStep / 5 * 4).toString()
        requireView().findViewById<TextView>(
            R.id.tv_week_line5
        ).text = gridStep.toString()
        // The inner lines and the goal line are shown again here because the other week charts
        // hide them.
        requireView().findViewById<TextView>(R.id.tv_week_line1).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_week_line2).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_week_line3).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_week_line4).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_week_line5).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.view_week_line1).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.view_week_line2).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.view_week_line3).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.view_week_line4).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.view_week_line5).visibility =
            View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.layout_week_target).visibility =
            View.VISIBLE
        // target线
        val target_margin = ProgressHelper.dp(
            (Y_HEIGHT * target / gridStep.toFloat() - 6))

        // The goal line's bottom margin is ProgressHelper.dp(165*target/gridStep - 6); with goal
        // 8000 and axis top 10000 the value passed is 132 - 6 = 126.
        val params_target =
            requireView().findViewById<RelativeLayout>(R.id.layout_week_target).layoutParams
        (params_target as ConstraintLayout.LayoutParams).bottomMargin =
            target_margin
        requireView().findViewById<RelativeLayout>(R.id.layout_week_target).layoutParams =
            params_target
        requireView().findViewById<TextView>(
            R.id.tv_week_target
        ).text = target.toString()

        // As in the other week charts, the bean list must be present and hold one entry per
        // column, or beans!![index] throws.
        reportViewModel?.getWeekStepBeans().let { beans ->
            weekColumnsViews?.forEachIndexed { index, view ->
                val bean = beans!![index]
                // 每次重置
                val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
                // Below 5% of gridStep a zero day gets no bar and any other day the floor of 14,
                // with no star in either case; with gridStep 10000 that covers every count under
                // 500.
                if (bean.stepCount / gridStep.toFloat() < 0.05) {
                    layoutParams.height = if (bean.stepCount == 0L) 0
                    else {
                        ProgressHelper.dp(COLUMN_MIN_HEIGHT.toFloat())
                    }
                    //不显示星星
                    weekColumnsStarViews!![index].visibility = View.GONE
                } else if (bean.stepCount > gridStep) {
                    // Above the axis top the column is capped at 185, over the top grid line, and
                    // is always starred, with the light icon for today.
                    layoutParams.height = ProgressHelper.dp(COLUMN_MAX_HEIGHT.toFloat())
                    //显示星星
                    weekColumnsStarViews!![index].visibility = View.VISIBLE
                    if (TimeUtils.isSameDay(bean.start, TimeUtils.today())) {
                        weekColumnsStarViews!![index].setImageResource(R.drawable.examine_report_light_star_icon)
                    } else {
                        weekColumnsStarViews!![index].setImageResource(R.drawable.examine_report_normal_star_icon)
                    }
                } else {
                    // In range the height is 165*steps/gridStep + 1; with gridStep 10000, 7000
                    // steps give 115.5 + 1 = 116.5.
                    layoutParams.height =
                        ProgressHelper.dp((bean.stepCount * Y_HEIGHT / gridStep.toFloat() + 1))
                    // The star is shown first and hidden again unless the day met the goal; with
                    // goal 6000, 7000 steps keep it and 4000 steps hide it.
                    weekColumnsStarViews!![index].visibility = View.VISIBLE
                    //达到goal显示星星
                    if (bean.stepCount >= target) {
                        if (TimeUtils.isSameDay(bean.start, TimeUtils.today())) {
                            weekColumnsStarViews!![index].setImageResource(R.drawable.examine_report_light_star_icon)
                        } else {
                            weekColumnsStarViews!![index].setImageResource(R.drawable.examine_report_normal_star_icon)
                        }
                    } else {
                        weekColumnsStarViews!![index].visibility = View.GONE
                    }
                }

                // 是否是今天
                if (TimeUtils.isSameDay(bean.start, TimeUtils.today())) {
                    // Today's column gets the TODAY label, the highlighted bar and its value
                    // label; the other days are restored to normal, undoing an earlier draw in
                    // which that day was today.
                    weekColumnsBottomDayViews!![index].text = "TODAY"
                    weekColumnsBottomDayViews!![index].setTextColor(
                        Color.parseColor("#ff28ac6d")
                    )
                    view.setBackgroundResource(R.drawable.examine_report_column_light_bg)
                    weekColumnsTargetViews!![index].visibility = View.VISIBLE
                    // Shows the raw step count, unlike the other week charts, which pass their
                    // values through getStringFormat.
                    weekColumnsTargetViews!![index].text = bean.stepCount.toString()
                } else {
                    weekColumnsBottomDayViews!![index].text = getString(weekBottomStr!![index])
                    weekColumnsBottomDayViews!![index].setTextColor(
                        Color.parseColor("#ffb6a1fa")
                    )
                    view.setBackgroundResource(R.drawable.examine_report_column_normal_bg)
                    weekColumnsTargetViews!![index].visibility = View.GONE
                }
                view.layoutParams = layoutParams
            }
        }


    }

    /**
     * Turns a float into text without a trailing .0 by checking whether everything after the first
     * '.' in Float.toString is exactly "0": 400.0 gives 400, while 493.8 stays 493.8.
     */
    private fun getStringFormat(value: Float): String {
        val floatNum = value.toString()
        val indexN = floatNum.indexOf(".")
        return if (indexN == -1) value.toString() else if (indexN < floatNum.length) {
            // toInt truncates, which loses nothing here because the fraction is zero.
            if (floatNum.substring(indexN + 1) == "0") value.toInt()
                .toString() else value.toString()
        } else value.toString()
    }


    /**
     * Order matters: the view model must exist before weekBottomStr is chosen from it, and
     * initView must fill the view arrays before initData's observers can lead to a redraw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reportViewModel = ViewModelProvider(this).get(ExamineReportViewModel::class.java)
        // Any answer other than true, including a null view model, gives Monday-first labels.
        weekBottomStr = if (reportViewModel?.weekFirstDayIsSunday() == true) WEEK_FIRST_DAY_SUNDAY else WEEK_FIRST_DAY_MONDAY
        initView()
        initData()
    }

    /**
     * Both observers are tied to viewLifecycleOwner, so they stop when the fragment's view is
     * destroyed and are registered afresh on each onViewCreated.
     */
    fun initData() {
        //周月数据加载
        reportViewModel?.loadSuccess?.observe(viewLifecycleOwner){
            if (it) {
                // Draws the charts of the selected tabs, then the target view, once loading
                // succeeds; a false value is ignored.
                refreshColumns()
            }
        }
        //步数更新需要更新周月今日柱状图和目标
        StepManager.getInstance().todayRecord.observe(viewLifecycleOwner) {
            // Each change to today's record reloads the list on the IO dispatcher; GlobalScope
            // jobs are not cancelled with the fragment, so they can finish after its view is gone.
            GlobalScope.launch(Dispatchers.IO) {
                reportViewModel?.refreshStepList()
                // The Main launch is nested inside the IO job, so the redraw starts only after
                // refreshStepList has returned.
                GlobalScope.launch(Dispatchers.Main) {
                    // Redraws the charts of the selected tabs, then the target view, unless the
                    // view went while the list was read.
                    if (view != null) refreshColumns()
                }
            }
        }
    }

    // 边框目标
    fun topTargetView() {
        // Sums stepCount over every bean in stepBeanList, finds the milestone index for that
        // total, then shows the milestone's icon, its size in thousands, the steps still needed
        // and the percentage reached.
        var progress = 0L
        var target = 0L
        var target_index = 0
        // A null list leaves progress at 0.
        reportViewModel?.stepBeanList?.run {
            this.forEach() {
                progress += it.stepCount
            }
        }
        // The same index also selects from TOTAL_STEP_TARGET_ICONS, so it has to stay within that
        // array's eight entries.
        target_index =
            AchievementRules.findTargetIndex(AchievementRules.stepAmountTargets, progress)

        // The milestone value drives the label, the steps-left text and the progress percentage
        // below.
        target = AchievementRules.stepAmountTargets[target_index].toLong()

        requireView().findViewById<ImageView>(R.id.iv_report_target).setImageResource(
            TOTAL_STEP_TARGET_ICONS[target_index]
        )
        // target / 1000 is Long division: a 50000 milestone shows 50 followed by the km and steps
        // strings.
        requireView().findViewById<TextView>(
            R.id.tv_report_target
        ).text = (target / 1000).toString() + getString(R.string.km) + " " + getString(R.string.steps)

        // Steps still needed for the milestone: with a 50000 milestone and 35000 steps walked,
        // 50000 - 35000 = 15000.
        requireView().findViewById<TextView>(
            R.id.tv_report_progress
        ).text = (target - progress).toString()
        // Percentage computed in Float and truncated by toInt: 35000 / 50000 * 100 = 70.
        requireView().findViewById<ProgressBar>(
            R.id.pb_report_progress_step
        ).progress = (progress.toFloat() / target * 100).toInt()
    }
}
