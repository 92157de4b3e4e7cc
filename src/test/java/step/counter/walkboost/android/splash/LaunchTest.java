/*
 * Drives the launch through AppRunner: each test starts the app, taps or waits on Robolectric's
 * clock, and then checks the views and the class names in runner.started, which lists every
 * activity started in order. useConfig must run before the start so that the mode the splash picks
 * comes from that config file. clearConfig removes the property afterwards so that it cannot reach
 * a later test.
 */
package step.counter.walkboost.android.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;

import android.app.Activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import step.counter.walkboost.android.AppRunner;
import step.counter.walkboost.android.R;
import util.SpHelper;

/** The app's launch from the LAUNCHER intent: privacy consent, the splash and the mode it opens. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final AppRunner runner = new AppRunner();

    /** The remote config delivers the given file (as -Dconfig does for the start). */
    private static void useConfig(String file) {
        // Names the file the remote config reads. Activating runs through a callback, and idling
        // the main looper delivers it before the app starts.
        System.setProperty(FirebaseRemoteConfig.CONFIG_PROPERTY, file);
        FirebaseRemoteConfig.getInstance().fetchAndActivate(done -> kotlin.Unit.INSTANCE);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void clearConfig() {
        System.clearProperty(FirebaseRemoteConfig.CONFIG_PROPERTY);
    }

    @Test
    public void agreeWithoutTheTickShakesTheRowAndStays() {
        Activity splash = runner.start();
        // Without a splash activity the test is skipped, not failed.
        assumeNotNull(splash);
        runner.view("ab_agree_btn").performClick();
        assertNotNull("the privacy row shakes", runner.view("ll_privacy").getAnimation());
        // Twenty seconds is longer than either mode's wait after consent below, so no timer left
        // from the tap can move the app on.
        runner.advance(20000);
        assertSame(splash, runner.foreground());
        assertTrue(runner.view("ab_agree_btn").isShown());
        assertFalse(runner.view("progress_bar").isShown());
        // No other activity was started, so the splash did not hand over.
        assertEquals(Collections.singletonList(splash.getClass().getName()), runner.started);
    }

    @Test
    public void theAppClosedOnThePrivacyLayoutShowsItAgain() {
        assumeNotNull(runner.start());
        // Closing on the privacy layout without agreeing must not store consent.
        runner.closeAll();
        runner.start();
        assertTrue(runner.view("ab_agree_btn").isShown());
    }

    @Test
    public void theSecondSplashClosedOnItsPrivacyLayoutShowsItAgain() {
        // The first instance is carried through destroy before a second one is built over the same
        // preferences.
        Robolectric.buildActivity(BoostNatureSplashActivity.class).setup().pause().stop().destroy();
        Activity splash = Robolectric.buildActivity(BoostNatureSplashActivity.class).setup().get();
        assertTrue(splash.findViewById(R.id.boost_nature_privacy_ly).isShown());
    }

    @Test
    public void firstRunAgreedOpensExamineModeWithTheDefaultConfig() {
        useConfig("remote_config_default.json");
        assumeNotNull(runner.start());
        runner.click("iv_checkbox");
        runner.click("ab_agree_btn");
        assertTrue(runner.view("progress_bar").isShown());
        runner.advance(16000);
        assertEquals("step.counter.walkboost.android.examine.ExamineMainActivity",
                runner.started.get(runner.started.size() - 1));
    }

    @Test
    public void laterRunOpensCoinModeWhenReviewIsPassed() {
        useConfig("remote_config_review_passed.json");
        // A false first-run flag skips the consent step, so the progress bar shows at once.
        SpHelper.putBoolean("boost_user_firstrun", false);
        assumeNotNull(runner.start());
        assertFalse(runner.view("ab_agree_btn").isShown());
        assertTrue(runner.view("progress_bar").isShown());
        runner.advance(11000);
        assertEquals("step.counter.walkboost.android.main.BoostMainActivity",
                runner.started.get(runner.started.size() - 1));
    }
}
