package step.counter.walkboost.android.main.drink;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import step.counter.walkboost.common.greendao.bean.DrinkDataBean;
import step.counter.walkboost.common.greendao.utils.DaoDrinkUtils;
import step.counter.walkboost.common.greendao.utils.TestDatabase;
import util.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class DrinkTaskViewModelTest {

    @Test
    public void yesterdaysFinishedCupsResetOnANewDay() throws Exception {
        TestDatabase.reopen();
        List<DrinkDataBean> yesterday = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            DrinkDataBean bean = new DrinkDataBean();
            bean.setId((long) i);
            bean.setDrinkPosition(i);
            bean.setDrinkState(6);
            bean.setExamineDrinkState(13);
            bean.setDrinkTime(TimeUtils.now() - TimeUtils.DAY_MILLIS);
            yesterday.add(bean);
        }
        DaoDrinkUtils.getInstance().insertDrinkData(yesterday);

        // Its constructor checks the day on a worker thread
        new DrinkTaskViewModel(RuntimeEnvironment.getApplication());
        List<DrinkDataBean> cups = DaoDrinkUtils.getInstance().queryAllDrinkData();
        for (int wait = 0; wait < 100 && cups.get(0).getDrinkState() == 6; wait++) {
            Thread.sleep(50);
            cups = DaoDrinkUtils.getInstance().queryAllDrinkData();
        }

        assertEquals(9, cups.size());
        assertEquals(1, cups.get(0).getDrinkState());
        assertEquals(3, cups.get(8).getDrinkState());
        assertEquals(10, cups.get(8).getExamineDrinkState());
        assertEquals(true, TimeUtils.isSameDay(cups.get(0).getDrinkTime(), TimeUtils.now()));
    }

    @Test
    public void aDrunkCupWaitsForItsCoinWhileTheNextOpens() throws Exception {
        TestDatabase.reopen();
        DrinkTaskViewModel viewModel = new DrinkTaskViewModel(RuntimeEnvironment.getApplication());
        assertEquals("1,3,3", statesAfter(() -> { }, "1,3,3"));

        // The first cup waits for its coin, the second can be drunk
        assertEquals("4,2,3", statesAfter(() -> viewModel.clickDrink(0), "4,2,3"));
        // Only one cup offers its coin at a time: the next drunk cup queues behind it
        assertEquals("4,5,2", statesAfter(() -> viewModel.clickDrink(1), "4,5,2"));
        // Paying the first coin finishes that cup and offers the queued one
        assertEquals("6,4,2", statesAfter(() -> viewModel.clickDrinkAdFinish(0), "6,4,2"));
    }

    /** The first three cups' states after the action, once they read as expected or time is up. */
    private static String statesAfter(Runnable action, String expected) throws Exception {
        action.run();
        String states = "";
        for (int wait = 0; wait < 100 && !states.equals(expected); wait++) {
            Thread.sleep(20);
            List<DrinkDataBean> cups = DaoDrinkUtils.getInstance().queryAllDrinkData();
            states = cups.size() < 3 ? "" : cups.get(0).getDrinkState() + "," + cups.get(1).getDrinkState()
                    + "," + cups.get(2).getDrinkState();
        }
        return states;
    }
}
