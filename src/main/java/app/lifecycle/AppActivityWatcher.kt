/*
 * Watches every activity's lifecycle to notice the app coming back from the background and then
 * opens the hot-start screen. When a qualifying activity stops, a message is posted on
 * checkHandler to run 1200 ms later, and it sets pendingCheck if the process is no longer in the
 * foreground by then. The next onActivityResumed uses up that flag and calls
 * HomeNavigator.openHotStart only if the resumed activity passes both isSameTaskAffinity and
 * isAppActivity. checkHandler binds to the looper of the thread that builds the watcher, so the
 * watcher must be created on a looper thread.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import java.util.concurrent.atomic.AtomicInteger
import step.counter.walkboost.android.WalkBoostApp
import step.counter.walkboost.android.splash.BoostHotStartActivity
import step.counter.walkboost.android.splash.BoostNatureSplashActivity
import step.counter.walkboost.android.splash.BoostSplashActivity
import utils.AppLogger
import utils.ProcessUtils

class AppActivityWatcher : Application.ActivityLifecycleCallbacks {
    private val TAG = "AppActivityWatcher"

    /**
     * Counts activities between onActivityStarted and onActivityStopped; it is floored at 0 on
     * stop, so an unmatched stop cannot drive it negative.
     */
    private var startedActivityCount = 0

    // Activity恢复至前台后用于判断App是否挂起的标记位
    private var pendingCheck = false

    private val MSG_CHECK = 0x01

    /**
     * The callback runs on the constructing thread's looper after the delay; if the foreground
     * check throws, the error is swallowed and pendingCheck keeps its previous value.
     */
    private val checkHandler = Handler(Handler.Callback { message: Message ->
        if (message.what == MSG_CHECK) {
            try {
                // True means the app left the foreground within 1200 ms of the stop; false clears
                // a stale flag when the stop was only a switch between the app's own activities.
                pendingCheck =
                    !ProcessUtils.isProcessRunningForeground(WalkBoostApp.context, WalkBoostApp.context.packageName)
            } catch (t: Throwable) {
                // ignore
            }
        }
        true
    })


    /**
     * A second, atomic count of started activities; unlike startedActivityCount it is not floored,
     * so an extra stop leaves it below zero.
     */
    private val activeCount = AtomicInteger(0)
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        AppLogger.debug(TAG, "onActivityCreated ------- " + activity.localClassName)

    }

    override fun onActivityDestroyed(activity: Activity) {
        AppLogger.debug(TAG, "onActivityDestroyed ------- " + activity.localClassName)

    }

    override fun onActivityPaused(activity: Activity) {
        AppLogger.debug(TAG, "onActivityPaused ------- " + activity.localClassName)

    }

    override fun onActivityResumed(activity: Activity) {
        AppLogger.debug(TAG, "onActivityResumed ------- " + activity.localClassName)
        if (pendingCheck) {
            // Cleared before the checks, so one trip to the background triggers at most one
            // hot-start attempt, even when the first resumed activity does not qualify.
            pendingCheck = false
            if (isSameTaskAffinity(activity) && isAppActivity(activity)) {
                navigateHotStart(activity)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        AppLogger.debug(TAG, "onActivitySaveInstanceState ------- " + activity.localClassName)
    }

    override fun onActivityStarted(activity: Activity) {
        AppLogger.debug(TAG, "onActivityStarted ------ " + activity.localClassName)
        startedActivityCount++
        activeCount.addAndGet(1)
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount = (startedActivityCount - 1).coerceAtLeast(0)
        activeCount.decrementAndGet()
        if (activeCount.get() == 0) {
            SystemClock.elapsedRealtime()
        }
        AppLogger.debug(TAG, "onActivityStopped ------- " + activity.localClassName)
        // Finishing activities never schedule a check, and neither do the splash and hot-start
        // screens, which isSameTaskAffinity rejects.
        if (activity.isFinishing || !isSameTaskAffinity(activity)) {
            return
        }
        // Removing any pending message first debounces the check: stops in quick succession
        // restart the 1200 ms wait, so only the last stop is checked.
        checkHandler.removeMessages(MSG_CHECK)
        checkHandler.sendEmptyMessageDelayed(MSG_CHECK, 1200)
    }

    /**
     * True only when the activity is none of the three splash/hot-start classes and its declared
     * taskAffinity equals the application's default affinity, so activities in a differently named
     * task are excluded.
     */
    private fun isSameTaskAffinity(activity: Activity): Boolean {
        val application = activity.applicationInfo
        val taskAffinity = application.taskAffinity
        val activityInfo = activity.packageManager.getActivityInfo(
            activity.componentName,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        return ((activity !is BoostSplashActivity)
                && activity !is BoostNatureSplashActivity
                && activity !is BoostHotStartActivity
                && (taskAffinity == activityInfo.taskAffinity))
    }

    /**
     * Matches on the fully qualified class name, so any activity whose name contains
     * "step.counter" counts, including those in subpackages; it logs on every call.
     */
    private fun isAppActivity(activity: Activity): Boolean {
        AppLogger.info(TAG, "主页返回")

        val activityName = activity.javaClass.name
        return activityName.contains("step.counter")
    }

    private fun navigateHotStart(activity: Activity) {
        HomeNavigator.openHotStart(activity)
    }



}
