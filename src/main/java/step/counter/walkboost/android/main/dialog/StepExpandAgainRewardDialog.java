/*
 * Offers a further, larger step reward in exchange for watching a rewarded video ad. The
 * constructor derives expandCoin from the base coin through StepCoinManager.calcExpandCoin, and
 * initView shows both amounts and wires the buttons. When the ad callback fires, getReward records
 * consumed steps and credits expandCoin. It then opens another instance of this dialog with
 * expandCoin as its new base while StepCoinManager still allows expanding, or a ResultCoinDialog
 * otherwise. The dismiss callback is handed to whichever dialog comes next.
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

import util.ProgressHelper;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseDialog;
import step.counter.walkboost.android.main.view.BoostCoinAnimView;
import step.counter.walkboost.android.step.StepCoinManager;
import step.counter.walkboost.android.step.sensor.StepManager;

public class StepExpandAgainRewardDialog extends BoostBaseDialog {
  private Activity activity;
  private int coin;
  private int expandCoin;
  private BoostBaseDialog.DialogType entrance;


  /**
   * Leaves activity, the coin amounts and entrance unset; only the three-argument constructor
   * fills them.
   */
  public StepExpandAgainRewardDialog(@NonNull Context context) {
    super(context);
  }

  /**
   * expandCoin is computed once here, so the amount displayed and the amount credited are the same
   * value.
   */
  public StepExpandAgainRewardDialog(Activity activity, int coin, DialogType type) {
    super(activity);
    this.activity = activity;
    this.coin = coin;
    this.entrance = type;
    this.expandCoin = StepCoinManager.getInstance().calcExpandCoin(coin);
  }

  @Override
  public int getLayoutResources() {
    return R.layout.boost_dialog_again_expand_step_reward;
  }

  @Override
  public void initView() {
    TextView originTextView = findViewById(R.id.boost_tv_origin_reward);
    originTextView.setText("" + coin);

    TextView expandTextView = findViewById(R.id.boost_tv_expand_reward);
    expandTextView.setText("" + expandCoin);

    TextView coinView = findViewById(R.id.boost_tv_coin);
    coinView.setText(expandCoin + "");

    // Loading is shown before the ad request; the result arrives in AgainRewardAdCallback.
    findViewById(R.id.boost_cl_get_coins).setOnClickListener(view -> {
      statistStepExpand("coin_popup_get");
      showLoading();
      BoostAdManager boostAdManager = BoostAdManager.INSTANCE;
      boostAdManager.showRewardAd(activity,
              boostAdManager.getRewardAdId(),
              20,
              new AgainRewardAdCallback(),
              false);
    });

    findViewById(R.id.boost_tv_cancel).setOnClickListener(view -> {
      dismiss();
      dismissLoading();
      statistStepExpand("coin_popup_close");
    });

    setOnDismissListener(dialog -> {
    });

    statistStepExpand("coin_popup_show");
    // Dismissal is forwarded to the dismiss callback held by BoostBaseDialog, when one is set.
    setOnDismissListener(dialog -> {
      if (getDismissCallback() != null) {
        getDismissCallback().invoke();
      }
    });
  }


  class AgainRewardAdCallback extends AdListener2 {
    @Override
    public void onAdStatusChanged(boolean rewardVerified, @NonNull AdInfoBean adInfo) {
      super.onAdStatusChanged(rewardVerified, adInfo);
      // The reward is granted when the ad reports the reward, not when it loads.
      getReward();
    }

    @Override
    public void onAdFail(int errorType, @Nullable String failedMsg) {
      // A failed ad shows a toast and closes the dialog without crediting any coins.
      super.onAdFail(errorType, failedMsg);
      Toast.makeText(activity, R.string.load_video_ad_failed, Toast.LENGTH_SHORT).show();
      dismiss();
    }
  }


  private void getReward() {
    StepManager.getInstance().updateConsumeStep();
    StepCoinManager.getInstance().addCoin(expandCoin, "expand", 0);
    if (StepCoinManager.getInstance().canExpand()) {
      // The follow-up takes expandCoin as its base, so each round expands the previous round's
      // amount again.
      StepExpandAgainRewardDialog dialog = new StepExpandAgainRewardDialog(activity, expandCoin, DialogType.AGAIN_EXPAND_STEP_REWARD);
      transferDismissCallbackTo(dialog);//把关闭回调带到新弹框
      dialog.showWithAnim(true);
    } else {
      ResultCoinDialog dialog = new ResultCoinDialog(activity, expandCoin, BoostVideoNumManager.INSTANCE.getRewardCoin("step"), DialogType.AGAIN_EXPAND_STEP_REWARD, true, 0);
      transferDismissCallbackTo(dialog);//把关闭回调带到新弹框
      dialog.showWithAnim();
    }
    // The follow-up is already showing and holds the dismiss callback before this dialog closes.
    dismiss();
  }

  private void statistStepExpand(String taskName) {
    // Events are only reported when the dialog was opened as a repeat expansion; other entrance
    // types send nothing.
    if (entrance == DialogType.AGAIN_EXPAND_STEP_REWARD) {
      StatisticsReporter.INSTANCE.reportEntrance(taskName, "21");
    }
  }

  /**
   * Shows the dialog and, when isAnim is true, plays the coin animation 100 ms later, starting
   * from the location ProgressHelper reports for the coin image.
   */
  public void showWithAnim(Boolean isAnim) {
    super.show();
    if (isAnim) {
      // 金币飞舞
      findViewById(R.id.boost_iv_coin).postDelayed(() -> {
        BoostCoinAnimView coinAnimView = findViewById(R.id.boost_animation_coin);
        coinAnimView.playFrom(ProgressHelper.getViewLocation(findViewById(R.id.boost_iv_coin)));
      }, 100);
    }
  }
}
