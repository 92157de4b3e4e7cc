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
}
