/*
 * Hosts a single game screen chosen by an int extra. The turntable and slot codes, plain or gift,
 * each pick a fragment and pass the same code on to it. Any other code finishes the activity at
 * once. Back presses go to the hosted fragment instead of closing the screen.
 */
package step.counter.walkboost.android.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ads2.BoostAdManager;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.game.slot.SlotEngineFragment;
import step.counter.walkboost.android.game.turn.RotaryTableFragment;
import step.counter.walkboost.android.main.common.BoostBaseActivity;

public class BoostGameActivity extends BoostBaseActivity {

    public static final String KEY_GAME = "key_game";

    public static final int GAME_TURNTABLE = 0;
    public static final int GAME_SLOT = 1;
    public static final int GAME_GIFT_TURNTABLE = 2;
    public static final int GAME_GIFT_SLOT = 3;

    public Fragment currentFragment = null;

    /**
     * Started for a result, so the caller gets whatever the game sets back under requestCode.
     */
    public static void start(Activity activity, int game, int requestCode) {

        final Intent intent = new Intent(activity, BoostGameActivity.class);
        intent.putExtra(KEY_GAME, game);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.boost_activity_game);

        // Clears the ad-showing flag each time the game screen is created.
        BoostAdManager.INSTANCE.setAdShowing(false);

        // A missing extra falls back to the plain turntable. The same default is reused when the
        // code is passed to the fragment.
        switch (getIntent().getIntExtra(KEY_GAME, GAME_TURNTABLE)) {

            case GAME_TURNTABLE:
            case GAME_GIFT_TURNTABLE:
                currentFragment = RotaryTableFragment.newInstance(getIntent().getIntExtra(KEY_GAME, GAME_TURNTABLE));
                break;
            case GAME_SLOT:
            case GAME_GIFT_SLOT:
                currentFragment = SlotEngineFragment.newInstance(getIntent().getIntExtra(KEY_GAME, GAME_TURNTABLE));
                break;
            default:
                currentFragment = null;
                break;
        }

        if (currentFragment == null) {

            finish();
            return;
        }

        // commitAllowingStateLoss lets the add go through even if the state has already been
        // saved, where a plain commit would throw.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_root_game_act, currentFragment, null)
                .commitAllowingStateLoss();

    }

    /**
     * super is not called, so the fragment's own handler alone decides whether and how the screen
     * closes.
     */
    @Override
    public void onBackPressed() {

        if (currentFragment instanceof RotaryTableFragment) {
            ((RotaryTableFragment) currentFragment).onBackPressed();
        }

        if (currentFragment instanceof SlotEngineFragment) {
            ((SlotEngineFragment) currentFragment).onBackPressed();
        }
    }
}
