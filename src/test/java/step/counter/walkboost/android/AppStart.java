/*
 * Drives the app's launcher activity through a scripted session under Robolectric and prints what
 * a user would see, rather than asserting anything. run goes through a first start: the privacy
 * agreement if it shows, some simulated time, the permission prompt, 1200 steps and the report
 * tab. It then saves a PNG of the window, starts the app a second time, and makes a trip to the
 * background and back. Most stages are reported by show, which prints the foreground activity's
 * visible text, any showing dialog that belongs to that activity, and the links in its user
 * agreement text. AppRunner holds the app and the simulated clock that each stage moves on.
 */
package step.counter.walkboost.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start (not a test): mvn -B -ntp test -Pstart -Dseconds=N [-Dconfig=FILE] runs the LAUNCHER activity
 * as a user would: on the first run it agrees to the privacy terms (first without the tick, then with it),
 * runs N simulated seconds, allows the step permission if the app asks for it, walks and shows the report tab,
 * starts the app a second time, then sends it to the background and back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void run() throws Exception {
        AppRunner runner = new AppRunner();
        runner.log = true;
        System.out.println("== First run");
        // A null from start means no launcher activity could be started; the launch intent from
        // the package manager is printed and the run ends without failing.
        if (runner.start() == null) {
            System.out.println("The launcher is not built yet: " + runner.app.getPackageManager()
                    .getLaunchIntentForPackage(runner.app.getPackageName()));
            return;
        }
        // The run length comes from the start.seconds system property, in seconds, and is 20 when
        // unset; each wait below is that value times 1000 ms of simulated time.
        long seconds = Long.parseLong(System.getProperty("start.seconds", "20"));
        show(runner);
        // The agreement steps run only when the agree button is shown, so a start that skips the
        // privacy screen goes straight on.
        if (shown(runner.view("ab_agree_btn"))) {
            System.out.println("== Agree without the tick");
            runner.view("ab_agree_btn").performClick();
            System.out.println("  privacy row shakes: " + (runner.view("ll_privacy").getAnimation() != null));
            // After the unticked tap, one simulated second shows whether the app stayed on the
            // privacy page.
            runner.advance(1000);
            System.out.println("  after 1 s: " + runner.foreground().getClass().getSimpleName()
                    + ", privacy still shown: " + shown(runner.view("ab_agree_btn")));
            System.out.println("== Tick, then agree");
            runner.agreeToTerms();
            show(runner);
        }
        System.out.println("== After " + seconds + " s");
        show(runner.advance(seconds * 1000));
        // Only a permission the foreground activity actually requested is answered; when none was
        // asked for, the walk follows at once.
        ShadowActivity.PermissionsRequest asked = shadowOf(runner.foreground()).getLastRequestedPermission();
        if (asked != null) {
            System.out.println("== The app asks for " + String.join(", ", asked.requestedPermissions) + "; the user allows it");
            runner.answerPermission(true);
        }
        // The report tab is optional: both the message and the click check for the
        // menu_item_report view first.
        System.out.println("== Walk 1200 steps" + (runner.view("menu_item_report") != null ? ", then the report tab" : ""));
        runner.walk(1200);
        if (runner.view("menu_item_report") != null) runner.click("menu_item_report");
        show(runner.advance(1000));
        AppRunner.savePng(runner.foreground(), "target/start.png");
        System.out.println("Window saved to target/start.png");

        System.out.println("== Second run");
        runner.closeAll();
        runner.start();
        show(runner);
        System.out.println("== After " + seconds + " s");
        show(runner.advance(seconds * 1000));

        System.out.println("== To the background for 5 s and back");
        runner.backgroundAndBack(5000);
        show(runner);
        System.out.println("== After " + seconds + " s");
        show(runner.advance(seconds * 1000));
    }

    private static void show(AppRunner runner) {
        show(runner.foreground());
    }

    private static void show(Activity top) {
        System.out.println("Foreground activity: " + top.getClass().getName());
        for (String text : AppRunner.visibleText(top)) System.out.println("  | " + text);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A dialog is printed only when it is showing and its context unwraps to this same
        // activity, so a dialog left from another screen is not listed under this one.
        if (dialog != null && dialog.isShowing() && ownerOf(dialog) == top) {
            System.out.println("Dialog on top: " + dialog.getClass().getName());
            for (String text : AppRunner.visibleText(dialog.getWindow().getDecorView())) System.out.println("  | " + text);
        }
        // The agreement view is looked up by resource name at run time; when it is missing or
        // hidden, shown is false and no links print.
        View agreement = top.findViewById(top.getResources().getIdentifier("user_agreement_tv", "id", top.getPackageName()));
        if (shown(agreement) && ((TextView) agreement).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) agreement).getText();
            // Each URLSpan covers a stretch of the text, and that stretch is printed together with
            // the span's URL.
            for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
                System.out.println("  link \"" + text.subSequence(text.getSpanStart(link), text.getSpanEnd(link))
                        + "\" -> " + link.getURL());
            }
        }
    }

    /** The activity a dialog was made for (its context, unwrapped). */
    private static Activity ownerOf(android.app.Dialog dialog) {
        android.content.Context context = dialog.getContext();
        // The loop follows getBaseContext through the wrappers until it meets an Activity; a chain
        // that ends in some other context gives null.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static boolean shown(View view) {
        // Tolerates null so that callers can pass a lookup that found nothing.
        return view != null && view.isShown();
    }
}
