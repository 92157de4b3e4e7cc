/*
 * Keeps the coin ledger in the coin table, one row per order, and reports the day's total to
 * listeners. insertCoinOrder stamps and saves an order. It then sums today's rows on the calling
 * thread and posts the figure to every listener on the main looper. Totals come from raw SUM
 * queries through querySum, so no bean list is loaded. For example, orders of 10 and 5 today and
 * 20 yesterday give a daily total of 15 and an overall total of 35.
 */
package step.counter.walkboost.common.greendao.utils;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

import step.counter.walkboost.common.greendao.bean.CoinBean;
import step.counter.walkboost.common.greendao.dao.CoinBeanDao;
import util.TimeUtils;

/**
 * The coin ledger: one row per coin order. Registered listeners are told today's coin total on
 * the main thread after each insert.
 */
public class DaoCoinUtils {

    public interface CoinListener {
        void todayCoinChange(double coin);
    }

    /**
     * Created lazily under the class lock, so every caller shares one DAO and one listener list.
     */
    private static DaoCoinUtils instance;

    private final CoinBeanDao coinBeanDao;
    private final CopyOnWriteArrayList<CoinListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Every listener callback is posted here, so listeners always run on the main thread whatever
     * thread inserted the order.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DaoCoinUtils() {
        coinBeanDao = DaoManager.getDaoSession().getCoinBeanDao();
    }

    public static synchronized DaoCoinUtils getInstance() {
        if (instance == null) {
            instance = new DaoCoinUtils();
        }
        return instance;
    }

    /**
     * Saves the order stamped with the current time, then tells the listeners today's total.
     */
    public void insertCoinOrder(CoinBean coinBean) {
        // Overwrites any time the caller set, so an order always counts toward the day it is saved
        // on.
        coinBean.setTime(TimeUtils.now());
        coinBeanDao.insert(coinBean);
        // Runs after the insert, so the total that listeners receive already includes this order.
        notifyTodayCoin();
    }

    /**
     * The sum of every order's coins.
     */
    public double queryTotalCoin() {
        // Sums over every row with no filter. Each order's coin value adds to the total, and a
        // negative value would lower it.
        return querySum("SELECT SUM(" + CoinBeanDao.Properties.Coin.columnName + ") FROM "
                + CoinBeanDao.TABLENAME, null);
    }

    /**
     * Adds the listener once; with notifyNow it is told today's total right away.
     */
    public void registerListener(CoinListener listener, boolean notifyNow) {
        // addIfAbsent drops a second registration of the same listener. notifyNow still posts one
        // update to it, even when it was already registered.
        listeners.addIfAbsent(listener);
        if (notifyNow) {
            final double todayCoin = queryTodayCoin();
            // Only this listener is told, with the total read before posting. An insert made in
            // between reaches it separately through notifyTodayCoin.
            mainHandler.post(() -> listener.todayCoinChange(todayCoin));
        }
    }

    public void unregisterListener(CoinListener listener) {
        listeners.remove(listener);
    }

    private double queryTodayCoin() {
        // Midnight today in the device's time zone. An order stamped at 08:00 counts, and one at
        // 23:59 yesterday does not.
        long todayStart = TimeUtils.getDayStart(TimeUtils.now());
        return querySum("SELECT SUM(" + CoinBeanDao.Properties.Coin.columnName + ") FROM "
                        + CoinBeanDao.TABLENAME + " WHERE " + CoinBeanDao.Properties.Time.columnName + " >= ?",
                new String[]{String.valueOf(todayStart)});
    }

    private double querySum(String sql, String[] args) {
        try (Cursor cursor = coinBeanDao.getDatabase().rawQuery(sql, args)) {
            // With no result row the sum is 0.
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0d;
        }
    }

    private void notifyTodayCoin() {
        // Skips the SUM query entirely when nobody is listening.
        if (listeners.isEmpty()) {
            return;
        }
        // The total is read on the inserting thread before posting. Listeners therefore get the
        // figure as of this insert, not as of the moment the runnable runs.
        final double todayCoin = queryTodayCoin();
        mainHandler.post(() -> {
            for (CoinListener listener : listeners) {
                listener.todayCoinChange(todayCoin);
            }
        });
    }
}
