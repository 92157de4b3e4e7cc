package step.counter.walkboost.android.step.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import step.counter.walkboost.common.greendao.bean.StepRecordBean;
import step.counter.walkboost.common.greendao.utils.DaoStepUtils;
import util.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class StepManagerTest {

    private SensorManager sensorManager;

    @Before
    public void freshProcess() throws Exception {
        sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        restartProcess();
    }

    @Test
    public void counterStepsReachTodaysRecordAndSurviveARestart() throws Exception {
        Sensor counter = StepProcess.addSensor(Sensor.TYPE_STEP_COUNTER);
        StepManager manager = StepManager.getInstance();
        awaitToday(0);

        // The first reading is the baseline; the next ones add their difference.
        StepProcess.report(counter, 5000);
        StepProcess.report(counter, 5100);
        awaitToday(100);
        // Exactly one coin's worth of steps (100 a coin) can be claimed, with nothing more needed.
        assertTrue(manager.isCanConsumeStep());
        assertEquals(100, manager.getNeedCanConsumeStep());
        StepProcess.report(counter, 5150);
        assertEquals(150, awaitToday(150).getStepCount());
        StepProcess.await(() -> DaoStepUtils.getInstance().queryTodayStep().getStepCount() == 150);

        // A new process reads today's steps back from the database and counts on from there.
        restartProcess();
        StepManager.getInstance();
        awaitToday(150);
        StepProcess.report(counter, 5160);
        StepProcess.report(counter, 5170);
        assertEquals(160, awaitToday(160).getStepCount());
        assertEquals(1, DaoStepUtils.getInstance().queryAllStepList().size());
    }

    @Test
    public void midnightStartsANewRecordAndKeepsYesterday() throws Exception {
        Sensor counter = StepProcess.addSensor(Sensor.TYPE_STEP_COUNTER);
        StepManager manager = StepManager.getInstance();
        long todayStart = TimeUtils.getDayStart(TimeUtils.now());
        awaitToday(0);
        StepProcess.report(counter, 100);
        StepProcess.report(counter, 400);
        StepRecordBean running = awaitToday(300);
        // The record has been running since yesterday: it is yesterday's once midnight passes.
        running.setStart(todayStart - TimeUtils.DAY_MILLIS);
        DaoStepUtils.getInstance().updateStep(running);

        ShadowLooper.idleMainLooper(1, TimeUnit.DAYS);
        StepRecordBean today = StepProcess.await(() -> manager.todayRecord.getValue().getStart() == todayStart)
                ? manager.todayRecord.getValue() : null;
        assertEquals(0, today.getStepCount());
        StepProcess.report(counter, 420);
        assertEquals(20, awaitToday(20).getStepCount());

        StepProcess.await(() -> DaoStepUtils.getInstance().queryTodayStep().getStepCount() == 20);
        List<StepRecordBean> days = DaoStepUtils.getInstance().queryAllStepList();
        assertEquals(2, days.size());
        assertEquals(todayStart - TimeUtils.DAY_MILLIS, days.get(0).getStart());
        assertEquals(300, days.get(0).getStepCount());
    }

    @Test
    public void accelerometerCountsTheStepsOfAWalk() throws Exception {
        Sensor accelerometer = StepProcess.addSensor(Sensor.TYPE_ACCELEROMETER);
        StepManager.getInstance();
        awaitToday(0);

        // Ten seconds of walking at two steps a second, sampled at 50 Hz: gravity plus a swing
        // of 3 m/s2 on each step.
        for (int i = 0; i < 500; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            float z = (float) (9.8 + 3 * Math.sin(2 * Math.PI * i * 20 / 500.0));
            StepProcess.report(accelerometer, 0f, 0f, z);
        }
        assertEquals(20, awaitToday(20).getStepCount());
    }

    /** Today's record once it holds the given steps; the database work runs on worker threads. */
    private static StepRecordBean awaitToday(long steps) throws InterruptedException {
        StepProcess.await(() -> {
            StepRecordBean record = StepManager.getInstance().todayRecord.getValue();
            return record != null && record.getStepCount() == steps;
        });
        return StepManager.getInstance().todayRecord.getValue();
    }

    private void restartProcess() throws Exception {
        StepProcess.restart(sensorManager);
    }
}
