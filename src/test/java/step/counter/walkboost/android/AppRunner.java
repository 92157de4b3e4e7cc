package step.counter.walkboost.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import step.counter.walkboost.android.step.sensor.StepProcess;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app as its launcher starts it: follows started and finished activities in simulated time. */
public class AppRunner {
    private final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    /** Each open activity started for a result, with the activity that started it. */
    private final java.util.Map<Activity, Activity> openers = new java.util.HashMap<>();
    public final Application app = RuntimeEnvironment.getApplication();
    /** Prints each activity as it starts (the start turns this on). */
    public boolean log;
    /** The class names of the activities started, in order. */
    public final List<String> started = new ArrayList<>();
    /** The phone's step counter sensor and the steps it has counted since boot. */
    private final Sensor stepCounter = StepProcess.addSensor(Sensor.TYPE_STEP_COUNTER);
    private float stepsSinceBoot = 1000;

    /** Runs with the config of a passed review (coin mode), as -Dconfig=remote_config_review_passed.json does. */
    public static void coinMode() {
        System.setProperty("walkboost.config", "remote_config_review_passed.json");
    }

    /**
     * Walks the given steps: the step counter reports its total (a listener registered since the last report
     * gets its first value, as from an on-change sensor), then its new total, and the app has a moment to save
     * it. As on Android 10+, the counter reports nothing to an app without ACTIVITY_RECOGNITION.
     */
    public Activity walk(int steps) {
        if (app.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
            StepProcess.report(stepCounter, stepsSinceBoot);
            StepProcess.report(stepCounter, stepsSinceBoot + steps);
        }
        stepsSinceBoot += steps;
        return advance(500);
    }

    /**
     * The user answers the system's permission dialog the foreground activity opened last; the system
     * then lets the app ask again after a denial (the rationale is shown from then on).
     */
    public Activity answerPermission(boolean allow) {
        Activity top = foreground();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (allow) shadowOf(app).grantPermissions(request.requestedPermissions[i]);
            else shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[i], true);
        }
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return advance(500);
    }

    /** Starts the LAUNCHER activity resolved through the PackageManager; null when it isn't built yet. */
    public Activity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) return null;
        try {
            Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
        open(launch);
        return foreground();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            started.add(cls.getName());
            if (log) System.out.println("  -> " + cls.getSimpleName() + " starts");
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            if (!live.isEmpty()) live.get(live.size() - 1).pause();
            c.setup();
            live.add(c);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** On a first run the privacy layout shows: the user ticks the box and agrees. */
    public void agreeToTerms() {
        View agree = view("ab_agree_btn");
        if (agree != null && agree.isShown()) {
            click("iv_checkbox");
            click("ab_agree_btn");
        }
    }

    /**
     * Starts the launcher, agrees to the terms on a first run and runs until the given screen stands alone:
     * the user closes the dialogs over it and the screens the app opens over it, whatever their order.
     */
    public Activity startTo(Class<? extends Activity> screen) {
        int from = started.size();
        start();
        agreeToTerms();
        for (int quiet = 0, i = 0; quiet < 3 && i < 60; i++) {
            Activity top = advance(1000);
            if (!screen.isInstance(top)) {
                // The splash leads on by itself; a screen opened over the given one is closed.
                if (started.subList(from, started.size()).contains(screen.getName())) top.finish();
                quiet = 0;
            } else if (closeDialogs()) {
                quiet = 0;
            } else {
                quiet++;
            }
        }
        if (!screen.isInstance(foreground())) throw new AssertionError("not at " + screen.getSimpleName() + ": " + foreground());
        return foreground();
    }

    /** The user closes the dialogs and dialog fragments that show; true when there was one. */
    public boolean closeDialogs() {
        boolean closed = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                closed = true;
            }
        }
        if (foreground() instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) foreground()).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && f.isAdded()) {
                    ((DialogFragment) f).dismissAllowingStateLoss();
                    closed = true;
                }
            }
        }
        ShadowLooper.idleMainLooper();
        return closed;
    }

    /**
     * Runs the app until the condition holds, for 5 s of simulated time at most, giving the app's database
     * work on worker threads real time to finish; whether it holds.
     */
    public boolean until(BooleanSupplier condition) {
        for (int wait = 0; wait < 100 && !condition.getAsBoolean(); wait++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            advance(50);
        }
        return condition.getAsBoolean();
    }

    /** Advances the main looper by millis of simulated time, in small steps, following activities. */
    public Activity advance(long millis) {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            settle();
            follow();
        }
        return foreground();
    }

    /**
     * Gives the app's background threads (coroutines on Dispatchers.Default) a moment of real time to
     * post their results to the main looper, then runs what they posted without advancing the clock.
     */
    private void settle() {
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens activities started since the last look and drops the finished ones; an activity started for a
     * result hands its result to the activity that started it, before that one resumes.
     */
    public void follow() {
        for (boolean moved = true; moved; ) {
            moved = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(app).getNextStartedActivityForResult();
                if (next.getComponent() != null) {
                    Activity opener = foreground();
                    open(next);
                    if (forResult != null && forResult.requestCode >= 0 && opener != null) {
                        openers.put(foreground(), opener);
                    }
                }
                moved = true;
            }
            for (int i = live.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = live.get(i);
                if (c.get().isFinishing()) {
                    live.remove(i);
                    c.pause();
                    Activity opener = openers.remove(c.get());
                    if (opener != null && !opener.isFinishing()) {
                        shadowOf(opener).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(),
                                shadowOf(c.get()).getResultIntent());
                    }
                    if (i == live.size() && i > 0) live.get(i - 1).resume();
                    c.stop().destroy();
                    moved = true;
                }
            }
        }
    }

    public Activity foreground() {
        return live.isEmpty() ? null : live.get(live.size() - 1).get();
    }

    /** Sends the app to the background and brings it back, as the home button and a relaunch do. */
    public void backgroundAndBack(long awayMillis) {
        ActivityController<? extends Activity> top = live.get(live.size() - 1);
        top.pause().stop();
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        advance(awayMillis);
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        top.restart().start().resume();
        follow();
    }

    /** The importance the system gives the app's process: foreground while shown, cached while away. */
    private void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[] {app.getPackageName()});
        info.importance = importance;
        info.uid = android.os.Process.myUid();
        ActivityManager am = (ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(java.util.Collections.singletonList(info));
        shadowOf(am).setUidImportance(info.uid, importance);
    }

    /** Finishes every open activity, as a swipe from the recent apps does; preferences stay. */
    public void closeAll() {
        for (int i = live.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = live.remove(i);
            c.get().finish();
            c.pause().stop().destroy();
        }
        while (shadowOf(app).getNextStartedActivity() != null) { }
        while (shadowOf(app).getNextStartedActivityForResult() != null) { }
        openers.clear();
    }

    /** The foreground activity's view with the given id name, or null. */
    public View view(String idName) {
        Activity top = foreground();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        return top == null || id == 0 ? null : top.findViewById(id);
    }

    /** Clicks the foreground activity's view with the given id name, then follows what it starts. */
    public void click(String idName) {
        view(idName).performClick();
        ShadowLooper.idleMainLooper();
        follow();
    }

    /** The text of the dialog's view with the given id name. */
    public static String text(Dialog dialog, String idName) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks the dialog's view with the given id name. */
    public static void click(Dialog dialog, String idName) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        dialog.findViewById(id).performClick();
    }

    /** The text of the visible views of the foreground activity's window, top to bottom. */
    public static List<String> visibleText(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    /** The text of the visible views under root (a dialog's window, say), top to bottom. */
    public static List<String> visibleText(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public static void savePng(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
