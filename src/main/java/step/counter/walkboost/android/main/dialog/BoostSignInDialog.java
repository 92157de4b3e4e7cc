/*
 * Shows the sign-in reward popup. Building the view records one sign-in through
 * BoostSignController, then fills the week strip from the controller's data. A "signed in today"
 * tip fades in; 3 seconds later the main-looper handler runs tipDismissRunnable, and the
 * fade-out's listener hides the tip when it ends. A banner ad is shown when A/B config 1001
 * enables it, and a coin animation plays 100 ms after setup. Show and close events are reported
 * with codes derived from the dialog type.
 */
package step.counter.walkboost.android.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import abtest.AbTestManager;

import app.ads2.BoostAdManager;

import config.AdConfig;

import analytics.StatisticsReporter;

import util.ProgressHelper;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseDialog;
import step.counter.walkboost.android.main.sign.BoostSignController;
import step.counter.walkboost.android.main.sign.BoostSignWeekView;
import step.counter.walkboost.android.main.view.BoostCoinAnimView;

public class BoostSignInDialog extends BoostBaseDialog {

    private Activity activity;
    private int coin;
    private ImageView ivBigCoin;
    private ViewGroup flAdContainer;
    /**
     * Dialog type given at construction; it selects the ad entrance code and the statistics codes
     * sent by coinStatist and signInStatistic.
     */
    private DialogType entrance;

    /**
     * Sets none of the fields the other constructor fills: activity, coin, entrance and both tip
     * animations keep their default values.
     */
    public BoostSignInDialog(@NonNull Context context) {
        super(context);
    }


    private int adEntrance;
    /**
     * preCoin is both the amount displayed and the amount passed to signInOnce. adEntrance is 9
     * for AUTO_SIGN_IN, 10 for DAILY_SIGN_IN and 8 for every other type, the same codes
     * ResultCoinDialog uses for these types.
     */
    public BoostSignInDialog(Activity activity, int preCoin, DialogType type) {
        super(activity);
        this.activity = activity;
        this.coin = preCoin;
        entrance = type;
        // Both 500 ms fades are built here because initView and tipDismissRunnable start them, so
        // they must exist before the view is set up.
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
                // Hiding only after the fade-out ends keeps the tip from vanishing abruptly.
                // tvSignedInToday is assigned in initView, which runs before this animation can
                // start.
                tvSignedInToday.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if(type == DialogType.AUTO_SIGN_IN){
            adEntrance = 9;
        }else if(type == DialogType.DAILY_SIGN_IN){
            adEntrance = 10;
        }else{
            adEntrance = 8;
        }
    }

    private AlphaAnimation tipShowAnimation;
    private AlphaAnimation tipHideAnimation;

    /**
     * Uses a different code table from signInStatistic. For example, AUTO_SIGN_IN reports "5" here
     * but "3" or "4" there, and any type not listed reports "-1".
     */
    private void coinStatist(String eventName) {
        String entranceParam = "-1";
        if (entrance == DialogType.AUTO_SIGN_IN) {
            entranceParam = "5";
        } else if (entrance == DialogType.BUY_USER_SIGN_IN_TOP || entrance == DialogType.NORMAL_SIGN_IN_TOP) {
            entranceParam = "8";
        } else if (entrance == DialogType.DAILY_SIGN_IN) {
            entranceParam = "15";
        }
        StatisticsReporter.INSTANCE.reportEntrance(eventName, entranceParam);
    }

    /**
     * Top entries give "1" and daily gives "2". Auto sign-in gives "3" for a first-ever sign-in
     * and "4" otherwise. The boxed flag is only unboxed in the auto branch, and the callers here
     * pass a primitive.
     */
    private void signInStatistic(String eventName, Boolean isFirstTime) {
        String entranceParam = "-1";
        if (entrance == DialogType.NORMAL_SIGN_IN_TOP || entrance == DialogType.BUY_USER_SIGN_IN_TOP) {
            entranceParam = "1";
        } else if (entrance == DialogType.DAILY_SIGN_IN) {
            entranceParam = "2";
        } else {
            if (entrance == DialogType.AUTO_SIGN_IN) {
                if (isFirstTime) {
                    entranceParam = "3";
                } else {
                    entranceParam = "4";
                }
            }
        }
        StatisticsReporter.INSTANCE.reportEntrance(eventName, entranceParam);
    }

    @Override
    public int getLayoutResources() {
        return R.layout.boost_dialog_sign_in_award;
    }

    private TextView tvSignedInToday;

    @Override
    public void initView() {
        ivBigCoin = findViewById(R.id.boost_iv_big_coin);
        flAdContainer = findViewById(R.id.boost_fl_ad_container);

        TextView tvCoin = findViewById(R.id.boost_tv_reward_coin);
        // Shows the amount with a leading plus; for example, coin 50 displays "+50".
        tvCoin.setText("+" + coin);

        BoostSignController signController = BoostSignController.INSTANCE;
        boolean firstTime = signController.getFirstSignIn();//在没签到前获取之前的签到状态，是否是第一次签到
        // Signing in before the week view is filled is what makes today's entry appear signed.
        // Swapping this step with the next two lines would draw the old state.
        signController.signInOnce(coin, true);
        BoostSignWeekView signWeekView = findViewById(R.id.boost_sign_in_week_view);
        signWeekView.setWeekStatus(signController.getSignInDataList());

        // Closing reports both events with the first-time flag captured before the sign-in, then
        // dismisses.
        findViewById(R.id.boost_iv_close).setOnClickListener(view -> {
            coinStatist("coin_received_close");
            signInStatistic("signin_result_close", firstTime);
            dismiss();
        });

        // Forwards dismissal to the base dialog's callback only when one is set.
        setOnDismissListener(dialogInterface -> {
            if (getDismissCallback() != null) {
                getDismissCallback().invoke();
            }
        });

        tvSignedInToday = findViewById(R.id.boost_tv_signed_in_today);
        tvSignedInToday.setVisibility(View.VISIBLE);
        tvSignedInToday.startAnimation(tipShowAnimation);
        // Removing any pending runnable first keeps a single fade-out scheduled, 3 seconds after
        // the latest show.
        handler.removeCallbacks(tipDismissRunnable);
        handler.postDelayed(tipDismissRunnable, 3000);

        // Casts config 1001 from the A/B manager to AdConfig. showSignInBanner decides whether the
        // ad container is shown and filled or hidden.
        AdConfig config = (AdConfig) AbTestManager.getInstance().getConfig(1001);
        if (config.showSignInBanner) {
            flAdContainer.setVisibility(View.VISIBLE);
            BoostAdManager.INSTANCE.showBannerAd(activity, flAdContainer,adEntrance,false,false);
        } else {
            flAdContainer.setVisibility(View.GONE);
        }

        // The 100 ms delay posted on ivBigCoin lets the dialog's views get laid out first, so the
        // position read from ivBigCoin matches where it is drawn when the coin animation starts.
        ivBigCoin.postDelayed(() -> {
            if (ivBigCoin == null) {
                return;
            }
            BoostCoinAnimView animView = findViewById(R.id.boost_animation_coin);
            animView.playFrom(ProgressHelper.getViewLocation(ivBigCoin));
        }, 100);


        // Show events are reported at the end of setup, with the same first-time flag the close
        // handler uses.
        coinStatist("coin_received_show");
        signInStatistic("signin_result_show", firstTime);
    }

    /**
     * Main-looper handler, so the delayed fade-out runs on the UI thread, where the tip view may
     * be touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only starts the fade-out; the listener on tipHideAnimation then sets the tip to GONE.
     */
    private Runnable tipDismissRunnable = new Runnable() {
        @Override
        public void run() {
            tvSignedInToday.startAnimation(tipHideAnimation);
        }
    };
}
