package gdpr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import step.counter.walkboost.android.AppRunner;
import step.counter.walkboost.android.examine.ExamineMainActivity;
import step.counter.walkboost.android.main.BoostMainActivity;

/** A user in the GDPR region, as the start's -Dgeography=GDPR makes one, from the launcher in both modes. */
@RunWith(RobolectricTestRunner.class)
public class ConsentStartTest {
    private final AppRunner runner = new AppRunner();

    @BeforeClass
    public static void inTheGdprRegion() {
        System.setProperty(AppLovinSdk.GEOGRAPHY_PROPERTY, "GDPR");
    }

    @AfterClass
    public static void clearRegion() {
        System.clearProperty(AppLovinSdk.GEOGRAPHY_PROPERTY);
        System.clearProperty(FirebaseRemoteConfig.CONFIG_PROPERTY);
    }

    /**
     * Runs with the given remote config, activated as a new process's splash would find it: the methods share
     * one JVM, where the config an earlier method activated would otherwise still decide the mode.
     */
    private static void config(String file) {
        System.setProperty(FirebaseRemoteConfig.CONFIG_PROPERTY, file);
        FirebaseRemoteConfig.getInstance().fetchAndActivate(done -> kotlin.Unit.INSTANCE);
        ShadowLooper.idleMainLooper();
    }

    /** The consent was obtained: the splash reports it as the remark of its gdpr_is_ok event. */
    private static boolean consentObtained() {
        return ShadowLog.getLogsForTag("EventReporter").stream()
                .anyMatch(log -> log.msg.startsWith("gdpr_is_ok ") && log.msg.contains("\"remark\":\"OBTAINED\""));
    }

    /** The consent row shows; tapped, it shows the overlay until the consent form reports back. */
    private void consentRowReopensTheForm(String row, String overlay) {
        assertTrue(runner.view(row).isShown());
        runner.view(row).performClick();
        assertTrue(runner.view(overlay).isShown());
        runner.advance(100);
        assertFalse(runner.view(overlay).isShown());
    }

    @Test
    public void coinModesMeTabShowsTheConsentRow() {
        config("remote_config_review_passed.json");
        runner.startTo(BoostMainActivity.class);
        assertTrue(consentObtained());
        runner.click("menu_item_mine");
        runner.advance(500);
        consentRowReopensTheForm("boost_mine_gdpr_ly", "boost_dialog_loading");
    }

    @Test
    public void examineModesMoreTabShowsTheConsentRow() {
        config("remote_config_default.json");
        runner.startTo(ExamineMainActivity.class);
        assertTrue(consentObtained());
        runner.click("examine_menu_item_more");
        runner.advance(500);
        consentRowReopensTheForm("ly_examine_me_gdpr", "mine_page_loading_layout");

        // The tab's view goes while the form is open; the form's answer then finds no view to update.
        runner.view("ly_examine_me_gdpr").performClick();
        ExamineMainActivity main = (ExamineMainActivity) runner.foreground();
        main.getSupportFragmentManager().beginTransaction().remove(main.getMCurFragment()).commitNow();
        runner.advance(100);
    }
}
