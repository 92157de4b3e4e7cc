/*
 * Shows the weekly sign-in record popup. Only for NORMAL_SIGN_IN_TOP, initView first records a
 * zero-coin sign-in through BoostSignController and uses the boolean result to decide whether to
 * flash the "signed in today" tip; other types only display the week data. The tip fades in, and 3
 * seconds later the main-looper handler starts a fade-out whose listener hides it.
 */
package step.counter.walkboost.android.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseDialog;
import step.counter.walkboost.android.main.sign.BoostSignController;
import step.counter.walkboost.android.main.sign.BoostSignWeekView;

public class BoostSignRecordDialog extends BoostBaseDialog {

    private Activity activity;

    public BoostSignRecordDialog(@NonNull Context context) {
        super(context);
    }

    private DialogType entrance;

    /**
     * Builds both 500 ms fades here, because initView and tipDismissRunnable use them once the
     * view is set up.
     */
    public BoostSignRecordDialog(Activity activity, DialogType type) {
        super(activity);
        this.activity = activity;
        entrance = type;
        tipShowAnimation = new AlphaAnimation(0f, 1.0f);
        tipShowAnimation.setDuration(500);
        tipHideAnimation = new AlphaAnimation(1.0f, 0f);
        tipHideAnimation.setDuration(500);
        tipHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvSignedInToday.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private AlphaAnimation tipShowAnimation;
    private AlphaAnimation tipHideAnimation;

    @Override
    public int getLayoutResources() {
        return R.layout.boost_dialog_sign_in_record;
    }

    private TextView tvSignedInToday;

    @Override
    public void initView() {

        // Only the top sign-in entry performs a sign-in here. Other types leave isTodayFirstSign
        // false and never show the tip.
        boolean isFromNormal = entrance == DialogType.NORMAL_SIGN_IN_TOP;
        boolean isTodayFirstSign = false;
        if (isFromNormal) {
            // Passes 0 coins and false, unlike the award dialog, which passes its coin and true.
            // The returned flag alone decides whether the tip is shown below.
            isTodayFirstSign = BoostSignController.INSTANCE.signInOnce(0, false);
        }

        BoostSignWeekView signWeekView = findViewById(R.id.boost_sign_in_week_view);
        // Reads the week data after the possible sign-in, so today's state is current when it is
        // drawn.
        signWeekView.setWeekStatus(BoostSignController.INSTANCE.getSignInDataList());

        findViewById(R.id.boost_iv_close).setOnClickListener(view -> {
            dismiss();
        });

        setOnDismissListener(dialogInterface -> {
            if (getDismissCallback() != null) {
                getDismissCallback().invoke();
            }
        });

        tvSignedInToday = findViewById(R.id.boost_tv_signed_in_today);
        if (isTodayFirstSign) {
            tvSignedInToday.setVisibility(View.VISIBLE);
            tvSignedInToday.startAnimation(tipShowAnimation);
            // Clearing a pending runnable first keeps one fade-out scheduled, 3 seconds after the
            // latest show.
            handler.removeCallbacks(tipDismissRunnable);
            handler.postDelayed(tipDismissRunnable, 3000);
        }

    }

    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tipDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // tvSignedInToday is assigned in initView before this runnable is ever posted.
            tvSignedInToday.startAnimation(tipHideAnimation);
        }
    };
}
