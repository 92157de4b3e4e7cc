/*
 * Default coin amounts, ratios and limits, kept as public fields of an AbBean subclass.
 */
package config;

import abtest.AbBean;

/**
 * A/B config 1002: the coin amounts and limits.
 */
public class BoostCoinBean extends AbBean {
    public int coin = 100;
    public int signCoin = 300;
    public int inviteCoin = 3000;
    public int drinkCoin = 100;
    public int maxWatchAdNum = 5;
    public int maxDailyStepCoin = 100;
    public int stepConvertCoinRatio = 100;
    public double coinRatio = 0.9;
    public int baseCoin = 1000;
    public int maxVideoCount = 10;
    public int coinPerDollar = 10000;
    /**
     * coin35 to coin135 each equal coinPerDollar times the number in their name, e.g. 10000 × 35 =
     * 350000.
     */
    public int coin35 = 350000;
    public int coin50 = 500000;
    public int coin85 = 850000;
    public int coin135 = 1350000;
}
