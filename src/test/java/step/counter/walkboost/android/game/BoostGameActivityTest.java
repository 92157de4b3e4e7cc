/*
 * Tests BoostGameActivity's two games on their own, each opened by an intent carrying KEY_GAME,
 * against a reopened test database and the app's shared preferences. The spin tests watch or wrap
 * the game's own listener, run the main looper ahead, and then poll the coin total that
 * BoostConManager saves on a pool thread. The free-spin tests write the count and last-play-time
 * keys through SpHelper to put a game into a given day's state. They then read the counts and
 * button visibility the screen reports.
 */
package step.counter.walkboost.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.boost.BoostConManager;
import step.counter.walkboost.android.R;
import step.counter.walkboost.android.game.slot.BoostSlotEngineViewModel;
import step.counter.walkboost.android.game.turn.widget.RotaryTableView;
import step.counter.walkboost.common.greendao.utils.TestDatabase;
import util.SpHelper;

@RunWith(RobolectricTestRunner.class)
public class BoostGameActivityTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void openDatabase() throws Exception {
        // Each test gets a fresh database, so coin totals from one test do not carry into the
        // next.
        TestDatabase.reopen();
    }

    private BoostGameActivity open(int game) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoostGameActivity.class)
                .putExtra(BoostGameActivity.KEY_GAME, game);
        return Robolectric.buildActivity(BoostGameActivity.class, intent).setup().get();
    }

    /** The coin order is saved on a pool thread: the total once it moves from before. */
    private double totalCoinAfterSave(double before) throws Exception {
        // Up to 100 polls 20 ms apart, about 2 s. The loop stops at the first total that differs
        // from before; if none does, it returns before, which matches only a prize of 0.
        double total = before;
        for (int i = 0; i < 100 && total == before; i++) {
            Thread.sleep(20);
            total = BoostConManager.INSTANCE.getTotalCoinAsync().get();
        }
        return total;
    }

    @Test
    public void aTurntableSpinPaysTheSegmentItStopsOn() throws Exception {
        BoostGameActivity activity = open(BoostGameActivity.GAME_TURNTABLE);
        double before = BoostConManager.INSTANCE.getTotalCoinAsync().get();
        RotaryTableView wheel = activity.findViewById(R.id.rotary_table_view_fg);
        final RotaryTableView.RotateListener game = wheel.rotateListener;
        final String[] landed = new String[1];
        // The replacement listener passes every call on to the game's own listener and only
        // records the label of the segment it stopped on.
        wheel.rotateListener = new RotaryTableView.RotateListener() {
            @Override
            public void onRotationUpdate(ValueAnimator animation) {
                game.onRotationUpdate(animation);
            }

            @Override
            public void onRotateEnd(int animationEndIndex, String label) {
                landed[0] = label;
                game.onRotateEnd(animationEndIndex, label);
            }

            @Override
            public void onStartRequested() {
                game.onStartRequested();
            }
        };

        activity.findViewById(R.id.btn_start_rotary_fg).performClick();
        // Ten simulated seconds let the spin animation run to its end.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        // The segment label is its coin prize written as a number, so parsing it gives the amount
        // the total should grow by.
        int prize = Integer.parseInt(landed[0]);
        assertEquals(before + prize, totalCoinAfterSave(before), 0.0);
        // One free spin has been used: the saved count is the round size less one, and the default
        // of -1 makes a missing key fail.
        assertEquals(BaseBoostGameViewModel.getAbRoundNum() - 1, SpHelper.getInt("boost_int_turntable_free_count", -1));
    }

    @Test
    public void aSlotSpinPaysItsWeightedReward() throws Exception {
        BoostGameActivity activity = open(BoostGameActivity.GAME_SLOT);
        double before = BoostConManager.INSTANCE.getTotalCoinAsync().get();

        // Undrawn here (no native graphics), the wheels have no item height, so the reels stop at
        // once and report the result they were given.
        activity.findViewById(R.id.btn_start_slot_fg).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        double after = totalCoinAfterSave(before);
        int paid = (int) (after - before);
        // The payout must be one of the slot's listed reward values.
        assertTrue("paid " + paid, paid == 10000 || paid == 8888 || paid == 5000 || paid == 1000 || paid == 500 || paid == 100);
        assertEquals(BaseBoostGameViewModel.getAbRoundNum() - 1, SpHelper.getInt("boost_int_slot_free_count", -1));
    }

    @Test
    public void freeSpinsRefillOnANewDayOnly() {
        int roundNum = BaseBoostGameViewModel.getAbRoundNum();
        // Zero spins left and a last play of now: on the same day there is no refill.
        SpHelper.putInt("boost_int_slot_free_count", 0);
        SpHelper.putLong("boost_long_last_slot_time", System.currentTimeMillis());
        assertEquals(0, new BoostSlotEngineViewModel().getTodayFreeCount());

        // Moving the last play back one day makes today a new day, so the count reads as a full
        // round.
        SpHelper.putLong("boost_long_last_slot_time", System.currentTimeMillis() - DAY);
        assertEquals(roundNum, new BoostSlotEngineViewModel().getTodayFreeCount());
    }

    @Test
    public void theMoreChancesAdGrantsANewRoundOnceADay() {
        int roundNum = BaseBoostGameViewModel.getAbRoundNum();
        // With no free spins left and a play today, the screen offers the more-chances button.
        SpHelper.putInt("boost_int_turntable_free_count", 0);
        SpHelper.putLong("boost_long_last_turntable_time", System.currentTimeMillis());
        BoostGameActivity activity = open(BoostGameActivity.GAME_TURNTABLE);
        View moreChances = activity.findViewById(R.id.btn_more_chances_rotary_fg);
        assertEquals(View.VISIBLE, moreChances.getVisibility());

        moreChances.performClick();
        ShadowLooper.idleMainLooper();
        // The offer is a DialogFragment in the child fragment manager of the activity's first
        // fragment, found by its tag.
        View watch = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .getFragments().get(0).getChildFragmentManager().findFragmentByTag("GetMoreChancesDialog"))
                .requireView().findViewById(R.id.tv_watch);
        watch.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // Watching the ad restores a full round and hides the offer.
        assertEquals(roundNum, SpHelper.getInt("boost_int_turntable_free_count", -1));
        assertEquals(View.INVISIBLE, moreChances.getVisibility());

        // Spent again the same day, no second offer.
        SpHelper.putInt("boost_int_turntable_free_count", 0);
        // A fresh screen on the same day, with the count spent again, shows no offer, so the grant
        // comes once a day.
        View again = open(BoostGameActivity.GAME_TURNTABLE).findViewById(R.id.btn_more_chances_rotary_fg);
        assertEquals(View.INVISIBLE, again.getVisibility());
    }

    @Test
    public void theMoreChancesOfferStillGrantsAfterTheScreenIsRecreated() {
        SpHelper.putInt("boost_int_turntable_free_count", 0);
        SpHelper.putLong("boost_long_last_turntable_time", System.currentTimeMillis());
        // The intent carries no KEY_GAME; the test then uses the turntable's views on the screen
        // it opens.
        ActivityController<BoostGameActivity> controller = Robolectric.buildActivity(BoostGameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BoostGameActivity.class)).setup();
        controller.get().findViewById(R.id.btn_more_chances_rotary_fg).performClick();
        ShadowLooper.idleMainLooper();

        // The phone turns with the offer open, then the ad is watched.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // After recreate the fragments are new objects, so the game fragment and its dialog are
        // looked up again from the new activity.
        Fragment game = controller.get().getSupportFragmentManager().getFragments().get(0);
        ((DialogFragment) game.getChildFragmentManager().findFragmentByTag("GetMoreChancesDialog"))
                .requireView().findViewById(R.id.tv_watch).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(BaseBoostGameViewModel.getAbRoundNum(), SpHelper.getInt("boost_int_turntable_free_count", -1));
        // The button is read from the recreated game fragment's view, not from the view found
        // before the turn.
        assertEquals(View.INVISIBLE, game.requireView().findViewById(R.id.btn_more_chances_rotary_fg).getVisibility());
    }
}
