package step.counter.walkboost.android;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start (not a test): mvn -B -ntp test -Pstart -Dseconds=N runs the LAUNCHER activity for N simulated seconds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void run() throws Exception {
        AppRunner runner = new AppRunner();
        if (runner.start() == null) {
            System.out.println("The launcher is not built yet: " + runner.app.getPackageManager()
                    .getLaunchIntentForPackage(runner.app.getPackageName()));
            return;
        }
        long seconds = Long.parseLong(System.getProperty("start.seconds", "20"));
        Activity top = runner.advance(seconds * 1000);
        System.out.println("Foreground activity: " + top.getClass().getName());
        for (String text : AppRunner.visibleText(top)) System.out.println("  | " + text);
        String png = "target/start.png";
        AppRunner.savePng(top, png);
        System.out.println("Window saved to " + png);
    }
}
