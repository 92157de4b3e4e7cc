package step.counter.walkboost.common.greendao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import step.counter.walkboost.common.greendao.bean.StepRecordBean;
import util.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class DaoStepUtilsTest {

    @Test
    public void todaysCappedRecordSurvivesANewInstance() throws Exception {
        // Statics outlive a Robolectric test: open this test's own database first
        reopen();
        StepRecordBean record = new StepRecordBean();
        record.setStart(TimeUtils.getDayStart(TimeUtils.now()));
        DaoStepUtils.getInstance().insertStepRecord(record);
        // 120 new steps against a daily cap of 100 steps
        record.addStep(120, 100L);
        DaoStepUtils.getInstance().updateStep(record);

        // As after a restart: a new session on the database file and a new DaoStepUtils
        reopen();

        StepRecordBean today = DaoStepUtils.getInstance().queryTodayStep();
        assertEquals(100L, today.getStepCount());
        assertTrue(today.getWalkTime() > 0);
        assertEquals(record.getWalkTime(), today.getWalkTime());
    }

    private static void reopen() throws Exception {
        clearStatic(DaoManager.class, "daoSession");
        clearStatic(DaoStepUtils.class, "instance");
    }

    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
