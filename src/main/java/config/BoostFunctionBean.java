package config;

import abtest.AbBean;

/**
 * A/B config 1003: the function switches of the games and the timed dialogs.
 */
public class BoostFunctionBean extends AbBean {
    public int intervalMinutes = 30;
    public int roundNum = 5;
    public boolean secondChanceSwitchOn = true;
}
