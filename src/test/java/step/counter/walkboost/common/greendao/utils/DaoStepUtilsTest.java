package step.counter.walkboost.common.greendao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import step.counter.walkboost.common.greendao.bean.StepRecordBean;
import util.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class DaoStepUtilsTest {

    @Test
    public void todaysCappedRecordSurvivesANewInstance() throws Exception {
        TestDatabase.reopen();
        StepRecordBean record = new StepRecordBean();
        record.setStart(TimeUtils.getDayStart(TimeUtils.now()));
        DaoStepUtils.getInstance().insertStepRecord(record);
        // 120 new steps against a daily cap of 100 steps
        record.addStep(120, 100L);
        DaoStepUtils.getInstance().updateStep(record);

        // As after a restart: a new session on the database file and a new DaoStepUtils
        TestDatabase.reopen();

        StepRecordBean today = DaoStepUtils.getInstance().queryTodayStep();
        assertEquals(100L, today.getStepCount());
        assertTrue(today.getWalkTime() > 0);
        assertEquals(record.getWalkTime(), today.getWalkTime());
    }
}
