/*
 * The main screen: a bottom navigation switches between fragments kept in a map, and each fragment
 * is added on first use and afterwards only hidden or shown, so its state survives tab changes.
 * Whether the first tab is the home fragment or the shop fragment depends on an ad-availability
 * flag read once when the activity object is built, and the same flag picks the page code sent in
 * the entrance statistic. The activity also preloads ads on create and again whenever AB config
 * arrives. It wires a gift entrance whose label and icon follow PresentGiftRepository's LiveData,
 * and it routes activity results either to the step sensor or to the current fragment.
 */
package step.counter.walkboost.android.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import abtest.AbTestManager;

import ad.sdk.AdSdkApi;

import analytics.StatisticsReporter;

import app.ads2.BoostAdManager;

import app.lifecycle.HomeNavigator;

import utils.AppContextHolder;

import java.util.HashMap;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseActivity;
import step.counter.walkboost.android.main.common.BoostBaseFragment;
import step.counter.walkboost.android.main.home.BoostMineFragment;
import step.counter.walkboost.android.main.home.BoostShopFragment;
import step.counter.walkboost.android.main.present.PresentGiftRepository;
import step.counter.walkboost.android.main.view.BoostHomeFragment;
import step.counter.walkboost.android.main.view.BoostNavigation;
import step.counter.walkboost.android.step.BoostStepFragment;
import step.counter.walkboost.android.step.sensor.StepManager;
import step.counter.walkboost.android.utils.ResourceHelper;

public class BoostMainActivity extends BoostBaseActivity implements AbTestManager.ConfigRetrievedListener {

    private int entrance = 0;
    private static final String KEY_HOME = "home";
    private static final String KEY_SHOP = "shop";
    private static final String KEY_STEP = "step";
    private static final String KEY_MINE = "mine";

    /**
     * Set only by switchFragment; after onCreate it holds the first tab's fragment.
     */
    private BoostBaseFragment mCurFragment;
    /**
     * Holds KEY_HOME or KEY_SHOP, never both, plus step and mine, so a lookup of the absent key
     * returns null, which switchFragment and the loading methods check for.
     */
    private HashMap<String, BoostBaseFragment> mFragmentMap = new HashMap<>();

    /**
     * Evaluated during field initialization, before onCreate, so a later change in ad availability
     * does not change which tabs exist.
     */
    private boolean isCommerce = BoostAdManager.INSTANCE.isAdAvailable(); //是否商业化用户


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_activity_main);

        AdSdkApi.getInstance().preloadAllAd(this,
                new Integer[] {BoostAdManager.INSTANCE.getInterstitialAdId(), BoostAdManager.INSTANCE.getPremiumBannerAdId(), BoostAdManager.INSTANCE.getBannerAdId(), BoostAdManager.INSTANCE.getRewardAdId() });

        // Registered here and removed in onDestroy, so onConfigRetrieved only reaches a live
        // activity.
        AbTestManager.getInstance().addListener(this);

        // The map must be filled before the first switch, which passes a null lastFragment because
        // nothing is shown yet.
        initFragments();
        String key = isCommerce ? KEY_HOME : KEY_SHOP;
        switchFragment(null, mFragmentMap.get(key));
        initView();

        boolean isFirstRun = getIntent() != null && getIntent().getBooleanExtra("isfirst_run", false);

        // "1" when launched with the first-run extra set to true, otherwise "2", including when
        // there is no intent.
        String firstRun = isFirstRun ? "1" : "2";
        String curPage = isCommerce ? "1" : "2"; //1 商业化主页,2 非商业化主页
        StatisticsReporter.INSTANCE.reportEntranceTab("home_show", firstRun, curPage);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AbTestManager.getInstance().removeListener(this);
    }

    private void initFragments() {
        if(isCommerce) {
            mFragmentMap.put(KEY_HOME, new BoostHomeFragment());
        } else {
            mFragmentMap.put(KEY_SHOP, new BoostShopFragment());
        }
        mFragmentMap.put(KEY_STEP, new BoostStepFragment());
        mFragmentMap.put(KEY_MINE, new BoostMineFragment());
    }

    /**
     * Selecting the home item at start keeps the navigation in step with the fragment chosen in
     * onCreate; the home item later maps to home or shop by the same flag.
     */
    private void initView() {
        ((BoostNavigation)findViewById(R.id.tab_layout)).setSelectedId(R.id.menu_item_home);

        ((BoostNavigation)findViewById(R.id.tab_layout)).setSelectListener(menuId -> {
            if (menuId == R.id.menu_item_home) {
                String key = isCommerce ? KEY_HOME : KEY_SHOP;

                switchFragment(mCurFragment, mFragmentMap.get(key));
            } else if (menuId == R.id.menu_item_report) {
                switchFragment(mCurFragment, mFragmentMap.get(KEY_STEP));
            } else if (menuId == R.id.menu_item_mine) {
                switchFragment(mCurFragment, mFragmentMap.get(KEY_MINE));
            }
        });

        TextView giftProgress = findViewById(R.id.boost_rookie_entrance_text);
        PresentGiftRepository presentGiftRepository = PresentGiftRepository.INSTANCE;
        // Progress is shown out of 100, so a value of 35 displays "35/100".
        giftProgress.setText(presentGiftRepository.getGiftProgress() + "/100");

        // A position of -1 means no gift is selected, and the icon keeps its layout default;
        // otherwise the position indexes the small-image name array.
        if (presentGiftRepository.getSelectPosition() != -1) {
            ((ImageView) findViewById(R.id.boost_gift_entrance_icon)).setImageDrawable(
                    ResourceHelper.INSTANCE.getDrawable(AppContextHolder.getContext(),
                            presentGiftRepository.getGiftSmallImageNames()[presentGiftRepository.getSelectPosition()]));
        }

        // Observed with this activity as owner, so updates arrive only while it is started and
        // stop on destroy; each update refreshes both the label and the icon.
        presentGiftRepository.getRewardLiveData().observe(this, progress -> {
            giftProgress.setText(presentGiftRepository.getGiftProgress() + "/100");
            ((ImageView) findViewById(R.id.boost_gift_entrance_icon)).setImageDrawable(
                    ResourceHelper.INSTANCE.getDrawable(AppContextHolder.getContext(),
                            presentGiftRepository.getGiftSmallImageNames()[presentGiftRepository.getSelectPosition()]));
        });

        findViewById(R.id.boost_rookie_entrance).setOnClickListener(v -> {
            // With no receiver name the present page opens; otherwise the task page opens with
            // request code 1001, whose result reaches onActivityResult.
            if (PresentGiftRepository.INSTANCE.getReceiverName().isEmpty()) {
                HomeNavigator.INSTANCE.openPresent(this, BoostHomeFragment.Companion.getPresentEntrance());
            } else {
                HomeNavigator.INSTANCE.openPresentTask(this, 1001);
            }
        });

        // The entrance is hidden when ads are unavailable right now, or when a first-gift time is
        // recorded and at least 30 days (2,592,000,000 ms) have passed since then. A time of 0
        // counts as unrecorded, which keeps the entrance visible.
        if (!BoostAdManager.INSTANCE.isAdAvailable()
                || (presentGiftRepository.getFirstGiftTime() != 0
                && System.currentTimeMillis() - presentGiftRepository.getFirstGiftTime() >= 30L * 24L * 60L * 60L * 1000L)) {
            findViewById(R.id.boost_rookie_entrance).setVisibility(View.GONE);
        } else {
            findViewById(R.id.boost_rookie_entrance).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when the target is null or already current. Otherwise it hides the previous
     * fragment and either adds the target on first use or shows it again, in a single transaction.
     */
    private void switchFragment(BoostBaseFragment lastFragment, BoostBaseFragment targetFragment) {
        if (mCurFragment != targetFragment && targetFragment != null) {
            mCurFragment = targetFragment;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (!targetFragment.isAdded()) {
                if (lastFragment != null) {
                    fragmentTransaction.hide(lastFragment);
                }

                fragmentTransaction.add(R.id.boost_main_container, targetFragment).commit();
            } else {
                if (lastFragment != null) {
                    fragmentTransaction.hide(lastFragment);
                }
                fragmentTransaction.show(targetFragment).commit();
            }
        }
    }

    public static void start(Context context, boolean isFirstRun) {
        Intent intent = new Intent(context, BoostMainActivity.class);

        // A context that is not an Activity has no task to launch into, so NEW_TASK is required
        // there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("isfirst_run", isFirstRun);

        context.startActivity(intent);
    }

    public void showLoading() {
        // Acts only when the home fragment exists, which happens only for commerce users, and the
        // activity is not finishing; otherwise the call is silently ignored.
        if(mFragmentMap.get(KEY_HOME) != null && !isFinishing()) {
            ((BoostHomeFragment)mFragmentMap.get(KEY_HOME)).showLoadingLayout();
        }
    }

    public void hideLoading() {
        if(mFragmentMap.get(KEY_HOME) != null && !isFinishing()) {
            ((BoostHomeFragment)mFragmentMap.get(KEY_HOME)).hideLoadingLayout();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1001 comes from openPresentTask above, and its result re-registers the step
        // sensor instead of being forwarded; any other code goes to the visible fragment.
        if (requestCode == 1001) {
            StepManager.getInstance().reRegisterSensor();
        } else {
            mCurFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigRetrieved() {
        // Rechecks ad availability on every config update and preloads only interstitial, reward
        // and banner, without the premium banner that onCreate also preloads.
        if (BoostAdManager.INSTANCE.isAdAvailable()) {
            AdSdkApi.getInstance().preloadAllAd(this,
                    new Integer[] {BoostAdManager.INSTANCE.getInterstitialAdId(), BoostAdManager.INSTANCE.getRewardAdId(), BoostAdManager.INSTANCE.getBannerAdId()});
        }
    }
}
