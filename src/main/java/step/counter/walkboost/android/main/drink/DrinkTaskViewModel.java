/*
 * Keeps a day's set of drink-task rows in the database and exposes them to the UI through
 * LiveData. The constructor and examineRefreshDrinkData run on a worker pool, register this model
 * as the DaoDrinkUtils listener, and then either insert nine fresh rows when the table is empty or
 * overwrite them when the first row's drink time is not today. Each click method re-reads every
 * row, changes the state of the row at a zero-based list index (and sometimes the row after it),
 * and writes the whole list back. The listener callbacks post what DaoDrinkUtils reports into the
 * two LiveData fields, and onCleared removes the listener.
 */
package step.counter.walkboost.android.main.drink;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import abtest.AbTestManager;

import config.BoostCoinBean;

import java.util.ArrayList;
import java.util.List;

import app.boost.ThreadPoolUtils;

import utils.AppLogger;
import util.TimeUtils;

import step.counter.walkboost.common.greendao.bean.DrinkDataBean;
import step.counter.walkboost.common.greendao.utils.DaoDrinkUtils;

public class DrinkTaskViewModel extends AndroidViewModel  implements DaoDrinkUtils.DrinkDataListener{
    /**
     * Set only through postValue from the listener callbacks, so they can be fed from a background
     * thread; observers receive only the latest posted value.
     */
    public MutableLiveData<List<DrinkDataBean>> drinkDataBeanMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> finishSizeLiveData = new MutableLiveData<>();
    /**
     * Millisecond offsets from the start of the day, one per task row. For example, 28800 * 1000
     * is 8 hours, which matches the label 8:00, and 3600 * 1000 * 11 + 30 * 60 * 1000 is 11.5
     * hours, which matches 11:30. initDrinkData reads index i - 1 for i from 1 to 9, so the array
     * holds nine entries while the labels hold eight. The ninth row gets offset 0, which is the
     * day start itself.
     */
    private long[] examineDrinkTime = new long[]{28800 * 1000, 32400 * 1000, 3600 * 1000 * 11 + 30 * 60 * 1000,
            3600 * 1000 * 13, 3600 * 1000 * 15, 3600 * 1000 * 17 + 30 * 60 * 1000, 3600 * 1000 * 19, 3600 * 1000 * 21, 0};
    /**
     * Entry k is the clock text for examineDrinkTime[k].
     */
    public String[] examineDrinkTimeLabels = new String[]{"8:00", "9:00", "11:30", "13:00", "15:00", "17:30", "19:00", "21:00"};

    public DrinkTaskViewModel(@NonNull Application application) {
        super(application);
        //初始化饮水任务数据
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<DrinkDataBean> drinkDataBeans = DaoDrinkUtils.getInstance().queryAllDrinkData();
                DaoDrinkUtils.getInstance().registerListener(DrinkTaskViewModel.this,true);
                // An empty table means no rows have been seeded yet. Otherwise only row 0's
                // drinkTime is checked: initDrinkData stamps every row with now() in one pass, and
                // the click methods never change drinkTime, so row 0 dates the whole set.
                if (drinkDataBeans.isEmpty()) {
                    DaoDrinkUtils.getInstance().insertDrinkData(initDrinkData());
                } else {
                    long lastDrinkTime = drinkDataBeans.get(0).getDrinkTime();
                    if (!TimeUtils.isSameDay(TimeUtils.now(), lastDrinkTime)) {
                        // A set from an earlier day is reset by updating with a fresh list that
                        // reuses ids 1 to 9, instead of inserting more rows.
                        DaoDrinkUtils.getInstance().updateDrink(initDrinkData());
                    }
                }
            }
        });
    }


    /**
     * Builds nine rows whose id and drinkPosition run from 1 to 9. Row 1 starts in drink state 1
     * and the others in state 3. Every row starts with examine state 10 and drinkTime now.
     * Example: for i = 3, the examine time is today's start plus examineDrinkTime[2], which is
     * 11.5 hours, so it falls at 11:30.
     */
    private List<DrinkDataBean> initDrinkData() {
        List<DrinkDataBean> drinkDataBeanList = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            DrinkDataBean drinkDataBean = new DrinkDataBean();
            drinkDataBean.setDrinkPosition(i);
            if (i == 1) {
                drinkDataBean.setDrinkState(1);
            } else {
                drinkDataBean.setDrinkState(3);
            }
            drinkDataBean.setExamineDrinkState(10);
            drinkDataBean.setId((long) i);
            drinkDataBean.setDrinkTime(TimeUtils.now());
            drinkDataBean.setExamineCanDrinkTime(examineDrinkTime[i - 1] + TimeUtils.getDayStart(TimeUtils.now()));
            drinkDataBeanList.add(drinkDataBean);
        }
        return drinkDataBeanList;
    }

    /**
     * position is a list index, so 0 is the row whose drinkPosition is 1. An index outside the
     * list throws on the worker thread, and nothing is written.
     */
    public void clickDrink(int position) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<DrinkDataBean> drinkDataBeans = DaoDrinkUtils.getInstance().queryAllDrinkData();
                if (drinkDataBeans == null || drinkDataBeans.isEmpty()) {
                    return;
                }
                boolean has = false;
                // The scan includes the tapped row itself, so tapping a row that is already 4
                // turns it to 5.
                for (DrinkDataBean drinkDataBean : drinkDataBeans) {
                    if (drinkDataBean.getDrinkState() == 4) {
                        has = true;
                    }
                }
                if (has) {
                    drinkDataBeans.get(position).setDrinkState(5);
                } else {
                    drinkDataBeans.get(position).setDrinkState(4);
                }
                // Skipped for the last row, which has no successor.
                if ((position + 1) < drinkDataBeans.size()) {
                    drinkDataBeans.get(position + 1).setDrinkState(2);
                }
                DaoDrinkUtils.getInstance().updateDrink(drinkDataBeans);
            }
        });

    }

    /**
     * Sets the row to 6 and promotes the next row from 5 to 4. Example: clickDrink(0) makes row 0
     * state 4 and row 1 state 2. clickDrink(1) then sees a 4, so row 1 becomes 5.
     * clickDrinkAdFinish(0) then sets row 0 to 6 and raises row 1 from 5 to 4.
     */
    public void clickDrinkAdFinish(int position) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<DrinkDataBean> drinkDataBeans = DaoDrinkUtils.getInstance().queryAllDrinkData();
                if (drinkDataBeans == null || drinkDataBeans.isEmpty()) {
                    return;
                }
                drinkDataBeans.get(position).setDrinkState(6);
                if ((position + 1) < drinkDataBeans.size()) {
                    if (drinkDataBeans.get(position + 1).getDrinkState() == 5) {
                        drinkDataBeans.get(position + 1).setDrinkState(4);
                    }
                }


                DaoDrinkUtils.getInstance().updateDrink(drinkDataBeans);
            }
        });
    }

    /**
     * 饮品数据发生变化
     *
     * @param drinkDataBeanList
     */
    @Override
    public void drinkDataList(List<DrinkDataBean> drinkDataBeanList) {
        // postValue hands the list to the main thread whatever thread DaoDrinkUtils calls from.
        drinkDataBeanMutableLiveData.postValue(drinkDataBeanList);
    }

    @Override
    public void drinkFinishSize(int size) {
        AppLogger.info("young", "size:" + size);
        finishSizeLiveData.postValue(size);
    }


    /**
     * Sets the examine state to 13 at that index; examineClickAddWater writes the same value.
     */
    public void examineClickAdFinish(int position) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<DrinkDataBean> drinkDataBeans = DaoDrinkUtils.getInstance().queryAllDrinkData();
                if (drinkDataBeans == null || drinkDataBeans.isEmpty()) {
                    return;
                }
                drinkDataBeans.get(position).setExamineDrinkState(13);
                DaoDrinkUtils.getInstance().updateDrink(drinkDataBeans);
            }
        });
    }

    public void examineClickAddWater(int position) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<DrinkDataBean> drinkDataBeans = DaoDrinkUtils.getInstance().queryAllDrinkData();
                if (drinkDataBeans == null || drinkDataBeans.isEmpty()) {
                    return;
                }
                drinkDataBeans.get(position).setExamineDrinkState(13);
                DaoDrinkUtils.getInstance().updateDrink(drinkDataBeans);
            }
        });
    }

    /**
     * Stores whatever state the caller passes, with no range check.
     */
    public void examineCupChangeState(int state,int position) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<DrinkDataBean> drinkDataBeans = DaoDrinkUtils.getInstance().queryAllDrinkData();
                if (drinkDataBeans == null || drinkDataBeans.isEmpty()) {
                    return;
                }
                drinkDataBeans.get(position).setExamineDrinkState(state);
                DaoDrinkUtils.getInstance().updateDrink(drinkDataBeans);
            }
        });
    }

    /**
     * Repeats the constructor's seed-or-reset step and registers the same listener instance again.
     */
    public void examineRefreshDrinkData(){
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<DrinkDataBean> drinkDataBeans = DaoDrinkUtils.getInstance().queryAllDrinkData();
                DaoDrinkUtils.getInstance().registerListener(DrinkTaskViewModel.this,true);
                if (drinkDataBeans.isEmpty()) {
                    DaoDrinkUtils.getInstance().insertDrinkData(initDrinkData());
                } else {
                    long lastDrinkTime = drinkDataBeans.get(0).getDrinkTime();
                    if (!TimeUtils.isSameDay(TimeUtils.now(), lastDrinkTime)) {
                        AppLogger.info("young","--------------");
                        DaoDrinkUtils.getInstance().updateDrink(initDrinkData());
                    }
                }
            }
        });
    }


    /**
     * Reads the drink reward from config 1002 on each call. The cast requires that config to be a
     * BoostCoinBean.
     */
    public int getDrinkCoin() {
        BoostCoinBean boostCoinBean = (BoostCoinBean) AbTestManager.getInstance().getConfig(1002);
        return boostCoinBean.drinkCoin;
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // Removes the instance registered on the worker thread so DaoDrinkUtils no longer calls
        // into a cleared model.
        DaoDrinkUtils.getInstance().unregisterListener(this);
    }


}
