/*
 * Walks check-in, the mine tab and the withdraw dialog through the app from its launcher in coin
 * mode. Each test sets Robolectric's clock with setDay. home() then reopens the database and
 * reruns the sign controller's init through newProcess, before AppRunner starts BoostMainActivity.
 * The runner is kept in a field for the test's later clicks and waits. Coin figures are read from
 * the database through ledger() and compared with what the dialogs and tabs show. The check-in
 * amount comes from AbTestManager's config rather than a fixed number.
 */
package step.counter.walkboost.android.main.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.Calendar;

import abtest.AbTestManager;
import app.boost.BoostConManager;
import config.BoostCoinBean;
import step.counter.walkboost.android.AppRunner;
import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.BoostMainActivity;
import step.counter.walkboost.android.main.dialog.BoostCheckInDialog;
import step.counter.walkboost.android.main.dialog.BoostSignInDialog;
import step.counter.walkboost.android.main.dialog.BoostSignRecordDialog;
import step.counter.walkboost.android.main.dialog.BoostWithDrawDialog;
import step.counter.walkboost.android.main.home.BoostWebViewActivity;
import step.counter.walkboost.android.utils.ResourceHelper;
import step.counter.walkboost.common.greendao.bean.CoinBean;
import step.counter.walkboost.common.greendao.utils.DaoCoinUtils;
import step.counter.walkboost.common.greendao.utils.TestDatabase;
import utils.AppContextHolder;

/**
 * Check-in, withdraw and the mine tab, walked from the launcher in coin mode. util is instrumented
 * so that the app's clock (util.TimeUtils) is Robolectric's, which the tests set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "util")
public class SignStartTest {

    /**
     * Set by home(), so each test calls home() before using it.
     */
    private AppRunner runner;

    /** Noon of a day of December 2026; the 16th is a Wednesday. */
    private static void setDay(int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2026, Calendar.DECEMBER, dayOfMonth, 12, 0);
        // setCurrentTimeMillis moves SystemClock, which the instrumented util.TimeUtils reads as
        // the app's clock.
        SystemClock.setCurrentTimeMillis(day.getTimeInMillis());
    }

    /** A new install in coin mode from its launcher, past the privacy screen and whatever first-run screens show. */
    private Activity home() throws Exception {
        // The process reset comes before coin mode and the runner, so the launch reads a fresh
        // database and week.
        newProcess();
        AppRunner.coinMode();
        runner = new AppRunner();
        return runner.startTo(BoostMainActivity.class);
    }

    /**
     * Statics outlive a test method in this JVM: the database session and the sign-in controller's
     * init block (it builds the week in the preferences, which each test starts without) run again
     * here, as they do in a new process.
     */
    private static void newProcess() throws Exception {
        TestDatabase.reopen();
        SignProcess.restart();
    }

    private static double ledger() {
        return DaoCoinUtils.getInstance().queryTotalCoin();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int icon(Dialog dialog, int dayId) {
        ImageView icon = dialog.findViewById(dayId).findViewById(R.id.iv_icon);
        // Returns the drawable resource the icon was created from, or 0 when the icon is hidden,
        // so a day reads as signed, missed or no icon.
        return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void checkInFromTheHomeTabPaysAfterTheAdMarksTodayAndIsRefusedASecondTime() throws Exception {
        setDay(16);
        home();
        int coin = ((BoostCoinBean) AbTestManager.getInstance().getConfig(1002)).coin;
        double before = ledger();

        runner.click("main_task_sign");
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof BoostCheckInDialog);
        // Showing the offer alone pays nothing.
        assertEquals(before, ledger(), 0.0);
        offer.findViewById(R.id.boost_new_reward_btn).performClick();
        // The 3000 ms wait lets the reward ad and the payment finish.
        runner.advance(3000);

        Dialog award = ShadowDialog.getLatestDialog();
        assertTrue(award instanceof BoostSignInDialog);
        assertEquals("+" + coin, text(award.findViewById(R.id.boost_tv_reward_coin)));
        assertEquals(before + coin, ledger(), 0.0);
        // Wednesday shows signed, Tuesday shows missed and Thursday, still ahead, shows no icon.
        assertEquals(R.drawable.sign_ic_signed, icon(award, R.id.boost_sign_in_day_wed));
        assertEquals(R.drawable.sign_ic_missed, icon(award, R.id.boost_sign_in_day_tue));
        assertEquals(0, icon(award, R.id.boost_sign_in_day_thu));
        award.findViewById(R.id.boost_iv_close).performClick();
        runner.advance(1000);

        // A second click on the same day opens the record dialog instead of the offer and pays
        // nothing.
        runner.click("main_task_sign");
        Dialog record = ShadowDialog.getLatestDialog();
        assertTrue(record instanceof BoostSignRecordDialog);
        assertEquals(R.drawable.sign_ic_signed, icon(record, R.id.boost_sign_in_day_wed));
        runner.advance(3000);
        assertEquals(before + coin, ledger(), 0.0);

        // A launch later the same day offers no check-in either.
        record.dismiss();
        // Counts the offers shown so far; an unchanged count after the relaunch proves the launch
        // showed no new offer.
        long offers = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BoostCheckInDialog).count();
        runner.closeAll();
        runner.startTo(BoostMainActivity.class);
        assertEquals(offers, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BoostCheckInDialog).count());
        assertEquals(before + coin, ledger(), 0.0);
    }

    @Test
    public void theMineTabShowsTheTotalAndTodaysCoinsAndOpensBothLinks() throws Exception {
        setDay(15);
        home();
        // Orders of 300 on Tuesday and 200 on Wednesday, so the total includes both, while today's
        // figure below is only 200.
        BoostConManager.INSTANCE.saveCoinOrder(order(300));
        setDay(16);
        BoostConManager.INSTANCE.saveCoinOrder(order(200));
        double total = ledger();

        runner.click("menu_item_mine");
        runner.advance(1000);
        // Java's string form of a double, such as 500.0, is what the tab is expected to show.
        assertEquals("" + total, text(runner.view("boost_mine_coin_text")));
        assertFalse("no consent row outside the GDPR region (the default)", runner.view("boost_mine_gdpr_ly").isShown());
        // Today's coins read 200.0 followed by the "coins" string.
        assertEquals(200.0 + ResourceHelper.INSTANCE.getString("coins"), text(runner.view("boost_today_coin_num")));

        runner.click("boost_mine_user_ly");
        Activity page = runner.advance(500);
        assertTrue(page instanceof BoostWebViewActivity);
        assertEquals(AppContextHolder.getUserAgreement(), page.getIntent().getStringExtra(BoostWebViewActivity.KEY_URL));
        page.finish();
        runner.advance(500);

        runner.click("boost_mine_privacy_ly");
        page = runner.advance(500);
        assertTrue(page instanceof BoostWebViewActivity);
        assertEquals(AppContextHolder.getPrivacyPolicy(), page.getIntent().getStringExtra(BoostWebViewActivity.KEY_URL));

        // An image of the page that fails to load leaves the page shown.
        WebView web = page.findViewById(R.id.boost_url_webview);
        // The proxy reports isForMainFrame as false and returns null for every other method, so
        // the error belongs to a subresource and is passed with a null error.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame") ? false : null);
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null);
        assertTrue(web.isShown());
    }

    private static CoinBean order(int coin) {
        CoinBean bean = new CoinBean();
        bean.setCoin(coin);
        bean.setOrderDes("sign");
        return bean;
    }

    @Test
    public void theWithdrawDialogShowsTheBalanceSwitchesTabsAndAnswersNotEnough() throws Exception {
        setDay(16);
        home();
        double balance = ledger();

        runner.click("menu_item_mine");
        runner.advance(1000);
        runner.click("boost_mine_withdraw_btn");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BoostWithDrawDialog);
        runner.advance(1000);
        // The dialog shows the whole-number part of the balance.
        assertEquals("" + (int) balance, text(dialog.findViewById(R.id.boost_withdraw_coin)));

        TabLayout tabs = dialog.findViewById(R.id.boost_tab_layout);
        ViewPager2 pager = dialog.findViewById(R.id.boost_view_pager2);
        // There are five tabs; selecting tab 2 should move the pager to page 2.
        assertEquals(5, tabs.getTabCount());
        tabs.getTabAt(2).select();
        runner.advance(1000);
        assertEquals(2, pager.getCurrentItem());

        // ViewPager2's first child is its inner RecyclerView, and page 2's row holds the rv_data
        // list of amounts.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView tiers = pages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rv_data);
        // Clicking the first amount is expected to answer with the not-enough-coins text for this
        // balance.
        tiers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_withdraw).performClick();
        TextView toast = dialog.findViewById(R.id.boost_withdraw_toast);
        // Polls up to 50 times, sleeping 20 ms of real time and advancing the clock 50 ms each
        // round, so work on other threads can set the text; that is at most about 1 s real and 2.5
        // s of clock time.
        for (int i = 0; i < 50 && toast.getText().length() == 0; i++) {
            Thread.sleep(20);
            runner.advance(50);
        }
        assertEquals(ResourceHelper.INSTANCE.getString("withdraw_nocoin_text"),
                text(dialog.findViewById(R.id.boost_withdraw_toast)));
    }
}
