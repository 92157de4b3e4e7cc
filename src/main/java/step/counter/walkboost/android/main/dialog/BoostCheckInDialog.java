/*
 * A sign-in reward dialog that offers a coin amount taken from AB config. Tapping the reward
 * button shows a rewarded video; when the ad reports a status change, the dialog hands its dismiss
 * callback to a BoostSignInDialog, shows that dialog, and dismisses itself. The DialogType passed
 * in chooses the ad placement code and the source codes sent with each statistics event. Closing
 * the dialog or an ad failure only dismisses it. A banner is shown in the dialog's ad container
 * when AdConfig asks for it.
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

import adbean.AdInfoBean;

import abtest.AbTestManager;

import config.AdConfig;
import config.BoostCoinBean;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseDialog;
import step.counter.walkboost.android.main.sign.BoostSignController;

public class BoostCheckInDialog extends BoostBaseDialog {

    private Activity activity;
    private DialogType entrance;
    private int coin;

    private int adEntrance;

    /**
     * With this constructor activity and entrance stay null, so adEntrance is 0 and both
     * statistics helpers report "-1".
     */
    public BoostCheckInDialog(@NonNull Context context) {
        super(context);
    }

    public BoostCheckInDialog(Activity activity, DialogType entrance) {
        super(activity);
        this.activity = activity;
        this.entrance = entrance;

        // AUTO_SIGN_IN maps to placement 9, DAILY_SIGN_IN to 10, and every other type to 8.
        if (entrance == DialogType.AUTO_SIGN_IN) {
            adEntrance = 9;
        } else if (entrance == DialogType.DAILY_SIGN_IN) {
            adEntrance = 10;
        } else {
            adEntrance = 8;
        }
    }

    @Override
    public int getLayoutResources() {
        return R.layout.boost_new_checkin_dialog;
    }

    @Override
    public void initView() {
        // Reset when the view is built, and set to true only once the user taps for the reward ad.
        BoostAdManager.INSTANCE.setAdShowing(false);

        // Assumes config 1002 is a BoostCoinBean, and a cast failure would throw here. The amount
        // is kept in a field so the ad callback passes the same value on to the sign-in dialog.
        coin = ((BoostCoinBean) AbTestManager.getInstance().getConfig(1002)).coin;

        // Read once when the view is built, so every event from this dialog reports the same
        // first-sign-in state.
        boolean isFirstSignIn = BoostSignController.INSTANCE.getFirstSignIn();

        ((TextView) findViewById(R.id.boost_new_reward_coin_text)).setText("" + coin);
        ((TextView) findViewById(R.id.boost_new_reward_coint_btn_text)).setText("" + coin);

        findViewById(R.id.boost_new_reward_btn).setOnClickListener(v -> {
            BoostAdManager.INSTANCE.setAdShowing(true);
            coinStatist("coin_popup_get");
            signInResultStatistic("signin_popup_watchad", isFirstSignIn);
            showLoading();
            BoostAdManager.INSTANCE.showRewardAd(activity, BoostAdManager.INSTANCE.getRewardAdId(), adEntrance, new CheckInVideoCallback(), false);
        });

        findViewById(R.id.boost_new_reward_close).setOnClickListener(v -> {
            coinStatist("coin_popup_close");
            signInResultStatistic("signin_popup_close", isFirstSignIn);
            dismiss();
            dismissLoading();
        });

        if (((AdConfig)AbTestManager.getInstance().getConfig(1001)).showCheckInBanner) {
            BoostAdManager.INSTANCE.showBannerAd(activity, getAdContainer(), adEntrance, false, false);
        }

        coinStatist("coin_popup_show");
        signInResultStatistic("signin_popup_show", isFirstSignIn);

        // Runs the dismiss callback, if one is set, on every dismissal, including those triggered
        // from the ad callbacks.
        setOnDismissListener(dialog -> {
            if (getDismissCallback() != null) {
                getDismissCallback().invoke();
            }
        });
    }

    /**
     * An inner class so it can reach activity, coin, entrance and dismiss on the enclosing dialog.
     */
    class CheckInVideoCallback extends AdListener2 {

        @Override
        public void onAdStatusChanged(boolean rewardVerified, @NonNull AdInfoBean adInfoBean) {
            super.onAdStatusChanged(rewardVerified, adInfoBean);

            // The sign-in dialog is shown whatever rewardVerified says.
            BoostBaseDialog dialog = new BoostSignInDialog(activity, coin, entrance);
            // The callback is transferred before this dialog dismisses, so the dismissal below
            // does not end the flow for whoever passed the callback in.
            transferDismissCallbackTo(dialog);
            dialog.show();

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
     * Source codes: AUTO_SIGN_IN sends "5", both top entrances send "8", DAILY_SIGN_IN sends "15",
     * and any other type sends "-1".
     */
    private void coinStatist(String event) {
        String source = "-1";
        if(entrance == DialogType.AUTO_SIGN_IN) {
            source = "5";
        }else if(entrance == DialogType.BUY_USER_SIGN_IN_TOP || entrance == DialogType.NORMAL_SIGN_IN_TOP) {
            source = "8";
        }else if(entrance == BoostBaseDialog.DialogType.DAILY_SIGN_IN){
            source = "15" ;
        }
        StatisticsReporter.INSTANCE.reportEntrance(event, source);
    }

    /**
     * Only AUTO_SIGN_IN splits on the first-sign-in flag ("3" or "4"); the top entrances send "1",
     * DAILY_SIGN_IN sends "2", and others send "-1".
     */
    private void signInResultStatistic(String event, Boolean isFirstSignIn) {
        String source = "-1";
        if(entrance == DialogType.AUTO_SIGN_IN) {
            source = isFirstSignIn ? "3" : "4";
        }else if(entrance == DialogType.NORMAL_SIGN_IN_TOP || entrance == DialogType.BUY_USER_SIGN_IN_TOP) {
            source = "1";
        }else if(entrance == BoostBaseDialog.DialogType.DAILY_SIGN_IN){
            source = "2" ;
        }
        StatisticsReporter.INSTANCE.reportEntrance(event, source);
    }
}
