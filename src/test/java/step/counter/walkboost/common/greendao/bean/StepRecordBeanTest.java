package step.counter.walkboost.common.greendao.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StepRecordBeanTest {

    @Test
    public void stepsStopAtTheDailyBonusCap() {
        StepRecordBean record = new StepRecordBean();
        record.addStep(80, 100L);
        long walkTimeAt80 = record.getWalkTime();
        assertTrue(walkTimeAt80 > 0);

        // Only 20 of these 50 fit under the cap; once it is reached nothing more is added
        record.addStep(50, 100L);
        record.addStep(10, 100L);

        assertEquals(100L, record.getStepCount());
        assertEquals(walkTimeAt80 * 100 / 80, record.getWalkTime());
    }
}
