package step.counter.walkboost.android.step.sensor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import step.counter.walkboost.common.greendao.utils.TestDatabase;

/**
 * Test help: the step singletons and the sensor listeners (enum constants) start over as in a new
 * process; the database file stays.
 */
public final class StepProcess {
    private StepProcess() {
    }

    public static void restart(SensorManager sensorManager) throws Exception {
        set(StepManager.class, null, "instance", null);
        TestDatabase.reopen();
        Field listenerField = SensorType.class.getDeclaredField("listener");
        listenerField.setAccessible(true);
        for (SensorType type : SensorType.values()) {
            BaseStepListener listener = (BaseStepListener) listenerField.get(type);
            sensorManager.unregisterListener(listener);
            set(BaseStepListener.class, listener, "sensor", null);
            set(BaseStepListener.class, listener, "registered", false);
            if (listener instanceof StepCounterListener) {
                set(StepCounterListener.class, listener, "lastValue", -1);
            }
        }
    }

    /** Adds a sensor of the given type to the phone's sensor manager. */
    public static Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensorManager()).addSensor(sensor);
        return sensor;
    }

    /** The sensor reports the given values to the listeners registered for it. */
    public static void report(Sensor sensor, float... values) {
        shadowOf(sensorManager()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    private static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Runs the main looper until the condition holds; the database work runs on worker threads. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        fail("condition not met in 10 s");
        return false;
    }

    private static void set(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
