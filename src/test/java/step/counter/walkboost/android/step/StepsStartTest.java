package step.counter.walkboost.android.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import step.counter.walkboost.android.AppRunner;
import step.counter.walkboost.android.main.BoostMainActivity;
import step.counter.walkboost.android.main.dialog.BoostSignRecordDialog;
import step.counter.walkboost.android.main.sign.SignProcess;
import step.counter.walkboost.android.step.sensor.StepProcess;

/** Steps from the app's start, in coin mode without ads. util is instrumented so that TimeUtils reads Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"util"})
public class StepsStartTest {

    private AppRunner runner;

    /** Thursday 17 December 2026, 22:00: each test is a new install in a new process. */
    @Before
    public void newInstall() throws Exception {
        Calendar evening = Calendar.getInstance();
        evening.clear();
        evening.set(2026, Calendar.DECEMBER, 17, 22, 0);
        SystemClock.setCurrentTimeMillis(evening.getTimeInMillis());
        // Coin mode (review passed) where the remote config makes ads unavailable: the shop tab comes first.
        // A config is read once a process, and the tests share one, so all of them run with it.
        JSONObject config = new JSONObject(new String(Files.readAllBytes(new File("stubs/remote_config_review_passed.json").toPath())));
        config.getJSONObject("ab_1001").put("isAdFree", false);
        File noAds = new File("target/remote_config_no_ads.json");
        Files.write(noAds.toPath(), config.toString().getBytes());
        System.setProperty("walkboost.config", noAds.getAbsolutePath());
        runner = new AppRunner();
        newProcess();
        // The tests share one JVM: the sign-in controller's init block runs again over this install's preferences
        // (else its week list is empty here and the sign-in record dialog fails in initView).
        SignProcess.restart();
    }

    @Test
    public void stepsRiseOnTheReportTabAndSurviveARestart() throws Exception {
        runner.startTo(BoostMainActivity.class);
        runner.answerPermission(true);
        runner.walk(1200);
        runner.click("menu_item_report");
        assertShows("1200", "boost_tv_step");
        assertShows("12", "boost_tv_coin");
        assertFalse(runner.view("boost_no_permission_container").isShown());
        runner.walk(30);
        assertShows("1230", "boost_tv_step");

        runner.closeAll();
        newProcess();
        runner.startTo(BoostMainActivity.class);
        assertShows("1230", "boost_tv_daily_step_num");
        runner.click("menu_item_report");
        assertShows("1230", "boost_tv_step");
        runner.walk(70);
        assertShows("1300", "boost_tv_step");
    }

    @Test
    public void theNextDayStartsFromZeroWhileYesterdayShowsInTheWeekStrip() throws Exception {
        runner.startTo(BoostMainActivity.class);
        runner.answerPermission(true);
        runner.click("menu_item_report");
        runner.walk(800);
        assertShows("800", "boost_tv_step");

        ShadowSystemClock.advanceBy(Duration.ofHours(3));
        runner.advance(1000);
        assertShows("0", "boost_tv_step");
        runner.walk(40);
        assertShows("40", "boost_tv_step");

        // The next morning: Friday is today, Thursday (position 4 of Sunday to Saturday) is yesterday.
        runner.closeAll();
        runner.startTo(BoostMainActivity.class);
        runner.click("menu_item_report");
        assertShows("40", "boost_tv_step_week");
        RecyclerView week = (RecyclerView) runner.view("boost_rv_week");
        week.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertShows("800", "boost_tv_step_week");
        assertShows("40", "boost_tv_step");
    }

    @Test
    public void theShopTabAsksUntilTheUserAllowsThenCounts() throws Exception {
        runner.startTo(BoostMainActivity.class);
        assertTrue(runner.view("boost_tv_daily_step_num").isShown());

        runner.answerPermission(false);
        assertTrue(runner.view("boost_no_permission_container").isShown());
        assertTrue(runner.view("boost_tv_click_open").isShown());

        // The open button asks again; this time the user allows it.
        runner.click("boost_tv_click_open");
        runner.answerPermission(true);
        assertFalse(runner.view("boost_no_permission_container").isShown());
        runner.walk(300);
        assertShows("300", "boost_tv_daily_step_num");
        assertShows("180.00", "boost_tv_mileage_num");

        runner.click("boost_iv_top_sign_in");
        assertTrue(ShadowDialog.getLatestDialog() instanceof BoostSignRecordDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The step pipeline starts over as in a new process; the database stays. */
    private void newProcess() throws Exception {
        StepProcess.restart((SensorManager) runner.app.getSystemService(Context.SENSOR_SERVICE));
    }

    /** The view shows the text, once the app's database work on worker threads has had real time to finish. */
    private void assertShows(String expected, String idName) {
        runner.until(() -> expected.equals(text(idName)));
        assertEquals(expected, text(idName));
    }

    private String text(String idName) {
        return ((TextView) runner.view(idName)).getText().toString();
    }
}
