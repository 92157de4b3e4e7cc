package step.counter.walkboost.android.examine.report

// Redraws the week and month column charts for the selected tabs, then the target view.
internal fun ExamineReportFragment.refreshColumns() {
    // Tab index 0 is steps, 1 is calories and 2 is time. Any other value falls through to
    // distance.
    when (currentWeekSelectIndex) {
        0 -> changeWeekStepColumnView()
        1 -> changeWeekCalColumnView()
        2 -> changeWeekTimeColumnView()
        else -> changeWeekDistanceColumnView()
    }
    when (currentMonthSelectIndex) {
        0 -> changeMonthStepColumnView()
        1 -> changeMonthCalColumnView()
        2 -> changeMonthTimeColumnView()
        else -> changeMonthDistanceColumnView()
    }
    // The target view is redrawn after both charts.
    topTargetView()
}
