/*
 * Shows the user's coin totals and dollar value, legal-page links, an optional consent entry for
 * GDPR users, and a banner ad. onViewCreated stores the root in mView first, because initView and
 * initListener both read it. initView sets visibilities and fills the coin views, and initListener
 * wires the clicks and the BoostConManager result observer. Coin display goes through
 * refreshCoinStep, which keeps one DaoCoinUtils listener per view for today's coins and computes
 * the total and its dollar value; onDestroyView unregisters that listener. onHiddenChanged shows
 * or clears the banner as the fragment is shown or hidden.
 */
package step.counter.walkboost.android.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import abtest.AbTestManager;

import app.ads2.BoostAdManager;

import analytics.StatisticsReporter;

import com.applovin.sdk.AppLovinCmpError;
import com.applovin.sdk.AppLovinCmpService;
import com.applovin.sdk.AppLovinSdk;

import config.AdConfig;
import config.BoostCoinBean;

import gdpr.GdprConsentManager;

import app.boost.BoostConManager;
import app.boost.BoostVideoNumManager;

import utils.AppContextHolder;
import utils.AppLogger;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseDialog;
import step.counter.walkboost.android.main.common.BoostBaseFragment;
import step.counter.walkboost.android.main.dialog.BoostWithDrawDialog;
import step.counter.walkboost.android.main.dialog.RulesCoinDialog;
import step.counter.walkboost.android.utils.ResourceHelper;
import step.counter.walkboost.common.greendao.utils.DaoCoinUtils;

/**
 * 我的-首页
 */
public class BoostMineFragment extends BoostBaseFragment {

    /**
     * Assigned in onViewCreated before any lookup. initListener and onHiddenChanged find their
     * views through it.
     */
    private View mView;
    /**
     * Non-null only between the first refreshCoinStep of a view and onDestroyView.
     */
    private DaoCoinUtils.CoinListener coinListener;


    public BoostMineFragment() {
        // Required empty public constructor
        super(R.layout.boost_fragment_mine);
    }


    private void initListener() {


        // 收到通知时刷新金币展示
        BoostConManager.INSTANCE.getResultLiveData().observe(getViewLifecycleOwner(), result -> {
            // Observed with the view lifecycle owner, so it stops with the view. A true result
            // redraws the totals, reusing the existing coin listener instance.
            if (result)
                refreshCoinStep(mView);
        });


        //进入用户协议
        mView.findViewById(R.id.boost_mine_user_ly).setOnClickListener(view -> {
            // The page address travels under KEY_URL, and BoostWebViewActivity finishes at once if
            // that extra is empty.
            Intent intent = new Intent(getContext(), BoostWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(BoostWebViewActivity.KEY_URL, AppContextHolder.getUserAgreement());
            requireActivity().startActivity(intent);
            StatisticsReporter.INSTANCE.reportEntrance("mine_user", "");
        });

        //进入隐私政策
        mView.findViewById(R.id.boost_mine_privacy_ly).setOnClickListener(view -> {
            StatisticsReporter.INSTANCE.reportEntrance("mine_privacy", "");
            Intent intent = new Intent(getContext(), BoostWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(BoostWebViewActivity.KEY_URL, AppContextHolder.getPrivacyPolicy());
            requireActivity().startActivity(intent);
        });

        /***
         * 换算规则
         *
         */
        mView.findViewById(R.id.boost_iv_convert_tips).setOnClickListener(view -> {
            RulesCoinDialog dialog = new RulesCoinDialog(requireActivity());
            dialog.show();
        });

        /***
         * 点击提现
         *
         */
        mView.findViewById(R.id.boost_mine_withdraw_btn).setOnClickListener(view -> {
            // Reports source "2", then opens the withdraw dialog with the reward for "normal"
            // videos.
            StatisticsReporter.INSTANCE.reportEntrance("withdraw_click", "2");
            BoostWithDrawDialog dialog = new BoostWithDrawDialog(requireActivity(), BoostVideoNumManager.INSTANCE.getRewardCoin("normal"), BoostBaseDialog.DialogType.MINE_WITHDRAW);
            dialog.show();
        });


        mView.findViewById(R.id.boost_mine_version).setOnClickListener(view -> {
        });
    }


    /**
     * Runs once per view. It sets up the consent row, chooses between the coin header and the
     * spacer, fills the coin views, and requests a banner when config 1001 enables ads.
     */
    private void initView(View root) {
        AppLogger.debug("GDPR","是否是GDPR用户："+GdprConsentManager.getInstance().isGdprUser());
        // Only GDPR users see the consent row. Tapping it shows the loading view and reopens
        // AppLovin's consent flow for an existing user.
        if (GdprConsentManager.getInstance().isGdprUser()) {
            ConstraintLayout rootGdpr = root.findViewById(R.id.boost_mine_gdpr_ly);
            rootGdpr.setVisibility(View.VISIBLE);
            rootGdpr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (requireActivity() != null) {
                        root.findViewById(R.id.boost_dialog_loading).setVisibility(View.VISIBLE);

                        AppLovinSdk.getInstance(getContext()).getCmpService().showCmpForExistingUser(requireActivity(), new AppLovinCmpService.OnCompletedListener() {
                            @Override
                            public void onCompleted(@Nullable AppLovinCmpError appLovinCmpError) {
                                // Hidden on both success and error, so the loader does not stay on
                                // screen after the flow ends.
                                root.findViewById(R.id.boost_dialog_loading).setVisibility(View.GONE);
                                if (appLovinCmpError == null) {
                                    AppLogger.debug("GDPR","GDPR展示成功");
                                } else {
                                    AppLogger.debug("GDPR","error:"+appLovinCmpError.getMessage()+"--code:"+appLovinCmpError.getCode());
                                    AppLogger.debug("GDPR","errorCMP:"+appLovinCmpError.getCmpMessage()+"--codeCMP:"+appLovinCmpError.getCmpCode());
                                }
                            }
                        });
                    }
                }
            });
        } else {
            root.findViewById(R.id.boost_mine_gdpr_ly).setVisibility(View.GONE);
        }


        /**
         * 顶部展示，空间用于填充视图
         */

        if (BoostAdManager.INSTANCE.isAdAvailable()) {
            // With ads available the coin header shows and the spacer hides; without them the
            // spacer fills the top instead.
            root.findViewById(R.id.boost_mine_space).setVisibility(View.GONE);
            root.findViewById(R.id.boost_mine_coin_ly).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.boost_mine_space).setVisibility(View.VISIBLE);
            root.findViewById(R.id.boost_mine_coin_ly).setVisibility(View.GONE);
        }


        TextView boostMinePageVersion = root.findViewById(R.id.boost_mine_page_version);
        boostMinePageVersion.setText("V1.1.2");

        // Fills the coin views and registers the today-coin listener before the banner is
        // requested.
        refreshCoinStep(root);
        // The cast requires config 1001 to be an AdConfig.
        AdConfig adConfig = (AdConfig) AbTestManager.getInstance().getConfig(1001);
        if (adConfig.adEnabled) {
            BoostAdManager.INSTANCE.showBannerAd(requireActivity(), root.findViewById(R.id.boost_mine_ad_contation), 6, false, false);
        }


    }

    /**
     * The listener is built once per view and captures the root passed on the first call, so later
     * calls update that same view. Reusing one instance lets onDestroyView unregister exactly what
     * was registered; it is dropped there, so a new view gets its own.
     */
    private void refreshCoinStep(@NonNull View root) {
        if (coinListener == null) {
            coinListener = new DaoCoinUtils.CoinListener() {
                @Override
                public void todayCoinChange(double coin) {
                    TextView boostMineGoldCoin = root.findViewById(R.id.boost_today_coin_num);
                    boostMineGoldCoin.setText(coin + ResourceHelper.INSTANCE.getString("coins"));
                }
            };
        }
        // Called on every refresh, always with the same listener instance for this view.
        DaoCoinUtils.getInstance().registerListener(coinListener, true);


        Double coin;
        try {
            // get() blocks the calling thread, here the main thread, until the total is ready. Any
            // failure, including interruption, shows 0.
            coin = BoostConManager.INSTANCE.getTotalCoinAsync().get();
        } catch (Throwable e) {
            coin = 0d;
        }

        // The dollar value is coin / coinPerDollar. For example, 5000 coins at 10000 per dollar
        // shows "$" followed by formatCoin(0.5). The division is done on doubles, so a rate of 0
        // yields Infinity or NaN rather than an exception.
        BoostCoinBean config = (BoostCoinBean) AbTestManager.getInstance().getConfig(1002);

        TextView boostMineMonney = root.findViewById(R.id.boost_mine_monney);//金额按照转化比例去计算
        boostMineMonney.setText("$" + BoostConManager.INSTANCE.formatCoin(coin / config.coinPerDollar));

        TextView boostMineCoinText = root.findViewById(R.id.boost_mine_coin_text);//累计金币数量
        // Shows the Double's own text, so 5000 coins appear as 5000.0.
        boostMineCoinText.setText("" + coin);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (coinListener != null)
            DaoCoinUtils.getInstance().unregisterListener(coinListener);
        // Cleared so the next view builds a listener bound to its own root.
        coinListener = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tests isHidden() rather than the parameter. A banner is requested each time the page
        // becomes visible, and on hide the ad container is emptied and collapsed.
        if (!this.isHidden()) {
            AdConfig adConfig = (AdConfig) AbTestManager.getInstance().getConfig(1001);
            if (adConfig.adEnabled) {
                BoostAdManager.INSTANCE.showBannerAd(requireActivity(), mView.findViewById(R.id.boost_mine_ad_contation), 6, false, false);
            }
            StatisticsReporter.INSTANCE.reportEntrance("mine_show", "");
        } else {
            ((FrameLayout) mView.findViewById(R.id.boost_mine_ad_contation)).removeAllViews();
            mView.findViewById(R.id.boost_mine_ad_contation).setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must be assigned before initView and initListener, which both depend on it.
        mView = view;
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        // Counts the first show; later shows after being hidden are counted in onHiddenChanged.
        StatisticsReporter.INSTANCE.reportEntrance("mine_show", "");
    }
}
