package bean;

import abtest.AbBean;

/**
 * A/B config 1005: the reward ads shown a day before the reward unit switches to its backup.
 */
public class AdmobConfigBean extends AbBean {
    public int rewardShowLimit = 5;
}
