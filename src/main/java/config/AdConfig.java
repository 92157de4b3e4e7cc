package config;

import abtest.AbBean;

/**
 * A/B config 1001: the ad switches. Defaults show every ad until the remote config says otherwise.
 */
public class AdConfig extends AbBean {
    public boolean enabled = true;
    public boolean firstRunEnabled = true;
    public boolean splashSwitch = true;
    public boolean nonVipSplashSwitch = true;
    public boolean firstRunSplashSwitch = true;
    public boolean isInterstitialEnabled = true;
    public boolean isAdFree = true;
    public boolean adEnabled = true;
    public boolean showRewardBanner = true;
    public boolean showCheckInBanner = true;
    public boolean showSignInBanner = true;
    public boolean showDoubleCoinBanner = true;
    public boolean showGetMoreBanner = true;
}
