package step.counter.walkboost.android.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.dialog.BoostSignRecordDialog;
import step.counter.walkboost.android.step.sensor.StepManager;
import step.counter.walkboost.android.step.sensor.StepProcess;

@RunWith(RobolectricTestRunner.class)
public class BoostShopFragmentTest {

    @Test
    public void todaysStepsRiseAndTheSignInIconOpensTheRecord() throws Exception {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        StepProcess.restart(sensorManager);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BoostShopFragment fragment = new BoostShopFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        View view = fragment.requireView();
        // No step permission: the prompt and its open button instead of the walking picture.
        assertEquals(View.VISIBLE, view.findViewById(R.id.boost_no_permission_container).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.boost_lottie_walk).getVisibility());
        assertTrue(view.findViewById(R.id.boost_tv_click_open).isShown());

        StepProcess.await(() -> StepManager.getInstance().todayRecord.getValue() != null);
        sendCounter(sensors, counter, 100);
        sendCounter(sensors, counter, 2100);
        StepProcess.await(() -> "2000".equals(text(view, R.id.boost_tv_daily_step_num)));
        assertEquals("1.20", text(view, R.id.boost_tv_mileage_num));
        assertEquals("km", text(view, R.id.boost_tv_mileage_symbol));
        assertEquals("80.00", text(view, R.id.boost_tv_calories_num));
        assertEquals("cal", text(view, R.id.boost_tv_calories_symbol));

        view.findViewById(R.id.boost_iv_top_sign_in).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BoostSignRecordDialog);
        assertTrue(dialog.isShowing());
    }

    private static void sendCounter(ShadowSensorManager sensors, Sensor counter, float total) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(counter).setValues(new float[]{total}).build());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
