/*
 * Shows a multiplier popup for a base coin amount. A reward bar slides once after its first layout
 * and reports the changing multiplier, and on confirm a rewarded video is shown. On reward,
 * DoubleCoinAdCallback saves a coin order for baseCoin times the multiplier, adds it to a per-day
 * total in preferences, and opens a ResultCoinDialog for that amount. show does not open the
 * dialog when less than 4000 of a 30000 daily allowance is left, and it resets the total when the
 * last popup was on an earlier day.
 */
package step.counter.walkboost.android.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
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

import util.SpHelper;
import util.TimeUtils;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseDialog;
import step.counter.walkboost.android.main.view.BoostRewardBarView;
import step.counter.walkboost.common.greendao.bean.CoinBean;

public class RewardDoubleCoinDialog extends BoostBaseDialog implements View.OnLayoutChangeListener, BoostRewardBarView.MultipleListener {

    private Activity activity;
    private int baseCoin;
    /**
     * Current multiplier, 2 until the reward bar reports otherwise; it sets the coins saved after
     * the video.
     */
    private int lastMultiple = 2;
    private DialogType entrance;

    public RewardDoubleCoinDialog(@NonNull Context context) {
        super(context);
    }

    public RewardDoubleCoinDialog(Activity activity, int baseCoin, BoostBaseDialog.DialogType entrance) {
        super(activity);
        this.activity = activity;
        this.baseCoin = baseCoin;
        this.entrance = entrance;
    }

    /**
     * Only HOT_START reports, with code "7"; other entrance types send nothing.
     */
    private void statistDoubleCoin(String eventName) {
        if (this.entrance == DialogType.HOT_START) {
            StatisticsReporter.INSTANCE.reportEntrance(eventName, "7");
        }
    }
    @Override
    public int getLayoutResources() {
        return R.layout.boost_coin_double_reward_dialog;
    }

    @Override
    public void initView() {
        // This timestamp is what the next show compares with the current day to decide whether to
        // reset the daily total.
        SpHelper.putLong("boost_last_coin_double_time", System.currentTimeMillis());

        TextView textView = findViewById(R.id.boost_coin_double_reward_coin_text);
        textView.setText(baseCoin + "");

        // The listener is added before layout, so the bar's slide starts once the bar has its
        // size; onLayoutChange removes it after the first call.
        findViewById(R.id.boost_radom_view).addOnLayoutChangeListener(this);
        BoostRewardBarView rewardBarView = findViewById(R.id.boost_radom_view);
        rewardBarView.setListener(this);
        findViewById(R.id.boost_coin_double_reward_btn).setOnClickListener(view -> {
            statistDoubleCoin("coin_popup_get");

            // The bar picks the multiplier; the ad starts in onMultipleConfirm, not here.
            rewardBarView.randomSelectPosition();
        });
        findViewById(R.id.boost_coin_double_reward_close).setOnClickListener(view -> {
            statistDoubleCoin("coin_popup_close");
            dismiss();
            dismissLoading();
        });

        AdConfig config = (AdConfig) AbTestManager.getInstance().getConfig(1001);
        if (config.showDoubleCoinBanner) {
            // Uses a fixed ad entrance code of 4 rather than one derived from entrance.
            BoostAdManager.INSTANCE.showBannerAd(activity, getAdContainer(),4,false,false);
        }

        setOnDismissListener(dialogInterface -> {
            if (getDismissCallback() != null) {
                getDismissCallback().invoke();
            }
        });
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        BoostRewardBarView rewardBarView = findViewById(R.id.boost_radom_view);
        rewardBarView.boostSlideAnimation();
        // Removing itself keeps later relayouts from restarting the slide.
        findViewById(R.id.boost_radom_view).removeOnLayoutChangeListener(this);
    }

    @Override
    public void onMultipleChanged(int newValue) {
        // Skips redundant text updates while the bar keeps reporting the same value.
        if (lastMultiple != newValue) {
            lastMultiple = newValue;
            TextView tv = findViewById(R.id.boost_coin_double_reward_coint_btn_text);
            tv.setText("x" + newValue);
        }
    }

    @Override
    public void onMultipleConfirm(int newValue) {
        // Set unconditionally, so the reward uses the confirmed value even if onMultipleChanged
        // never reported it.
        lastMultiple = newValue;
        TextView tv = findViewById(R.id.boost_coin_double_reward_coint_btn_text);
        tv.setText("x" + newValue);

        showLoading();
        BoostAdManager adManager = BoostAdManager.INSTANCE;
        // Reward ad with entrance code 5 and isGetMore false; the result comes back in
        // DoubleCoinAdCallback.
        adManager.showRewardAd(activity, adManager.getRewardAdId(),5,new DoubleCoinAdCallback(),false);
    }

    class DoubleCoinAdCallback extends AdListener2 {

        @Override
        public void onAdStatusChanged(boolean rewardVerified, @NonNull AdInfoBean adInfo) {
            super.onAdStatusChanged(rewardVerified, adInfo);

            //增加金币
            CoinBean cb = new CoinBean();
            cb.setOrderDes("double_coin");
            // Example: baseCoin 100 with multiplier 3 saves 300 coins.
            cb.setCoin(baseCoin * lastMultiple);
            BoostConManager.INSTANCE.saveCoinOrder(cb);

            // Adds the same product to the running daily total that show checks against.
            SpHelper.putInt("boost_has_earn_double_coin", SpHelper.getInt("boost_has_earn_double_coin", 0) + baseCoin * lastMultiple);

            statistDoubleCoin("coin_received_show");

            // The chained dialog shows the multiplied amount as earned, with tab 0 and isGetMore
            // true, and takes over this dialog's dismiss callback.
            ResultCoinDialog rewardDialog = new ResultCoinDialog(activity, baseCoin * lastMultiple, BoostVideoNumManager.INSTANCE.getRewardCoin("dialog"), entrance,true,0);
            transferDismissCallbackTo(rewardDialog);
            rewardDialog.showWithAnim();
            dismiss();
        }

        @Override
        public void onAdFail(int code, @Nullable String msg) {
            super.onAdFail(code, msg);
            // On failure no coins are saved; the dialog shows a toast and closes.
            Toast.makeText(activity, R.string.load_video_ad_failed, Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    @Override
    public void show() {
        long lastDoubleCoinTime = SpHelper.getLong("boost_last_coin_double_time", 0L);
        // A stored time of 0 means no popup has been shown yet, so nothing is reset; otherwise, a
        // different day zeroes the total.
        if (lastDoubleCoinTime != 0 && !TimeUtils.isSameDay(lastDoubleCoinTime, System.currentTimeMillis())) {
            SpHelper.putInt("boost_has_earn_double_coin", 0);
        }
        int hasGet = SpHelper.getInt("boost_has_earn_double_coin", 0);
        // Example: with 26500 earned today, 30000 - 26500 = 3500 is under 4000, so the dialog is
        // not shown and no event is reported. At 26000, exactly 4000 remains and the dialog opens.
        if (30000 - hasGet < 4000) {
            return;
        }

        statistDoubleCoin("coin_popup_show");

        super.show();
    }
}
