/*
 * Holds one calendar day as a millisecond timestamp, along with a selected flag and a today flag.
 * It turns that day into a day-of-month number and a localized weekday label for display. Both
 * lookups build a Calendar in the device's default time zone, so the same timestamp can give a
 * different day in another zone.
 */
package step.counter.walkboost.android.step;

import java.util.Calendar;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.WalkBoostApp;

public class DayItem {
    public long timeMillis;
    public boolean selected;
    /**
     * Set from the constructor's third argument; no method here reads it.
     */
    public boolean isToday;

    public DayItem(long timeMillis, boolean selected, boolean today) {
        this.timeMillis = timeMillis;
        this.selected = selected;
        this.isToday = today;
    }

    public int getDayOfMonth() {
        return dayOfMonthOf(timeMillis);
    }

    /**
     * Reads its argument rather than the field, so it works for any timestamp; a time at 09:00 on
     * the 14th returns 14.
     */
    public int dayOfMonthOf(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        return dayOfMonth;
    }


    public int weekdayOf(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek;
    }

    public String getWeekName() {
        return weekNameOf(this.weekdayOf(timeMillis));
    }

    /**
     * Expects a Calendar.DAY_OF_WEEK value, SUNDAY through SATURDAY (1 to 7); any other number
     * matches no case and returns the empty string. Resources are read through
     * WalkBoostApp.instance, so that must be set before this runs.
     */
    public String weekNameOf(int dayOfWeek) {

        String weekName = "";
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                weekName = WalkBoostApp.instance.getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                weekName = WalkBoostApp.instance.getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekName = WalkBoostApp.instance.getString(R.string.wednesday);
                break;
            case Calendar.FRIDAY:
                weekName = WalkBoostApp.instance.getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                weekName = WalkBoostApp.instance.getString(R.string.saturday);
                break;
            case Calendar.SUNDAY:
                weekName = WalkBoostApp.instance.getString(R.string.sunday);
                break;
            case Calendar.THURSDAY:
                weekName = WalkBoostApp.instance.getString(R.string.thursday);
                break;
        }
        return weekName;

    }

}
