/*
 * Offers the first expansion of a step reward in exchange for watching a rewarded video ad. The
 * constructor derives expandCoin from the base coin, and initView shows both amounts, starts the
 * ad from the get button and closes on cancel. On the ad callback, stepGetReward records consumed
 * steps and credits expandCoin, passing the base coin as the third argument to addCoin. It then
 * opens StepExpandAgainRewardDialog if further expansion is allowed, or a ResultCoinDialog
 * otherwise, and hands the dismiss callback to it.
 */
package step.counter.walkboost.android.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.sdk.AdListener2;

import app.ads2.BoostAdManager;

import app.boost.BoostVideoNumManager;

import analytics.StatisticsReporter;

import adbean.AdInfoBean;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseDialog;
import step.counter.walkboost.android.step.StepCoinManager;
import step.counter.walkboost.android.step.sensor.StepManager;

public class StepFirstRewardDialog extends BoostBaseDialog {
  private Activity activity;
  private int coin;
  private int expandCoin;
  private BoostBaseDialog.DialogType entrance;


  /**
   * Leaves activity, the coin amounts and entrance unset; only the three-argument constructor
   * fills them.
   */
  public StepFirstRewardDialog(@NonNull Context context) {
    super(context);
  }

  public StepFirstRewardDialog(Activity activity, int coin, DialogType dialogType) {
    super(activity);
    this.activity = activity;
    this.coin = coin;
    this.entrance = dialogType;
    this.expandCoin = StepCoinManager.getInstance().calcExpandCoin(coin);
  }


  @Override
  public int getLayoutResources() {
    return R.layout.boost_dialog_first_expand_step_reward;
  }

  @Override
  public void initView() {
    TextView originTextView = findViewById(R.id.boost_tv_origin_reward);
    originTextView.setText("" + coin);

    TextView expandTextView = findViewById(R.id.boost_tv_expand_reward);
    expandTextView.setText("" + expandCoin);

    TextView coinView = findViewById(R.id.boost_tv_coin);
    coinView.setText(expandCoin + "");

    findViewById(R.id.boost_cl_get_coins).setOnClickListener(view -> {
      stepFirstStatistic("coin_popup_get");
      showLoading();
      BoostAdManager boostAdManager = BoostAdManager.INSTANCE;
      boostAdManager.showRewardAd(activity,
              boostAdManager.getRewardAdId(),
              20,
              new FirstRewardAdCallback(),
              false);
    });

    findViewById(R.id.boost_tv_cancel).setOnClickListener(view -> {
      dismiss();
      dismissLoading();
      stepFirstStatistic("coin_popup_close");
    });

    stepFirstStatistic("coin_popup_show");

    // Closing runs the dismiss callback from BoostBaseDialog when one is set.
    setOnDismissListener(dialog -> {
      if (getDismissCallback() != null) {
        getDismissCallback().invoke();
      }
    });
  }

  class FirstRewardAdCallback extends AdListener2 {
    @Override
    public void onAdStatusChanged(boolean rewardVerified, @NonNull AdInfoBean adInfo) {
      super.onAdStatusChanged(rewardVerified, adInfo);
      // The reward is granted when the ad reports the reward, not when it loads.
      stepGetReward();
    }

    @Override
    public void onAdFail(int errorType, @Nullable String failedMsg) {
      super.onAdFail(errorType, failedMsg);
      Toast.makeText(activity, R.string.load_video_ad_failed, Toast.LENGTH_SHORT).show();
      dismiss();
    }
  }


  private void stepGetReward() {
    StepManager.getInstance().updateConsumeStep();
    // Unlike the repeat dialog, which passes 0, this call passes the original coin as the third
    // argument.
    StepCoinManager.getInstance().addCoin(expandCoin, "expand", this.coin);
    if (StepCoinManager.getInstance().canExpand()) {
      // The follow-up is opened with entrance AGAIN_EXPAND_STEP_REWARD, so its own statistics are
      // reported.
      StepExpandAgainRewardDialog dialog = new StepExpandAgainRewardDialog(activity, expandCoin, DialogType.AGAIN_EXPAND_STEP_REWARD);
      transferDismissCallbackTo(dialog);//把关闭回调带到新弹框
      dialog.showWithAnim(true);
    } else {
      // When no more expansion is allowed, the result dialog shows the credited expandCoin
      // together with the value getRewardCoin returns for "step".
      ResultCoinDialog dialog = new ResultCoinDialog(activity, expandCoin, BoostVideoNumManager.INSTANCE.getRewardCoin("step"), DialogType.FIRST_STEP_REWARD, true, 0);
      transferDismissCallbackTo(dialog);//把关闭回调带到新弹框
      dialog.showWithAnim();
    }

    dismiss();
  }

  private void stepFirstStatistic(String taskName) {
    // Reporting is limited to the first-expansion entrance; a dialog opened with FIRST_STEP_REWARD
    // or another type reports nothing.
    if (entrance == DialogType.FIRST_EXPAND_STEP_REWARD) {
      StatisticsReporter.INSTANCE.reportEntrance(taskName, "21");
    }
  }
}
