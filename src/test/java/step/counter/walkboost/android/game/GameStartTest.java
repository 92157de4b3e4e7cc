/*
 * Plays the slot machine and the turntable from a coin-mode start, reaching them as a user would:
 * from the home screen's game icons and from the rookie gift's task page. AppRunner drives the app
 * on Robolectric's clock. spinSlot and spinTurntable wrap the games' stop listeners to record
 * where the reels or wheel stopped, hand every call on to the app's own listener, and restore it
 * afterwards. Tests compare that stop with the coins in the result dialog and in the DaoCoinUtils
 * ledger, which is polled because the coin order is saved on a pool thread. frames gives the slot
 * the stepped clock and the drawing its reels need to turn.
 */
package step.counter.walkboost.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import step.counter.walkboost.android.AppRunner;
import step.counter.walkboost.android.R;
import step.counter.walkboost.android.game.slot.widget.MachineView;
import step.counter.walkboost.android.game.slot.widget.SlotResult;
import step.counter.walkboost.android.game.slot.widget.SlotWheelView;
import step.counter.walkboost.android.game.turn.widget.RotaryTableView;
import step.counter.walkboost.android.main.BoostMainActivity;
import step.counter.walkboost.android.main.dialog.ResultCoinDialog;
import step.counter.walkboost.android.main.present.PresentActivity;
import step.counter.walkboost.android.main.present.PresentGiftRepository;
import step.counter.walkboost.android.main.present.PresentProcess;
import step.counter.walkboost.android.main.present.PresentTaskActivity;
import step.counter.walkboost.common.greendao.utils.DaoCoinUtils;
import step.counter.walkboost.common.greendao.utils.TestDatabase;

/** The games from the app's start: coin mode's home icons and the rookie gift's task page. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    private AppRunner runner;
    /**
     * Items the third reel showed between frames during the last spinSlot.
     */
    private final Set<Integer> reelItemsSeen = new HashSet<>();
    /**
     * Set by spinSlot's listener when the reels stop, and null until then.
     */
    private SlotResult slotResult;
    /**
     * Label and index of the segment from the last turntable stop; the label stays null while the
     * wheel turns.
     */
    private String landedLabel;
    private int landedSegment;
    /**
     * The wheel's latest animated angle, in degrees, taken from its rotation updates.
     */
    private float wheelAngle;

    @Test
    public void theHomeSlotTurnsItsReelsPaysTheirPrizeAndBackReturnsOk() throws Exception {
        launch();
        double before = DaoCoinUtils.getInstance().queryTotalCoin();
        runner.click("main_game_slot");
        Activity game = runner.advance(1000);
        // A newly opened game shows five free spins in its tip.
        assertTrue(AppRunner.visibleText(game).contains(tip(5)));

        SlotResult result = spinSlot();

        SlotWheelView[] reels = {(SlotWheelView) runner.view("slot_first"), (SlotWheelView) runner.view("slot_second"),
                (SlotWheelView) runner.view("slot_third")};
        // More than three distinct items seen on the third reel means it moved through items
        // before settling.
        assertTrue("the reels turned", reelItemsSeen.size() > 3);
        assertEquals(result.wheel1Index, reels[0].currentItem);
        assertEquals(result.wheel2Index, reels[1].currentItem);
        assertEquals(result.wheel3Index, reels[2].currentItem);
        // The result dialog shows the reward with a leading plus sign, for example "+500" for a
        // reward of 500.
        assertEquals("+" + result.getReward(), resultCoinText());
        assertEquals(before + result.getReward(), ledgerAfter(before), 0.0);
        // With one spin spent, the tip now counts four.
        assertTrue(AppRunner.visibleText(game).contains(tip(4)));

        backToHome(game, "iv_slot_fg_back");
    }

    @Test
    public void theHomeTurntableStopsOnTheSegmentItPaysAndBackReturnsOk() throws Exception {
        launch();
        double before = DaoCoinUtils.getInstance().queryTotalCoin();
        runner.click("main_game_turntable");
        Activity game = runner.advance(1000);
        assertTrue(AppRunner.visibleText(game).contains(tip(5)));

        int prize = spinTurntable();

        // An angle over 360 degrees means the wheel made at least one full turn.
        assertTrue("the wheel turned", wheelAngle > 360);
        // Each segment spans 45 degrees and the pointer should sit over the middle of the one
        // paid, so the angle mod 360 equals minus that centre. For segment 2 that is -(90 + 22.5)
        // = -112.5, which mod360 maps to 247.5.
        assertEquals("the pointer is over the segment paid", mod360(-(landedSegment * 45 + 22.5f)), mod360(wheelAngle), 0.01);
        // A prize of 0 shows the game's reward dialog instead of the coin result.
        if (prize > 0) {
            assertEquals("+" + prize, resultCoinText());
        } else {
            assertNotNull(gameDialog(game, "GameRewardDialog"));
        }
        assertEquals(before + prize, ledgerAfter(before), 0.0);
        assertTrue(AppRunner.visibleText(game).contains(tip(4)));

        backToHome(game, "iv_back_rotray_fg");
    }

    @Test
    public void freeSpinsCountDownToTheTipAndTheMoreChancesAdGivesOneNewRoundADay() throws Exception {
        launch();
        runner.click("main_game_turntable");
        Activity game = runner.advance(1000);
        // The five free spins count down, with the tip showing 4, 3, 2, 1 and 0 after each;
        // dialogs are closed in between so the next tap reaches the game.
        for (int left = 4; left >= 0; left--) {
            spinTurntable();
            runner.closeDialogs();
            assertTrue(AppRunner.visibleText(game).contains(tip(left)));
        }
        // With no spins left, start shows a no-more-chances notice that is gone four seconds
        // later.
        runner.click("btn_start_rotary_fg");
        assertEquals(View.VISIBLE, runner.view("tv_no_more_chances_rotary_fg").getVisibility());
        runner.advance(4000);
        assertEquals(View.GONE, runner.view("tv_no_more_chances_rotary_fg").getVisibility());

        assertEquals(View.VISIBLE, runner.view("btn_more_chances_rotary_fg").getVisibility());
        runner.click("btn_more_chances_rotary_fg");
        DialogFragment chances = gameDialog(game, "GetMoreChancesDialog");
        chances.requireView().findViewById(R.id.tv_watch).performClick();
        runner.advance(3000);
        // Closing the reward ad removes the offer dialog and restores five spins.
        assertTrue("the reward ad closes the offer", !chances.isAdded());
        assertTrue(AppRunner.visibleText(game).contains(tip(5)));
        assertEquals(View.INVISIBLE, runner.view("btn_more_chances_rotary_fg").getVisibility());

        // A second round of five spins uses up the ad's grant.
        for (int left = 4; left >= 0; left--) {
            spinTurntable();
            runner.closeDialogs();
        }
        assertTrue(AppRunner.visibleText(game).contains(tip(0)));
        assertEquals("no second offer today", View.INVISIBLE, runner.view("btn_more_chances_rotary_fg").getVisibility());
    }

    @Test
    public void theRookieGiftPageSpinAndSlotRowsOpenTheGamesAndCountTheirRounds() throws Exception {
        launch();
        // The gift flow picks the first gift, confirms it, fills the address form and submits it
        // to reach the task page.
        runner.click("boost_rookie_entrance");
        Activity top = runner.advance(1000);
        assertTrue("the gift picker: " + top, top instanceof PresentActivity);
        RecyclerView gifts = (RecyclerView) runner.view("boost_gift_list");
        gifts.getChildAt(0).findViewById(R.id.gift_item_btn).performClick();
        runner.advance(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.boost_gift_confirm_btn).performClick();
        runner.advance(500);
        Dialog address = ShadowDialog.getLatestDialog();
        ((EditText) address.findViewById(R.id.boost_gift_address_name)).setText("Ann Lee");
        ((EditText) address.findViewById(R.id.boost_gift_address_address)).setText("1 Main Street");
        ((EditText) address.findViewById(R.id.boost_gift_phone_num)).setText("2015550123");
        address.findViewById(R.id.boost_gift_address_btn).performClick();
        Activity tasks = runner.advance(1000);
        assertTrue("the task page: " + tasks, tasks instanceof PresentTaskActivity);

        View spinRow = runner.view("boost_gift_task_turntable");
        View slotRow = runner.view("boost_gift_task_slot");
        // Each task row shows rounds done out of five before any game is played.
        assertEquals("0/5", rowCount(spinRow));
        // Gift progress is sampled before each game so the test can show that a round raises it.
        int progress = PresentGiftRepository.INSTANCE.getGiftProgress();

        spinRow.findViewById(R.id.boost_item_task_btn).performClick();
        Activity game = runner.advance(1000);
        assertTrue(game instanceof BoostGameActivity);
        double before = DaoCoinUtils.getInstance().queryTotalCoin();
        int prize = spinTurntable();
        assertEquals(before + prize, ledgerAfter(before), 0.0);
        runner.closeDialogs();
        // The game's back arrow returns to the task page, whose row then counts the round.
        runner.click("iv_back_rotray_fg");
        runner.advance(3000);
        assertEquals("1/5", rowCount(spinRow));
        assertTrue("the round adds gift progress", PresentGiftRepository.INSTANCE.getGiftProgress() > progress);
        progress = PresentGiftRepository.INSTANCE.getGiftProgress();

        runner.closeDialogs();
        slotRow.findViewById(R.id.boost_item_task_btn).performClick();
        game = runner.advance(1000);
        assertTrue(game instanceof BoostGameActivity);
        before = DaoCoinUtils.getInstance().queryTotalCoin();
        SlotResult result = spinSlot();
        assertEquals(before + result.getReward(), ledgerAfter(before), 0.0);
        runner.closeDialogs();
        runner.click("iv_slot_fg_back");
        runner.advance(3000);
        assertEquals("1/5", rowCount(slotRow));
        assertTrue("the round adds gift progress", PresentGiftRepository.INSTANCE.getGiftProgress() > progress);
    }

    /** Starts coin mode from the launcher as a new install and gets past whatever the home shows first. */
    private void launch() throws Exception {
        // The database and the present process are reset first because their state is static and
        // would carry over from an earlier test.
        TestDatabase.reopen();
        PresentProcess.restart();
        // The app is switched to coin mode before the runner starts the launcher.
        AppRunner.coinMode();
        runner = new AppRunner();
        runner.startTo(BoostMainActivity.class);
    }

    private String tip(int free) {
        // The tip string takes the number of free spins as its format argument.
        return runner.app.getString(R.string.game_free_time_tip, free);
    }

    private static float mod360(float angle) {
        // Java's % keeps the sign of the dividend, so adding 360 and taking % again maps any angle
        // into 0 up to 360: -112.5 gives 247.5, and 400 gives 40.
        return ((angle % 360) + 360) % 360;
    }

    private static String rowCount(View row) {
        return ((TextView) row.findViewById(R.id.boost_item_task_num)).getText().toString();
    }

    private static DialogFragment gameDialog(Activity game, String tag) {
        // The game's dialogs live in the child fragment manager of BoostGameActivity's current
        // fragment; the result is null when no fragment with that tag is added.
        return (DialogFragment) ((BoostGameActivity) game).currentFragment.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The coins shown by the result dialog on top. */
    private static String resultCoinText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, and it must be a showing ResultCoinDialog before its
        // coin text is read.
        assertTrue("the result dialog shows", dialog instanceof ResultCoinDialog && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.boost_getmore_dialog_coin)).getText().toString();
    }

    /** The ledger's total once the coin order saved on a pool thread has landed. */
    private static double ledgerAfter(double before) throws InterruptedException {
        double total = before;
        // Up to 100 polls 20 ms apart; a total unchanged throughout comes back as before, which
        // matches a prize of 0.
        for (int i = 0; i < 100 && total == before; i++) {
            Thread.sleep(20);
            total = DaoCoinUtils.getInstance().queryTotalCoin();
        }
        return total;
    }

    /** Taps the back arrow: the game finishes with RESULT_OK, which the runner hands back to the home. */
    private void backToHome(Activity game, String back) {
        runner.closeDialogs();
        runner.click(back);
        assertTrue(game.isFinishing());
        // The back arrow must finish the game with RESULT_OK as its result code.
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        // Five simulated seconds let the home screen take the result; any dialogs it opens are
        // closed before the foreground is checked.
        runner.advance(5000);
        runner.closeDialogs();
        assertTrue(runner.advance(500) instanceof BoostMainActivity);
    }

    /** Taps start on the slot and runs until the reels stop; the result they were sent to. */
    private SlotResult spinSlot() {
        MachineView machine = (MachineView) runner.view("slot_ma_view");
        // The app's listener is kept so the wrapper can hand results on to it, and so it can be
        // put back afterwards.
        final MachineView.SpinStopListener app = machine.spinStopListener;
        slotResult = null;
        machine.spinStopListener = result -> {
            slotResult = result;
            app.onSpinStopped(result);
        };
        final SlotWheelView reel = (SlotWheelView) runner.view("slot_third");
        reelItemsSeen.clear();
        runner.click("btn_start_slot_fg");
        // Up to 100 rounds of 100 ms, 10 s of simulated time, each recording the third reel's
        // current item, until the listener reports a stop.
        for (int i = 0; i < 100 && slotResult == null; i++) {
            frames(100);
            reelItemsSeen.add(reel.currentItem);
        }
        // The app's own listener is put back before the assertion, so a reel that never stops
        // leaves no wrapper behind.
        machine.spinStopListener = app;
        assertNotNull("the reels stop", slotResult);
        return slotResult;
    }

    /** Taps start on the turntable and runs until it stops; the coins of the segment it lands on. */
    private int spinTurntable() {
        final RotaryTableView wheel = (RotaryTableView) runner.view("rotary_table_view_fg");
        final RotaryTableView.RotateListener app = wheel.rotateListener;
        landedLabel = null;
        wheel.rotateListener = new RotaryTableView.RotateListener() {
            @Override
            public void onRotationUpdate(ValueAnimator animation) {
                wheelAngle = (float) animation.getAnimatedValue();
                app.onRotationUpdate(animation);
            }

            @Override
            public void onRotateEnd(int animationEndIndex, String label) {
                landedLabel = label;
                landedSegment = animationEndIndex;
                app.onRotateEnd(animationEndIndex, label);
            }

            @Override
            public void onStartRequested() {
                app.onStartRequested();
            }
        };
        runner.click("btn_start_rotary_fg");
        // Up to ten half-second steps, 5 s of simulated time, for the wheel to stop.
        for (int i = 0; i < 10 && landedLabel == null; i++) runner.advance(500);
        wheel.rotateListener = app;
        assertNotNull("the wheel stops", landedLabel);
        // The label is the segment's coin prize, so it parses to the coins paid.
        return Integer.parseInt(landedLabel);
    }

    /**
     * Runs the main looper for millis of simulated time a few messages at a time, the clock moving
     * between them and the window drawn now and then, as on a phone: the slot's scroller steps by
     * reposting at once, and its reels take their item size when drawn.
     */
    private void frames(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        View window = runner.foreground().getWindow().getDecorView();
        // The bitmap is the window's size, but at least 1 px each way, so createBitmap never gets
        // a zero size before layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1),
                Bitmap.Config.ARGB_8888));
        // The clock moves in 4 ms steps. For 100 ms that is 25 steps, with the window drawn only
        // at t = 0 because t % 100 == 0 there.
        for (long t = 0; t < millis; t += 4) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(4));
            // At most 20 due tasks run per step, so a task that reposts itself at once cannot hold
            // the loop; a task runs only when its time is at or before the advanced uptime clock.
            for (int i = 0; i < 20 && main.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
                main.runOneTask();
            }
            if (t % 100 == 0) window.draw(canvas);
        }
        runner.follow();
    }
}
