/*
 * Hosts BoostStepFragment in a bare FragmentActivity and feeds it step-counter readings through
 * StepProcess, then checks the texts it shows for today and for a tapped day of the week strip.
 * Database reads and writes run on worker threads, so each check waits with StepProcess.await,
 * which idles the main looper and sleeps. The first test puts a record in the database before the
 * fragment exists, so that the week query the fragment runs can find it. The second test holds a
 * database transaction open so that the same query cannot finish before the tap.
 */
package step.counter.walkboost.android.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.step.sensor.StepManager;
import step.counter.walkboost.android.step.sensor.StepProcess;
import step.counter.walkboost.common.greendao.bean.StepRecordBean;
import step.counter.walkboost.common.greendao.utils.DaoStepUtils;
import step.counter.walkboost.common.greendao.utils.TestDatabase;
import util.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class BoostStepFragmentTest {

    @Test
    public void todaysStepsRiseAndAnotherDayOfTheWeekShowsItsRecord() throws Exception {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        StepProcess.restart(sensorManager);
        Sensor counter = StepProcess.addSensor(Sensor.TYPE_STEP_COUNTER);

        // Another day of this week's Sunday-to-Saturday strip, with 300 steps on record.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtils.now());
        // DAY_OF_WEEK runs from 1 for Sunday, so the positions run 0 for Sunday to 6 for Saturday,
        // the strip's order.
        int todayPosition = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // On a Sunday the day after is used, because there is no earlier day in the strip.
        // Otherwise the day before is used: a Wednesday at position 3 gives position 2.
        int otherPosition = todayPosition == 0 ? 1 : todayPosition - 1;
        // Start of this week's Sunday. On a Wednesday that is the start of the day 3 × DAY_MILLIS
        // before now.
        long sunday = TimeUtils.getDayStart(TimeUtils.now() - todayPosition * TimeUtils.DAY_MILLIS);
        StepRecordBean otherDay = new StepRecordBean();
        otherDay.setStart(sunday + otherPosition * TimeUtils.DAY_MILLIS);
        otherDay.setStepCount(300);
        DaoStepUtils.getInstance().insertStepRecord(otherDay);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BoostStepFragment fragment = new BoostStepFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        View view = fragment.requireView();

        // Step permission is not granted: the prompt with its open button replaces the picture.
        assertEquals(View.VISIBLE, view.findViewById(R.id.boost_no_permission_container).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.boost_iv_walk_bg).getVisibility());
        assertTrue(view.findViewById(R.id.boost_tv_click_open).isShown());

        // Readings are only applied once today's record has been loaded, so the test waits for it
        // first.
        StepProcess.await(() -> StepManager.getInstance().todayRecord.getValue() != null);
        // The first reading of a counter sets the baseline, so these two readings give 2000 − 1000
        // = 1000 steps.
        StepProcess.report(counter, 1000);
        StepProcess.report(counter, 2000);
        StepProcess.await(() -> "1000".equals(text(view, R.id.boost_tv_step)));
        // The expected values imply 0.6 m a step: 1000 steps give 600.00, and the 300-step day
        // gives 180.00.
        assertEquals("600.00", text(view, R.id.boost_tv_miles));
        assertEquals("m", text(view, R.id.boost_tv_mileage_symbol));
        assertEquals("40.00", text(view, R.id.boost_tv_cal));
        assertEquals("1000", text(view, R.id.boost_tv_step_week));

        RecyclerView week = view.findViewById(R.id.boost_rv_week);
        assertEquals(7, week.getAdapter().getItemCount());
        // The tap must wait for the row to be laid out and for the week's records to be read.
        // Tapped earlier, the day would show zeros, as the next test shows.
        StepProcess.await(() -> week.findViewHolderForAdapterPosition(otherPosition) != null
                && fragmentHasHistory(fragment));
        week.findViewHolderForAdapterPosition(otherPosition).itemView.performClick();
        assertEquals("300", text(view, R.id.boost_tv_step_week));
        assertEquals("180.00", text(view, R.id.boost_tv_mileage_week));
        // Today's panel keeps today's steps.
        assertEquals("1000", text(view, R.id.boost_tv_step));
    }

    @Test
    public void aDayTappedBeforeTheWeekIsReadShowsZeros() throws Exception {
        StepProcess.restart((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // The week's query on the worker thread waits behind this transaction.
        Database database = TestDatabase.database();
        // With the transaction held open, the fragment's week query on the worker thread blocks,
        // so the tap comes before any history is loaded.
        database.beginTransaction();
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            BoostStepFragment fragment = new BoostStepFragment();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment).commitNow();
            RecyclerView week = fragment.requireView().findViewById(R.id.boost_rv_week);
            StepProcess.await(() -> week.findViewHolderForAdapterPosition(0) != null);
            week.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals("0", text(fragment.requireView(), R.id.boost_tv_step_week));
        } finally {
            // Ending the transaction lets the blocked query finish and frees the database for the
            // tests that follow.
            database.endTransaction();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The week's records are read on a worker thread when the view is created. */
    private static boolean fragmentHasHistory(BoostStepFragment fragment) {
        try {
            // allStepRecord is private and is read by reflection; it stays null until the worker
            // has read the week's records.
            java.lang.reflect.Field field = BoostStepFragment.class.getDeclaredField("allStepRecord");
            field.setAccessible(true);
            return field.get(fragment) != null;
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of waiting out the await.
            throw new AssertionError(e);
        }
    }
}
