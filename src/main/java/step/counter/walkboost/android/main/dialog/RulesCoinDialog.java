/*
 * Shows a dialog whose text is the coin field of the BoostCoinBean that AbTestManager returns for
 * config key 1002, with a close icon that dismisses it.
 */
package step.counter.walkboost.android.main.dialog;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import abtest.AbTestManager;

import config.BoostCoinBean;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseDialog;

public class RulesCoinDialog extends BoostBaseDialog {
  public RulesCoinDialog(@NonNull Activity activity) {
    super(activity);
  }

  @Override
  public void initView() {
    // The config object is cast directly, so key 1002 must map to a BoostCoinBean.
    BoostCoinBean moneyData = (BoostCoinBean) AbTestManager.getInstance().getConfig(1002);
    ((TextView) findViewById(R.id.boost_tv_coin)).setText(moneyData.coin + "");
    findViewById(R.id.boost_iv_close).setOnClickListener(v -> {
      dismiss();
    });
  }

  @Override
  public int getLayoutResources() {
    return R.layout.boost_dialog_my_coin_rules;
  }
}
