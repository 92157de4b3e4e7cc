package step.counter.walkboost.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static step.counter.walkboost.android.AppRunner.click;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import abtest.AbTestManager;
import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import adbean.AdInfoBean;
import app.ads2.BoostAdManager;
import config.BoostCoinBean;
import params.AdSdkParams;
import step.counter.walkboost.android.AppRunner;
import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.dialog.BoostCheckInDialog;
import step.counter.walkboost.android.main.dialog.BoostRewardDialog;
import step.counter.walkboost.android.main.dialog.BoostWithDrawDialog;
import step.counter.walkboost.android.main.dialog.ResultCoinDialog;
import step.counter.walkboost.android.main.dialog.StepExpandAgainRewardDialog;
import step.counter.walkboost.android.main.drink.DrinkTaskActivity;
import step.counter.walkboost.android.main.home.BoostMineFragment;
import step.counter.walkboost.android.main.present.PresentActivity;
import step.counter.walkboost.android.step.BoostStepFragment;
import step.counter.walkboost.android.utils.ResourceHelper;
import step.counter.walkboost.common.greendao.utils.DaoCoinUtils;
import util.SpHelper;

/**
 * The home tab in coin mode, from the launcher: the new-user chain, the step-coin claim, the tasks and the bubbles.
 * The methods share one JVM, and the step manager (a singleton) listens to the step counter of the first app
 * that builds it, so the claim, the one method that walks, runs first; the video count's LiveData (another
 * singleton) keeps the videos an earlier method watched, so the task rows run before the bubbles.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeStartTest {
    private AppRunner runner;

    /** A first run in coin mode: agrees to the privacy terms and waits for the main screen. */
    private Activity firstRun() {
        AppRunner.coinMode();
        runner = new AppRunner();
        runner.start();
        runner.agreeToTerms();
        return runner.advance(12000);
    }

    /**
     * A later run in coin mode: the new-user chain was seen on an earlier run. The home tab asks for the
     * step permission, which is allowed, and today's check-in offer is closed. The methods of this class
     * share one JVM, whose ledger carries over: base is its total at the start.
     */
    private Activity laterRun() {
        AppRunner.coinMode();
        runner = new AppRunner();
        SpHelper.putBoolean("boost_user_firstrun", false);
        SpHelper.putBoolean("boost_show_newreward", false);
        SpHelper.putBoolean("boost_show_rookiegift", false);
        SpHelper.putBoolean("boost_need_show_withdraw", false);
        runner.start();
        Activity main = runner.advance(12000);
        assertTrue(runner.view("no_permission_container").isShown());
        runner.answerPermission(true);
        click(ShadowDialog.getLatestDialog(), "boost_new_reward_close");
        runner.advance(2000);
        assertFalse(runner.view("no_permission_container").isShown());
        base = DaoCoinUtils.getInstance().queryTotalCoin();
        return main;
    }

    private double base;

    /** The coins paid since the start, once the orders saved in the background have landed. */
    private int paid(int expected) {
        runner.until(() -> DaoCoinUtils.getInstance().queryTotalCoin() == base + expected);
        return (int) (DaoCoinUtils.getInstance().queryTotalCoin() - base);
    }

    private String text(String idName) {
        return ((TextView) runner.view(idName)).getText().toString();
    }

    @Test
    public void firstRunShowsTheNewUserChainInTurn() {
        Activity main = firstRun();
        assertEquals(BoostMainActivity.class, main.getClass());
        Dialog envelope = ShadowDialog.getLatestDialog();
        assertTrue(envelope instanceof BoostRewardDialog && envelope.isShowing());
        int coin = ((BoostCoinBean) AbTestManager.getInstance().getConfig(1002)).coin;
        assertEquals(String.valueOf(coin), AppRunner.text(envelope, "boost_new_reward_coin_text"));

        // Closed: an interstitial, then the rookie gift opens for its result.
        click(envelope, "boost_new_reward_close");
        assertEquals(PresentActivity.class, runner.advance(3000).getClass());
        assertEquals(1, SpHelper.getInt("boost_innerad_show_num", 0));
        // Its back button returns RESULT_OK to the home tab.
        runner.click("boost_gift_back");
        runner.advance(1000);

        // The auto check-in follows, then the auto withdraw: the last interstitial was under a minute ago,
        // so no other shows between.
        Dialog checkIn = ShadowDialog.getLatestDialog();
        assertTrue(checkIn instanceof BoostCheckInDialog && checkIn.isShowing());
        click(checkIn, "boost_new_reward_close");
        runner.advance(1000);
        Dialog withdraw = ShadowDialog.getLatestDialog();
        assertTrue(withdraw instanceof BoostWithDrawDialog && withdraw.isShowing());
        assertEquals(1, SpHelper.getInt("boost_innerad_show_num", 0));

        // Closed: the step permission is asked.
        ShadowActivity.PermissionsRequest before = shadowOf(main).getLastRequestedPermission();
        click(withdraw, "boost_withdraw_close");
        runner.advance(1000);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertNotSame(before, asked);
        assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, asked.requestedPermissions[0]);
    }

    @Test
    public void claimPaysTheDailyGiftOnceThenTheCountedStepsThroughTheRewardAd() {
        Activity main = laterRun();
        assertEquals("Daily gift", text("tv_main_step_getcoin"));
        int gift = Integer.parseInt(text("tv_main_step_getcoin_num"));
        runner.click("main_step_getcoin");
        runner.advance(3000);
        assertEquals(gift, paid(gift));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof ResultCoinDialog && result.isShowing());
        assertEquals("+" + gift, AppRunner.text(result, "boost_getmore_dialog_coin"));
        click(result, "boost_getmore_coin_close");
        runner.advance(1000);
        assertEquals(String.valueOf((int) base + gift), text("home_top_coin"));
        // Claimed: another tap today pays nothing.
        runner.click("main_step_getcoin");
        runner.advance(3000);
        assertSame(result, ShadowDialog.getLatestDialog());
        assertEquals(gift, paid(gift));

        // With steps counted the tab shows them: 1000 steps at 100 a coin are 10 coins, offered expanded.
        runner.walk(1000);
        assertEquals("1000", text("main_step_num"));
        assertEquals("10", text("main_step_coin_num"));
        int expanded = Integer.parseInt(text("tv_main_step_getcoin_num"));
        assertEquals("x" + expanded / 10, text("main_step_getcoin_badge"));
        runner.click("main_step_getcoin");
        runner.advance(3000);
        assertEquals(gift + expanded + 10, paid(gift + expanded + 10));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof StepExpandAgainRewardDialog && again.isShowing());
        assertEquals(String.valueOf(expanded), AppRunner.text(again, "boost_tv_origin_reward"));

        // Expanded again: the offer stays up while its ad plays and pays the amount its button shows on the reward.
        int more = Integer.parseInt(AppRunner.text(again, "boost_tv_coin"));
        boolean[] upWhileShown = new boolean[1];
        AdSdkParams watch = new AdSdkParams(main, new AdListener2() {
            @Override
            public void onAdShow(AdInfoBean ad) {
                upWhileShown[0] = again.isShowing();
            }
        });
        watch.setModuleId(BoostAdManager.INSTANCE.getRewardAdId());
        AdSdkApi.getInstance().loadAd(watch);
        click(again, "boost_cl_get_coins");
        runner.advance(3000);
        assertTrue(upWhileShown[0]);
        assertEquals(gift + expanded + 10 + more, paid(gift + expanded + 10 + more));
        click(ShadowDialog.getLatestDialog(), "boost_tv_cancel");

        // Steps walked after the claim are paid plainly, and the result dialog shows them.
        runner.walk(500);
        assertEquals(ResourceHelper.INSTANCE.getString("get_coins"), text("tv_main_step_getcoin"));
        runner.click("main_step_getcoin");
        runner.advance(3000);
        assertEquals(gift + expanded + 15 + more, paid(gift + expanded + 15 + more));
        result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof ResultCoinDialog && result.isShowing());
        assertEquals("+5", AppRunner.text(result, "boost_getmore_dialog_coin"));
        click(result, "boost_getmore_coin_close");
        runner.advance(1000);
        assertEquals(String.valueOf((int) base + gift + expanded + 15 + more), text("home_top_coin"));
    }

    @Test
    public void theTabsSwitchToReportAndMineAndBack() {
        laterRun();
        runner.click("menu_item_report");
        runner.advance(1000);
        assertFalse(runner.view("home_top_coin").isShown());
        assertTrue(fragment(BoostStepFragment.class).isVisible());
        runner.click("menu_item_mine");
        runner.advance(1000);
        assertTrue(fragment(BoostMineFragment.class).isVisible());
        assertFalse(fragment(BoostStepFragment.class).isVisible());
        runner.click("menu_item_home");
        runner.advance(1000);
        assertTrue(runner.view("home_top_coin").isShown());
        assertFalse(fragment(BoostMineFragment.class).isVisible());
    }

    private Fragment fragment(Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) runner.foreground()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void eachTaskRowShowsItsCountAndActs() {
        Activity main = laterRun();
        assertEquals("0/1 0/2 0/9 0/10",
                count("main_task_sign") + " " + count("main_task_invite") + " " + count("main_task_water") + " " + count("main_task_watchad"));

        runner.click("main_task_sign");
        Dialog checkIn = ShadowDialog.getLatestDialog();
        assertTrue(checkIn instanceof BoostCheckInDialog && checkIn.isShowing());
        click(checkIn, "boost_new_reward_close");
        runner.advance(2000);

        runner.click("main_task_water");
        assertEquals(DrinkTaskActivity.class, runner.foreground().getClass());
        runner.foreground().finish();
        runner.advance(1000);

        // Invite: the share chooser opens; coming back counts the invite and offers its coins for a reward ad.
        int inviteCoin = ((BoostCoinBean) AbTestManager.getInstance().getConfig(1002)).inviteCoin;
        runner.view("main_task_invite").performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        runner.backgroundAndBack(2000);
        runner.advance(1000);
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue(invite instanceof BoostRewardDialog && invite.isShowing());
        assertEquals(String.valueOf(inviteCoin), AppRunner.text(invite, "boost_new_reward_coin_text"));
        click(invite, "boost_new_reward_btn");
        runner.advance(3000);
        assertEquals(inviteCoin, paid(inviteCoin));
        assertEquals("1/2", count("main_task_invite"));
        click(ShadowDialog.getLatestDialog(), "boost_getmore_coin_close");

        // Watch: a reward ad pays the next video coins and counts one video.
        runner.click("main_task_watchad");
        runner.advance(3000);
        int coin = Integer.parseInt(AppRunner.text(ShadowDialog.getLatestDialog(), "boost_getmore_dialog_coin").substring(1));
        assertTrue(coin > 0);
        assertEquals(inviteCoin + coin, paid(inviteCoin + coin));
        assertEquals("1/10", count("main_task_watchad"));
    }

    private String count(String row) {
        return ((TextView) runner.view(row).findViewById(R.id.boost_item_task_num)).getText().toString();
    }

    @Test
    public void floatBubblePaysCoolsDownForThreeMinutesAndComesBack() {
        laterRun();
        View bubble = runner.view("main_float1");
        TextView desc = bubble.findViewById(R.id.boost_tv_bonus_desc);
        String coins = desc.getText().toString();
        int coin = Integer.parseInt(coins);

        bubble.performClick();
        runner.advance(3000);
        assertEquals(coin, paid(coin));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("+" + coin, AppRunner.text(result, "boost_getmore_dialog_coin"));
        click(result, "boost_getmore_coin_close");

        // Cooling: the bubble counts down and a tap pays nothing; the other bubbles are not cooling.
        runner.advance(1000);
        assertTrue(desc.getText().toString().matches("0[12]:\\d\\d"));
        assertEquals(coins, ((TextView) runner.view("main_float2").findViewById(R.id.boost_tv_bonus_desc)).getText().toString());
        bubble.performClick();
        runner.advance(3000);
        assertSame(result, ShadowDialog.getLatestDialog());

        runner.advance(180_000);
        assertEquals(coins, desc.getText().toString());
        bubble.performClick();
        runner.advance(3000);
        assertNotSame(result, ShadowDialog.getLatestDialog());
        assertEquals(coin * 2, paid(coin * 2));
    }
}

