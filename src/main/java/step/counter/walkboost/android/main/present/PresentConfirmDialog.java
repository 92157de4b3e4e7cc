/*
 * Shows one gift, chosen by its index into the repository's product name and image arrays, and
 * asks the user to confirm it. Confirming records the index in PresentGiftRepository, posts 1 to
 * its reward LiveData, opens PresentAddressDialog and closes this dialog. Every analytics event
 * uses the entrance held by PresentActivity.
 */
package step.counter.walkboost.android.main.present;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import analytics.StatisticsReporter;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseDialog;
import step.counter.walkboost.android.utils.ResourceHelper;

public class PresentConfirmDialog extends BoostBaseDialog {

    private Activity activity;
    /**
     * Index into both getProductNames and getGiftImageNames, so it must be within both arrays.
     */
    private int position;

    public PresentConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public PresentConfirmDialog(@NonNull Activity activity, int position) {
        super(activity);
        this.activity = activity;
        this.position = position;
    }

    @Override
    public int getLayoutResources() {
        return R.layout.boost_rookiegift_confirm_dialog;
    }

    @Override
    public void initView() {
        findViewById(R.id.boost_gift_confirm_back).setOnClickListener(v -> {
            StatisticsReporter.INSTANCE.reportEntrance("newgift_confirm_return", "" + PresentActivity.Companion.getEntrance());
            this.dismiss();
        });

        TextView text = findViewById(R.id.boost_gift_item_text);
        text.setText(PresentGiftRepository.INSTANCE.getProductNames()[position]);

        ImageView image = findViewById(R.id.boost_gift_item_img);
        image.setImageDrawable(ResourceHelper.INSTANCE.getDrawable(getContext(), PresentGiftRepository.INSTANCE.getGiftImageNames()[position]));
        findViewById(R.id.boost_gift_confirm_btn).setOnClickListener(v -> {
            StatisticsReporter.INSTANCE.reportEntrance("newgift_confirm_click", "" + PresentActivity.Companion.getEntrance());
            PresentGiftRepository.INSTANCE.setSelectPosition(position);
            // postValue queues the update for the main thread, so observers see it after this
            // click handler has returned.
            PresentGiftRepository.INSTANCE.getRewardLiveData().postValue(1);
            // The entrance is read again here rather than stored, and the address dialog is shown
            // before this one is dismissed.
            new PresentAddressDialog(activity, PresentActivity.Companion.getEntrance()).show();
            this.dismiss();
        });

        StatisticsReporter.INSTANCE.reportEntrance("newgift_confirm_show", "" + PresentActivity.Companion.getEntrance());
    }

}
