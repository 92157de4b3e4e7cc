/*
 * Offers a fixed coin reward behind a rewarded video. After the ad reports a status change, the
 * dialog saves a CoinBean order, reports statistics, and replaces itself with a ResultCoinDialog
 * that inherits its dismiss callback. The DialogType picks the ad placement code, the order
 * description and the statistics source; only NEW_USER_ENVELOPE, DRINK and INVITE_SHARE have their
 * own values, and other types get defaults. A CloseListener hears only the close button, while the
 * dismiss listener runs on every dismissal and also hides loading.
 */
package step.counter.walkboost.android.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.sdk.AdListener2;

import analytics.StatisticsReporter;

import app.ads2.BoostAdManager;

import app.boost.BoostConManager;
import app.boost.BoostVideoNumManager;

import adbean.AdInfoBean;

import abtest.AbTestManager;

import config.AdConfig;

import util.SpHelper;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseDialog;
import step.counter.walkboost.common.greendao.bean.CoinBean;

public class BoostRewardDialog extends BoostBaseDialog {

    private Activity activity;
    private DialogType entrance;
    private int coin;

    private int adEntrance;

    private CloseListener closeListener;

    public BoostRewardDialog(@NonNull Context context) {
        super(context);
    }

    public BoostRewardDialog(Activity activity, int coin, DialogType entrance) {
        super(activity);
        this.activity = activity;
        this.coin = coin;
        this.entrance = entrance;

        // Fixed placements are 7, 22 and 23; any other type uses its ordinal plus 1000, so a
        // constant at ordinal 3 gets placement 1003.
        if (entrance == DialogType.NEW_USER_ENVELOPE) {
            adEntrance = 7;
        } else if (entrance == DialogType.DRINK) {
            adEntrance = 22;
        } else if (entrance == DialogType.INVITE_SHARE) {
            adEntrance = 23;
        } else {
            adEntrance = entrance.ordinal() + 1000;
        }
    }

    @Override
    public int getLayoutResources() {
        return R.layout.boost_new_reward_dialog;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.boost_new_reward_coin_text)).setText("" + coin);
        ((TextView) findViewById(R.id.boost_new_reward_coint_btn_text)).setText("" + coin);
        // Reset when the view is built, and set to true only once the user taps for the reward ad.
        BoostAdManager.INSTANCE.setAdShowing(false);

        findViewById(R.id.boost_new_reward_btn).setOnClickListener(v -> {
            BoostAdManager.INSTANCE.setAdShowing(true);
            dialogStatist("coin_popup_get");
            showLoading();
            BoostAdManager.INSTANCE.showRewardAd(activity, BoostAdManager.INSTANCE.getRewardAdId(), adEntrance, new RewardVideoCallback(), false);
        });

        findViewById(R.id.boost_new_reward_close).setOnClickListener(v -> {
            dialogStatist("coin_popup_close");
            dismiss();
            // The listener is optional and is told only about the close button, not about
            // dismissals from the ad paths.
            if(closeListener != null){
                closeListener.onClose();
            }
            dismissLoading();
        });

        setOnDismissListener(dialog -> {
            if (getDismissCallback() != null) {
                getDismissCallback().invoke();
            }
            // Hides loading on every dismissal, which also covers the ad-success and ad-failure
            // paths.
            dismissLoading();
        });

        if (((AdConfig)AbTestManager.getInstance().getConfig(1001)).showRewardBanner) {
            BoostAdManager.INSTANCE.showBannerAd(activity, getAdContainer(), adEntrance, false, false);
        }

        dialogStatist("coin_popup_show");
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public interface CloseListener {
        void onClose();
    }

    class RewardVideoCallback extends AdListener2 {

        @Override
        public void onAdStatusChanged(boolean rewardVerified, @NonNull AdInfoBean adInfoBean) {
            super.onAdStatusChanged(rewardVerified, adInfoBean);
            // The preference is cleared only for the new-user envelope, and only after an ad
            // status arrives.
            if (entrance == DialogType.NEW_USER_ENVELOPE) {
                SpHelper.putBoolean("boost_show_newreward", false);
            }

            // Coins are saved and reported before the result dialog appears, so the order exists
            // whether or not that dialog is completed.
            addCoin();
            dialogStatist("coin_received_show");

            ResultCoinDialog dialog = new ResultCoinDialog(activity, coin, BoostVideoNumManager.INSTANCE.getRewardCoin("dialog"), entrance, true, 0);
            // The callback moves to the result dialog before this one dismisses, so the caller's
            // callback follows the flow to its last dialog.
            transferDismissCallbackTo(dialog);
            dialog.showWithAnim();
            dismiss();
        }

        @Override
        public void onAdFail(int errorType, @Nullable String failedMsg) {
            super.onAdFail(errorType, failedMsg);
            Toast.makeText(activity, R.string.load_video_ad_failed, Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    /**
     * The order description defaults to "normal"; only the three dedicated entrance types get
     * their own tag, and the coin amount is the one passed to the constructor.
     */
    private void addCoin() {
        String orderDes = "normal";
        if (entrance == DialogType.NEW_USER_ENVELOPE) {
            orderDes = "new_user";
        }
        else if(entrance == DialogType.DRINK){
            orderDes = "drink";
        }
        else if (entrance == DialogType.INVITE_SHARE) {
            orderDes = "share";
        }
        CoinBean bean = new CoinBean();
        bean.setOrderDes(orderDes);
        bean.setCoin(coin);
        BoostConManager.INSTANCE.saveCoinOrder(bean);

    }

    /**
     * Only the three dedicated types send an event; every other type sends nothing at all, rather
     * than a "-1" source.
     */
    private void dialogStatist(String event) {
        switch (entrance) {
            case NEW_USER_ENVELOPE:
                StatisticsReporter.INSTANCE.reportEntrance(event, "4");
                break;
            case INVITE_SHARE:
                StatisticsReporter.INSTANCE.reportEntrance(event, "18");
                break;
            case DRINK:
                StatisticsReporter.INSTANCE.reportEntrance(event, "16");
                break;
            default:
                break;
        }
    }
}
