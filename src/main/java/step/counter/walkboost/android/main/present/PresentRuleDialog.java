/*
 * Shows the gift rules in a dialog with one button that dismisses it, reporting a show event and
 * an OK click to StatisticsReporter.
 */
package step.counter.walkboost.android.main.present;

import android.content.Context;

import androidx.annotation.NonNull;

import analytics.StatisticsReporter;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseDialog;

public class PresentRuleDialog extends BoostBaseDialog {

    public PresentRuleDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // The entrance tag comes from PresentTaskActivity rather than a constructor argument, so
        // each event reads that activity's current value.
        StatisticsReporter.INSTANCE.reportEntrance("rule_description_show", "" + PresentTaskActivity.Companion.getEntrance());
        findViewById(R.id.boost_gift_rule_btn).setOnClickListener(view -> {
            StatisticsReporter.INSTANCE.reportEntrance("rule_description_ok_click", "" + PresentTaskActivity.Companion.getEntrance());
            this.dismiss();
        });
    }

    @Override
    public int getLayoutResources() {
        return R.layout.boost_rookiegift_rule_dialog;
    }
}
