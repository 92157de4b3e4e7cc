/*
 * Checks that the generated binding for the splash layout exposes its included privacy layout as a
 * nested binding and the splash container as a plain view. Both must be the same objects that
 * findViewById returns from the root. The layout is inflated with a bare FragmentActivity's
 * inflater, and the main looper is run until the binding has nothing pending.
 */
package step.counter.walkboost.android.databinding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import step.counter.walkboost.android.R;

@RunWith(RobolectricTestRunner.class)
public class BoostSplashActivityLayoutBindingTest {

    @Test
    public void bindsTheIncludedPrivacyLayoutAsANestedBinding() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        BoostSplashActivityLayoutBinding binding =
                BoostSplashActivityLayoutBinding.inflate(activity.getLayoutInflater());

        View root = binding.getRoot();
        assertSame(root.findViewById(R.id.boost_privacy_layout), binding.boostPrivacyLayout.getRoot());
        assertSame(root.findViewById(R.id.boost_splash_layout), binding.boostSplashLayout);
        // The included binding rebinds through the splash binding on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.hasPendingBindings());
    }
}
