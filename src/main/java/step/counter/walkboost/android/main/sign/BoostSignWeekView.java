/*
 * Lays out seven BoostSignDayView tiles, Sunday first, and sets each from a week of SignInBean
 * records: signed days are marked signed, unsigned days before today are marked missed, and the
 * rest are normal.
 */
package step.counter.walkboost.android.main.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import model.SignInBean;

import step.counter.walkboost.android.R;

public class BoostSignWeekView extends LinearLayout {

    /**
     * Order matters, because index i here matches index i in the list given to setWeekStatus.
     */
    private ArrayList<BoostSignDayView> dayViews = new ArrayList<>(7);

    public BoostSignWeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDayViews(context);
    }

    private void initDayViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.boost_layout_sign_in_week, this);
        dayViews.clear();
        dayViews.add(findViewById(R.id.boost_sign_in_day_sun));
        dayViews.add(findViewById(R.id.boost_sign_in_day_mon));
        dayViews.add(findViewById(R.id.boost_sign_in_day_tue));
        dayViews.add(findViewById(R.id.boost_sign_in_day_wed));
        dayViews.add(findViewById(R.id.boost_sign_in_day_thu));
        dayViews.add(findViewById(R.id.boost_sign_in_day_fri));
        dayViews.add(findViewById(R.id.boost_sign_in_day_sat));
    }

    public void setWeekStatus(List<SignInBean> weekSignInInfo) {
        // Turns the controller's day number for the current server time into a zero-based index.
        // If it returns 4, curDay is 3, so unsigned entries 0 to 2 become missed and entries from
        // 3 onward stay normal.
        int curDay = BoostSignController.INSTANCE.getSignDayOfWeek(BoostSignController.INSTANCE.getCurServerTime()) - 1;
        // Loops over the given list rather than dayViews, so the list must hold at most seven
        // entries; a shorter list leaves the remaining tiles unchanged.
        for (int i = 0; i < weekSignInInfo.size(); i++) {
            if (weekSignInInfo.get(i).isSigned()) {
                dayViews.get(i).setStatus(BoostSignDayView.STATUS_SIGNED);
            } else {
                // Unsigned days before today count as missed; today can still be signed
                if (i < curDay) {
                    dayViews.get(i).setStatus(BoostSignDayView.STATUS_MISSED);
                } else {
                    dayViews.get(i).setStatus(BoostSignDayView.STATUS_NORMAL);
                }
            }
        }
    }

}
