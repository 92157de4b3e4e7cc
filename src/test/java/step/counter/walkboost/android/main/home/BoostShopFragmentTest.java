/*
 * Checks that the boost shop fragment shows its missing-permission prompt and turns step-counter
 * readings into today's steps, distance and calories. The test resets StepProcess over
 * Robolectric's sensor manager and adds a step-counter sensor before the fragment exists. It then
 * attaches the fragment to a bare FragmentActivity and feeds two counter readings. Finally it
 * waits until the text views show the result.
 */
package step.counter.walkboost.android.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.step.sensor.StepManager;
import step.counter.walkboost.android.step.sensor.StepProcess;

@RunWith(RobolectricTestRunner.class)
public class BoostShopFragmentTest {

    @Test
    public void todaysStepsRiseWithTheirDistanceAndCalories() throws Exception {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // Reset and sensor registration come before the fragment is attached, so the fragment
        // starts with the step-counter sensor already present.
        StepProcess.restart(sensorManager);
        Sensor counter = StepProcess.addSensor(Sensor.TYPE_STEP_COUNTER);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BoostShopFragment fragment = new BoostShopFragment();
        // commitNow runs the transaction synchronously, so requireView on the next line finds the
        // view instead of throwing.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        View view = fragment.requireView();
        // No step permission: the prompt and its open button instead of the walking picture.
        assertEquals(View.VISIBLE, view.findViewById(R.id.boost_no_permission_container).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.boost_lottie_walk).getVisibility());
        assertTrue(view.findViewById(R.id.boost_tv_click_open).isShown());

        // Readings are sent only once StepManager has loaded today's record, so they land on an
        // existing record.
        StepProcess.await(() -> StepManager.getInstance().todayRecord.getValue() != null);
        // The counter value is cumulative: 100 is the starting reading and 2100 the next, so
        // today's steps are 2100 - 100 = 2000, which the wait below expects.
        StepProcess.report(counter, 100);
        StepProcess.report(counter, 2100);
        StepProcess.await(() -> "2000".equals(text(view, R.id.boost_tv_daily_step_num)));
        // For 2000 steps the expected figures are 1.20 km, which is 0.6 m a step, and 80.00 cal,
        // which is 0.04 a step.
        assertEquals("1.20", text(view, R.id.boost_tv_mileage_num));
        assertEquals("km", text(view, R.id.boost_tv_mileage_symbol));
        assertEquals("80.00", text(view, R.id.boost_tv_calories_num));
        assertEquals("cal", text(view, R.id.boost_tv_calories_symbol));
    }

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
