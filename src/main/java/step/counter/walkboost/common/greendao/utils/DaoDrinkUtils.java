package step.counter.walkboost.common.greendao.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import step.counter.walkboost.common.greendao.bean.DrinkDataBean;
import step.counter.walkboost.common.greendao.dao.DrinkDataBeanDao;

/**
 * The drink task's nine cups (ids 1 to 9). Registered listeners get the rows and the number of
 * finished cups after each insert or update, on the caller's thread.
 */
public class DaoDrinkUtils {

    /**
     * drinkState of a cup whose coins were collected (coin mode).
     */
    private static final int DRINK_STATE_FINISHED = 6;
    /**
     * examineDrinkState of a cup that was drunk (examine mode).
     */
    private static final int EXAMINE_DRINK_STATE_FINISHED = 13;

    public interface DrinkDataListener {
        void drinkDataList(List<DrinkDataBean> drinkDataBeanList);

        void drinkFinishSize(int size);
    }

    private static DaoDrinkUtils instance;

    private final DrinkDataBeanDao drinkDataBeanDao;
    private final CopyOnWriteArrayList<DrinkDataListener> listeners = new CopyOnWriteArrayList<>();

    private DaoDrinkUtils() {
        drinkDataBeanDao = DaoManager.getDaoSession().getDrinkDataBeanDao();
    }

    public static synchronized DaoDrinkUtils getInstance() {
        if (instance == null) {
            instance = new DaoDrinkUtils();
        }
        return instance;
    }

    /**
     * The cups in id order, as an ArrayList (empty before the first day is seeded).
     */
    public List<DrinkDataBean> queryAllDrinkData() {
        return new ArrayList<>(drinkDataBeanDao.queryBuilder()
                .orderAsc(DrinkDataBeanDao.Properties.Id)
                .list());
    }

    public void insertDrinkData(List<DrinkDataBean> drinkDataBeanList) {
        drinkDataBeanDao.insertInTx(drinkDataBeanList);
        notifyListeners();
    }

    public void updateDrink(List<DrinkDataBean> drinkDataBeanList) {
        drinkDataBeanDao.updateInTx(drinkDataBeanList);
        notifyListeners();
    }

    /**
     * Adds the listener once; with notifyNow it gets the current rows right away.
     */
    public void registerListener(DrinkDataListener listener, boolean notifyNow) {
        listeners.addIfAbsent(listener);
        if (notifyNow) {
            List<DrinkDataBean> list = queryAllDrinkData();
            listener.drinkDataList(list);
            listener.drinkFinishSize(finishSize(list));
        }
    }

    public void unregisterListener(DrinkDataListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (DrinkDataListener listener : listeners) {
            List<DrinkDataBean> list = queryAllDrinkData();
            listener.drinkDataList(list);
            listener.drinkFinishSize(finishSize(list));
        }
    }

    private int finishSize(List<DrinkDataBean> list) {
        int size = 0;
        for (DrinkDataBean bean : list) {
            if (bean.getDrinkState() == DRINK_STATE_FINISHED
                    || bean.getExamineDrinkState() == EXAMINE_DRINK_STATE_FINISHED) {
                size++;
            }
        }
        return size;
    }
}
