/*
 * Keeps the coin state tied to steps: it records coin orders, tracks how many coins were expanded
 * (multiplied) today under a 100000 cap, and draws random multipliers and gift amounts. The daily
 * total and the times of the last expansion and last free gift are kept in SpHelper preferences,
 * so they survive restarts. A new day is noticed lazily, when getExpandStepCoin compares the
 * stored time with now. calcExpandCoin sets the shared multiplier field, and addCoin with "expand"
 * adds to the daily total.
 */
package step.counter.walkboost.android.step;

import java.util.Random;

import app.boost.BoostConManager;
import app.boost.ThreadPoolUtils;

import utils.AppLogger;
import util.SpHelper;
import util.TimeUtils;

import step.counter.walkboost.common.greendao.bean.CoinBean;
import step.counter.walkboost.common.greendao.utils.DaoCoinUtils;

public class StepCoinManager {
    public int giftCoin;

    private static volatile StepCoinManager instance;

    private StepCoinManager() {
        DaoCoinUtils.getInstance();

        multiplier = 2;
        // Drawn once, when the singleton is built, so it stays the same until the process
        // restarts.
        giftCoin = randomGiftCoin();

    }

    public static StepCoinManager getInstance() {
        synchronized (StepCoinManager.class) {
            if (instance == null) {
                instance = new StepCoinManager();
            }
        }
        return instance;
    }


    /**
     * 记录金币订单，金币数 = posCoin + bonus
     */
    public void addCoin(final int posCoin, String des, final int bonus) {

        AppLogger.info("StepCoinManager", "添加金币：" + des + posCoin);

        // Only an expansion order adds to the daily total, and it adds posCoin alone, without the
        // bonus; the order saved below holds both.
        if ("expand".equals(des)) {
            setExpandStepCoin(getExpandStepCoin() + posCoin);
            setLastExpandTime(TimeUtils.now());
        }

        // The order is written on a pool thread, so addCoin returns before it is saved.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                CoinBean orderBean = new CoinBean();
                orderBean.setCoin(posCoin + bonus);
                orderBean.setOrderDes(des);
                BoostConManager.INSTANCE.saveCoinOrder(orderBean);

            }
        });

    }

    /**
     * 当天已膨胀的金币数，跨天清零
     */

    public int getExpandStepCoin() {

        // The day of the last expansion is compared against the current time. A different day
        // resets the stored total to 0.
        if (TimeUtils.isSameDay(getLastExpandTime(), TimeUtils.now())) {
            return SpHelper.getInt("boost_get_expand_step_coin", 0);
        } else {
            setExpandStepCoin(0);
            return 0;
        }
    }


    public int multiplier;

    /**
     * 计算膨胀倍数
     */
    public int calcExpandMultiplier(int originCoin) {

        int rate = 2;
        // For 1 to 500, the multiplier aims at roughly 2550 to 4950 coins in total. originCoin 100
        // gives 5000*0.51/100 = 25.5, rounded to 26, up to 49.5, rounded to 50; originCoin 500
        // gives 5 to 10. Zero, negative values and values above 2000 keep the default of 2.
        if (originCoin >= 1 && originCoin <= 500) {

            float ratio = (new Random().nextInt(49) + 51) / (float) 100; // 0.51 - 0.99
            rate = Math.round(5000 * ratio / originCoin);

        } else if (originCoin >= 501 && originCoin <= 2000) {
            rate = 5;
        }

        AppLogger.info("StepCoinManager", "膨胀倍数：" + rate);
        return rate;
    }

    public int calcExpandCoin(int posCoin) {

        multiplier = calcExpandMultiplier(posCoin);

        int rsCoin = multiplier * posCoin;
        AppLogger.info("StepCoinManager", "膨胀金币值:" + posCoin);

        // Holds the day at 100000: with 98500 already expanded and rsCoin 3000, it returns 1500.
        if (getExpandStepCoin() + rsCoin > 100000) {
            return 100000 - getExpandStepCoin();
        } else {
            return rsCoin;
        }

    }

    public long getLastExpandTime() {
        return SpHelper.getLong("boost_last_get_expand_step_coin_time", 0L);

    }

    public boolean canExpand() {
        boolean canExpand = getExpandStepCoin() < 100000;
        AppLogger.info("StepCoinManager", "是否可膨胀:" + canExpand);
        return canExpand;
    }

    public boolean isExpandTimeUp() {
        long now = TimeUtils.now();
        // True when the last expansion or the daily gift fell on the same day as the current time.
        boolean freeUp = TimeUtils.isSameDay(getLastExpandTime(), now)
                || TimeUtils.isSameDay(SpHelper.getLong("boost_last_get_free_step_coin_time", 0L), now);
        return freeUp;
    }

    public int randomGiftCoin() {
        // val runs from 1 to 100. 96 to 100 gives 1000 (5%), 81 to 95 gives 888 (15%), and the
        // rest give 500 (80%).
        int val = new Random().nextInt(100) + 1;
        int rsCoin;
        if (val > 95) {
            rsCoin = 1000;
        } else if (val > 80) {
            rsCoin = 888;
        } else {
            rsCoin = 500;
        }
        AppLogger.info("StepCoinManager", "赠送金币：" + rsCoin);
        return rsCoin;
    }

    public void setExpandStepCoin(int val) {
        SpHelper.putInt("boost_get_expand_step_coin", val);
    }

    public void setLastFreeTime(long time) {
        SpHelper.putLong("boost_last_get_free_step_coin_time", time);
    }

    public void setLastExpandTime(long time) {
        SpHelper.putLong("boost_last_get_expand_step_coin_time", time);
    }


}
