package step.counter.walkboost.android.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import step.counter.walkboost.android.step.sensor.StepProcess;
import step.counter.walkboost.common.greendao.utils.DaoCoinUtils;

@RunWith(RobolectricTestRunner.class)
public class StepCoinManagerTest {

    @Test
    public void expandedCoinsStopAtTheDailyCapAndAreSavedAsOrders() throws Exception {
        // This test's own database
        clearStatic(Class.forName("step.counter.walkboost.common.greendao.utils.DaoManager"), "daoSession");
        clearStatic(DaoCoinUtils.class, "instance");
        StepCoinManager manager = StepCoinManager.getInstance();

        manager.addCoin(99000, "expand", 0);
        assertEquals(99000, manager.getExpandStepCoin());
        assertTrue(manager.isExpandTimeUp());
        // 2000 coins expand five times, but only 1000 are left of today's 100000.
        assertEquals(1000, manager.calcExpandCoin(2000));
        manager.addCoin(1000, "expand", 0);
        assertFalse(manager.canExpand());

        StepProcess.await(() -> DaoCoinUtils.getInstance().queryTotalCoin() == 100000);
    }

    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
