/*
 * Checks that GameAnimateButton, registered as a lifecycle observer, alternates between its
 * pressed and released groups while the activity is started, and rests on the released group once
 * stopped. The test builds the button with a text attribute and confirms that both labels carry
 * it. It then advances the Robolectric main looper in fixed steps and reads the two groups'
 * visibility after each step.
 */
package step.counter.walkboost.android.game.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import step.counter.walkboost.android.R;

@RunWith(RobolectricTestRunner.class)
public class GameAnimateButtonTest {

    @Test
    public void flipsBetweenPressedAndReleasedWhileStarted() {
        ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        GameAnimateButton button = new GameAnimateButton(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.text, "Spin").build());
        activity.setContentView(button);
        // The button is registered before controller.start() so that the start and stop events
        // reach it.
        activity.getLifecycle().addObserver(button);
        View pressed = button.findViewById(R.id.group_pressed);
        View released = button.findViewById(R.id.group_released);
        assertEquals("Spin", ((TextView) button.findViewById(R.id.tv_pressed)).getText().toString());
        assertEquals("Spin", ((TextView) button.findViewById(R.id.tv_released)).getText().toString());

        controller.start();
        // At 300 ms the pressed group shows, and each further 250 ms flips it: released at 550 ms,
        // then pressed again at 800 ms.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, pressed.getVisibility());
        assertEquals(View.GONE, released.getVisibility());
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, pressed.getVisibility());
        assertEquals(View.VISIBLE, released.getVisibility());
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, pressed.getVisibility());

        // Stopped, it rests on the released look.
        controller.stop();
        // If the 250 ms flips were still running, 1800 ms would show pressed again, so released
        // here shows that stopping ended the alternation.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, pressed.getVisibility());
        assertEquals(View.VISIBLE, released.getVisibility());
    }
}
