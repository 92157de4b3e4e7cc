package step.counter.walkboost.android.examine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import model.SignInBean;
import step.counter.walkboost.android.AppRunner;
import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.sign.BoostSignController;
import util.TimeUtils;

/**
 * Examine mode (the default config) walked from the launcher. util is instrumented so that the
 * app's clock (util.TimeUtils) is Robolectric's, which the test moves on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "util")
public class ExamineStartTest {

    private static final int MONDAY = 1, TUESDAY = 2, WEDNESDAY = 3, THURSDAY = 4, SATURDAY = 6;

    /** The given hour of a day of December 2026; the 14th is a Monday. */
    private static long at(int dayOfMonth, int hour) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2026, Calendar.DECEMBER, dayOfMonth, hour, 0);
        return day.getTimeInMillis();
    }

    /** The cell of the Today screen's Sunday-first check-in strip. */
    private static View cell(Activity main, int day) {
        RecyclerView strip = main.findViewById(R.id.rcv_examine_main_sign);
        return strip.findViewHolderForAdapterPosition(day).itemView;
    }

    private static int icon(Activity main, int day) {
        ImageView icon = cell(main, day).findViewById(R.id.iv_examine_sign_day);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aDayMissedWhileAwayIsRepairedOnTodayAfterTheRewardAd() {
        SystemClock.setCurrentTimeMillis(at(14, 20));
        AppRunner runner = new AppRunner();
        Activity main = runner.startTo(ExamineMainActivity.class);

        // Monday: the user checks in from today's cell.
        cell(main, MONDAY).performClick();
        runner.advance(500);
        assertEquals(R.drawable.examine_today_sign_finish_icon, icon(main, MONDAY));

        // Away until Wednesday morning: Today signs Wednesday in as it comes back, and offers Tuesday for an ad.
        SystemClock.setCurrentTimeMillis(at(16, 9));
        runner.backgroundAndBack(1000);
        runner.advance(500);
        assertEquals(R.drawable.examine_today_sign_finish_icon, icon(main, WEDNESDAY));
        assertEquals(R.drawable.examine_today_ad_icon, icon(main, TUESDAY));

        // The day is repaired once the reward ad has run on the ad stand-in and closed.
        cell(main, TUESDAY).performClick();
        assertFalse(BoostSignController.INSTANCE.getSignInDataList().get(TUESDAY).isSigned());
        runner.advance(3000);
        assertEquals(R.drawable.examine_today_sign_finish_icon, icon(main, TUESDAY));
        SignInBean tuesday = BoostSignController.INSTANCE.getSignInDataList().get(TUESDAY);
        assertTrue(tuesday.isSigned());
        assertTrue(TimeUtils.isSameDay(tuesday.getTime(), at(15, 9)));

        // Away until Friday, the missed Thursday repaired: the list is drawn again, its cells showing other days
        // than before; a day signed or to come plays no ad when tapped.
        SystemClock.setCurrentTimeMillis(at(18, 9));
        runner.backgroundAndBack(1000);
        runner.advance(500);
        cell(main, THURSDAY).performClick();
        runner.advance(3000);
        for (int day = MONDAY; day <= SATURDAY; day++) {
            cell(main, day).performClick();
            assertFalse("day " + day, main.findViewById(R.id.lv_examine_today_loading).isShown());
        }
    }
}
