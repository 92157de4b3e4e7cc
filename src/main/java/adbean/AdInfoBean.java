package adbean;

import android.view.View;

import com.applovin.mediation.MaxAd;

import params.AdSdkParams;

/**
 * The result of one ad load: the SDK ad object, the request that loaded it and its state.
 */
public class AdInfoBean {
    /** A loaded ad is shown within this time or dropped from the cache. */
    private static final long VALID_MILLIS = 60 * 60 * 1000L;

    private Object ad;
    private View view;
    private AdSdkParams adSdkParams;
    private long createTime = System.currentTimeMillis();
    private MaxAd maxAd;
    private boolean rewardVerified;

    public Object getAd() {
        return ad;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public AdSdkParams getAdSdkParams() {
        return adSdkParams;
    }

    public void setAdSdkParams(AdSdkParams adSdkParams) {
        this.adSdkParams = adSdkParams;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public MaxAd getMaxAd() {
        return maxAd;
    }

    public void setMaxAd(MaxAd maxAd) {
        this.maxAd = maxAd;
    }

    public boolean isRewardVerified() {
        return rewardVerified;
    }

    public void setRewardVerified(boolean rewardVerified) {
        this.rewardVerified = rewardVerified;
    }

    public boolean isValid() {
        return System.currentTimeMillis() - createTime < VALID_MILLIS;
    }
}
