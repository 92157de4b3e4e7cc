package step.counter.walkboost.android.step.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import step.counter.walkboost.common.greendao.bean.StepRecordBean;
import step.counter.walkboost.common.greendao.utils.DaoStepUtils;
import step.counter.walkboost.common.greendao.utils.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class StepManagerRecordTest {

    @Test
    public void todaysStepsSurviveANewDaoStepUtils() throws Exception {
        TestDatabase.reopen();
        Field instance = StepManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));

        StepManager manager = StepManager.getInstance();
        // Today's record is made on a worker thread and posted to the main thread
        waitFor(() -> manager.todayRecord.getValue() != null);
        manager.onNewStep(50);

        // Saved on a worker thread; read back through a new session, as after a restart
        waitFor(() -> {
            TestDatabase.reopen();
            StepRecordBean today = DaoStepUtils.getInstance().queryTodayStep();
            return today != null && today.getStepCount() == 50;
        });
        StepRecordBean today = DaoStepUtils.getInstance().queryTodayStep();
        assertEquals(50L, today.getStepCount());
        assertEquals(manager.todayRecord.getValue().getWalkTime(), today.getWalkTime());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
