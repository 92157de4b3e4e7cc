/*
 * Shows a coin-result popup with the coins just earned and a "get more" button that offers a
 * rewarded video for coinGetMore extra coins. The constructor maps the dialog type to an ad
 * entrance code, using the tab as well for TURNTABLE and SLOT_MACHINE; statistResult maps the type
 * to a statistics code. When the button is pressed with extra coins on offer and the video task
 * unfinished, a loading state and a reward ad are shown. On reward, RewardAdCallback records the
 * coins, opens a new ResultCoinDialog for them, hands over the dismiss callback and closes this
 * one.
 */
package step.counter.walkboost.android.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import abtest.AbTestManager;

import adbean.AdInfoBean;

import app.ads2.BoostAdManager;

import ad.sdk.AdListener2;

import config.AdConfig;

import app.boost.BoostConManager;

import app.boost.BoostVideoNumManager;

import analytics.StatisticsReporter;

import util.ProgressHelper;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseDialog;
import step.counter.walkboost.android.main.view.BoostCoinAnimView;
import step.counter.walkboost.android.step.sensor.StepManager;
import step.counter.walkboost.android.utils.ResourceHelper;

public class ResultCoinDialog extends BoostBaseDialog {

    private Activity activity;
    /**
     * Amount shown in the title with a leading plus.
     */
    private int earnCoin;
    /**
     * Extra coins offered by the rewarded video; below 1, the button only shows a toast.
     */
    private int coinGetMore;
    private DialogType entrance;
    /**
     * Passed through to the ad calls; dialogs chained after a reward set it to true.
     */
    private boolean isGetMore;
    /**
     * Game tab index. For TURNTABLE and SLOT_MACHINE, tab 2 picks a different ad entrance code,
     * and the tab is sent with the game statistics.
     */
    private int tab;

    public ResultCoinDialog(@NonNull Context context) {
        super(context);
    }

    private int adEntrance;

    public ResultCoinDialog(Activity activity, int preCoin, int coin, DialogType type,boolean isGetMore,int tab) {
        super(activity);
        this.activity = activity;
        this.earnCoin = preCoin;
        this.coinGetMore = coin;
        this.entrance = type;
        this.isGetMore = isGetMore;
        this.tab = tab;
        // Example: TURNTABLE with tab 2 gives 27 and with any other tab gives 15; SLOT_MACHINE
        // gives 28 or 16 the same way.
        switch (entrance){
            case FIRST_STEP_REWARD:
                adEntrance = 19;
                break;
            case FIRST_EXPAND_STEP_REWARD:
            case AGAIN_EXPAND_STEP_REWARD:
                adEntrance = 20;
                break;
            case HOME_GET_MORE:
                adEntrance = 21;
                break;
            case DRINK:
                adEntrance = 22;
                break;
            case INVITE_SHARE:
                adEntrance = 23;
                break;
            case HOT_START:
                adEntrance = 4;
                break;
            case NEW_USER_ENVELOPE:
                adEntrance = 7;
                break;
            case AUTO_WITHDRAW:
                adEntrance = 11;
                break;
            case MAIN_WITHDRAW:
                adEntrance = 12;
                break;
            case MINE_WITHDRAW:
                adEntrance = 13;
                break;
            case AUTO_SIGN_IN:
                adEntrance = 9;
                break;
            case BUY_USER_SIGN_IN_TOP:
            case NORMAL_SIGN_IN_TOP:
                adEntrance = 8;
                break;
            case TURNTABLE:
                if(tab==2){
                    adEntrance = 27;
                }else {
                    adEntrance = 15;
                }
                break;
            case SLOT_MACHINE:
                if(tab==2){
                    adEntrance = 28;
                }else {
                    adEntrance = 16;
                }
                break;
            case DAILY_SIGN_IN:
                adEntrance = 10;
                break;
            case HOME_PAGE_TASK_WATCH_AD_GET_MORE:
                adEntrance = 18;
                break;
            case HOME_BUBBLE:
                adEntrance = 17;
                break;
            default:
                // Unlisted types get 1000 plus the enum ordinal; for example, ordinal 5 becomes
                // 1005. That keeps them apart from the fixed codes above, which are all below 30.
                adEntrance = 1000  + type.ordinal();
                break;
        }
    }

    /**
     * Types with no case here, such as AUTO_SIGN_IN, DAILY_SIGN_IN and both sign-in top types,
     * report nothing.
     */
    private void statistResult(String eventName) {
        switch (entrance) {
            case NEW_USER_ENVELOPE:
                StatisticsReporter.INSTANCE.reportEntrance(eventName, "4");
                break;
            case FIRST_STEP_REWARD:
                StatisticsReporter.INSTANCE.reportEntrance(eventName, "20");
                break;
            case FIRST_EXPAND_STEP_REWARD:
            case AGAIN_EXPAND_STEP_REWARD:
                StatisticsReporter.INSTANCE.reportEntrance(eventName, "21");
                break;
            case HOME_GET_MORE:
                StatisticsReporter.INSTANCE.reportEntrance(eventName, "22");
                break;
            case DRINK:
                StatisticsReporter.INSTANCE.reportEntrance(eventName, "16");
                break;
            case INVITE_SHARE:
                StatisticsReporter.INSTANCE.reportEntrance(eventName, "18");
                break;
            case HOT_START:
                StatisticsReporter.INSTANCE.reportEntrance(eventName, "7");
                break;
            case AUTO_WITHDRAW:
                StatisticsReporter.INSTANCE.reportEntrance(eventName, "6");
                break;
            case MAIN_WITHDRAW:
                StatisticsReporter.INSTANCE.reportEntrance(eventName, "9");
                break;
            case MINE_WITHDRAW:
                StatisticsReporter.INSTANCE.reportEntrance(eventName, "10");
                break;
            case SLOT_MACHINE:
                StatisticsReporter.INSTANCE.reportEntrance(eventName, "13");
                break;
            case TURNTABLE:
                StatisticsReporter.INSTANCE.reportEntrance(eventName, "12");
                break;
            case HOME_PAGE_TASK_WATCH_AD_GET_MORE:
                StatisticsReporter.INSTANCE.reportEntrance(eventName, "17");
                break;
            case HOME_BUBBLE:
                StatisticsReporter.INSTANCE.reportEntrance(eventName, "19");
                break;
        }
    }

    @Override
    public int getLayoutResources() {
        return R.layout.boost_getmore_coin_dialog;
    }

    @Override
    public void initView() {
        TextView textView = findViewById(R.id.boost_getmore_dialog_coin);
        textView.setText("+" + earnCoin);

        // Spins the view about its center once every 3 seconds, forever, at constant speed; the
        // dismiss listener clears it.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(3000);
        rotate.setInterpolator(new LinearInterpolator());
        findViewById(R.id.boost_getmore_coin_anim).startAnimation(rotate);

        findViewById(R.id.boost_getmore_dialog_btn).setOnClickListener(view -> {
            // The ad is offered only when at least one extra coin is on offer and
            // BoostVideoNumManager reports the video task unfinished. Otherwise a "no more coins
            // today" toast appears and the dialog stays open.
            if (coinGetMore >= 1 && !BoostVideoNumManager.INSTANCE.isVideoTaskFinished()) {
                statistResult("coin_received_getmore");
                showLoading();
                BoostAdManager adManager = BoostAdManager.INSTANCE;
                // The result arrives in RewardAdCallback, which dismisses this dialog on both
                // reward and failure.
                adManager.showRewardAd(activity, adManager.getRewardAdId(),adEntrance,new RewardAdCallback(),isGetMore);
                // Game popups report "1" for the turntable and "2" for the slot machine, along
                // with the tab.
                if(entrance == DialogType.TURNTABLE){
                    StatisticsReporter.INSTANCE.reportEntranceTab("game_popup_watchad","1","" + tab);
                }else if(entrance == DialogType.SLOT_MACHINE){
                    StatisticsReporter.INSTANCE.reportEntranceTab("game_popup_watchad","2","" + tab);
                }
            } else {
                Toast.makeText(activity, ResourceHelper.INSTANCE.getString("no_more_coins_today_come_back_tomorrow"), Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.boost_getmore_coin_close).setOnClickListener(view -> {
            statistResult("coin_received_close");
            dismiss();
            // Also clears any loading state the ad button started.
            dismissLoading();
        });

        setOnDismissListener(dialogInterface -> {
            // Stops the infinite rotation started in initView.
            findViewById(R.id.boost_getmore_coin_anim).clearAnimation();
            if (getDismissCallback() != null) {
                getDismissCallback().invoke();
            }
            if(entrance == DialogType.TURNTABLE){
                StatisticsReporter.INSTANCE.reportEntranceTab("game_popup_continue","1","" + tab);
            }else if(entrance == DialogType.SLOT_MACHINE){
                StatisticsReporter.INSTANCE.reportEntranceTab("game_popup_continue","2","" + tab);
            }
        });
        // Config 1001 from the A/B manager decides whether a banner fills the ad container. Unlike
        // the sign-in dialog, the container's visibility is not changed here.
        AdConfig config = (AdConfig) AbTestManager.getInstance().getConfig(1001);
        if (config.showGetMoreBanner) {

            BoostAdManager.INSTANCE.showBannerAd(activity, findViewById(R.id.boost_getmore_ad_container),adEntrance,false,isGetMore);
        }
        // Only for HOME_GET_MORE, StepManager updates the consumed steps when the view is set up.
        if (entrance == DialogType.HOME_GET_MORE) {
            StepManager.getInstance().updateConsumeStep();
        }
    }

    /**
     * Inner class, so it can read this dialog's activity, coinGetMore, entrance and tab.
     */
    class RewardAdCallback extends AdListener2 {

        @Override
        public void onAdStatusChanged(boolean rewardVerified, @NonNull AdInfoBean adInfo) {
            super.onAdStatusChanged(rewardVerified, adInfo);
            // Records the extra coins under "dialog". The next dialog then shows coinGetMore as
            // earned and a fresh offer from getRewardCoin("dialog").
            BoostConManager.INSTANCE.recordVideoReward(coinGetMore, "dialog");
            ResultCoinDialog rewardDialog = new ResultCoinDialog(activity, coinGetMore, BoostVideoNumManager.INSTANCE.getRewardCoin("dialog"), entrance,true,tab);
            // Passes this dialog's dismiss callback on to the chained dialog before this one is
            // dismissed.
            transferDismissCallbackTo(rewardDialog);
            rewardDialog.showWithAnim();
            dismiss();
        }

        @Override
        public void onAdFail(int code, @Nullable String msg) {
            super.onAdFail(code, msg);
            // On failure only a toast is shown and the dialog closes; no coins are recorded.
            Toast.makeText(activity, R.string.load_video_ad_failed, Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    /**
     * Reports the show events after the base show; showWithAnim also goes through here.
     */
    @Override
    public void show() {
        super.show();
        if(entrance == DialogType.TURNTABLE){
            StatisticsReporter.INSTANCE.reportEntranceTab("game_popup_show","1","" + tab);
        }else if(entrance == DialogType.SLOT_MACHINE){
            StatisticsReporter.INSTANCE.reportEntranceTab("game_popup_show","2","" + tab);
        }
        statistResult("coin_received_show");
    }

    public void showWithAnim() {
        show();
        // After 100 ms, the coin animation starts from the on-screen position of the dialog image.
        // It returns early if that view can no longer be found.
        findViewById(R.id.boost_getmore_dialog_img).postDelayed(() -> {
            if (findViewById(R.id.boost_getmore_dialog_img) == null) {
                return;
            }
            BoostCoinAnimView animView = findViewById(R.id.boost_animation_coin);
            animView.playFrom(ProgressHelper.getViewLocation(findViewById(R.id.boost_getmore_dialog_img)));
        }, 100);
    }

}
