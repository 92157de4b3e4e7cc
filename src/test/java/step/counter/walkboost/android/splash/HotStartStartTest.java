package step.counter.walkboost.android.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static step.counter.walkboost.android.AppRunner.click;
import static step.counter.walkboost.android.AppRunner.text;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

import java.util.Calendar;

import billing.Vip;
import step.counter.walkboost.android.AppRunner;
import step.counter.walkboost.android.main.BoostMainActivity;
import step.counter.walkboost.android.main.dialog.ResultCoinDialog;
import step.counter.walkboost.android.main.dialog.RewardDoubleCoinDialog;
import step.counter.walkboost.common.greendao.utils.DaoCoinUtils;

/**
 * The double-coin offer of a hot start, from the launcher in coin mode. The hot start and the dialogs are
 * instrumented so that their clock is Robolectric's, which the test moves on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"step.counter.walkboost.android.splash", "step.counter.walkboost.android.main.dialog"})
public class HotStartStartTest {
    private AppRunner runner;
    private Activity main;

    /**
     * Away for a moment, minutes after now, and back until the main screen shows again with or without the offer;
     * whether the hot-start splash showed on the way. The user meets the offer at once: Robolectric runs the bar's
     * endless slide only twice.
     */
    private boolean returnAfter(int minutes) {
        SystemClock.setCurrentTimeMillis(ShadowSystem.currentTimeMillis() + minutes * 60_000L);
        int from = runner.started.size();
        runner.backgroundAndBack(2000);
        runner.until(() -> runner.foreground() == main && offer() != null);
        assertSame(main, runner.foreground());
        return runner.started.subList(from, runner.started.size()).contains(BoostHotStartActivity.class.getName());
    }

    /** The double-coin offer that shows, or null. */
    private static Dialog offer() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof RewardDoubleCoinDialog && latest.isShowing() ? latest : null;
    }

    @Test
    public void aVipBackFromTheBackgroundIsOfferedDoubleCoinsOncePerInterval() {
        // Frames run as the clock moves on, not all at once on each idle, so the user meets the bar sliding.
        ShadowChoreographer.setPaused(true);
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        SystemClock.setCurrentTimeMillis(noon.getTimeInMillis());
        AppRunner.coinMode();
        runner = new AppRunner();
        main = runner.startTo(BoostMainActivity.class);

        // Not VIP (the billing stand-in's answer): the splash, and no offer.
        assertTrue(returnAfter(0));
        assertNull(offer());

        // VIP, past the two minutes in which a return skips the splash: the offer of 1000 over the main screen.
        Vip.set(true);
        assertTrue(returnAfter(3));
        Dialog offer = offer();
        assertEquals("1000", text(offer, "boost_coin_double_reward_coin_text"));

        // Closed: nothing paid; back again within the interval (30 minutes): nothing offered.
        double total = DaoCoinUtils.getInstance().queryTotalCoin();
        click(offer, "boost_coin_double_reward_close");
        assertFalse(offer.isShowing());
        returnAfter(3);
        assertNull(offer());
        assertEquals(total, DaoCoinUtils.getInstance().queryTotalCoin(), 0);

        // After the interval: the button stops the bar, the reward ad runs and pays 1000 times the multiple shown.
        assertTrue(returnAfter(31));
        offer = offer();
        click(offer, "boost_coin_double_reward_btn");
        runner.advance(5000);
        int multiple = Integer.parseInt(text(offer, "boost_coin_double_reward_coint_btn_text").substring(1));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof ResultCoinDialog && result.isShowing());
        assertFalse(offer.isShowing());
        assertEquals("+" + 1000 * multiple, text(result, "boost_getmore_dialog_coin"));
        assertTrue(runner.until(() -> DaoCoinUtils.getInstance().queryTotalCoin() == total + 1000 * multiple));
    }
}
