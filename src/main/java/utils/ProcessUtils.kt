/*
 * Tells from the ActivityManager's list of running processes whether a process with the given name
 * is in the foreground.
 */
package utils

import android.app.ActivityManager
import android.content.Context

object ProcessUtils {
    /** True when the process named [processName] runs with foreground importance. */
    @JvmStatic
    fun isProcessRunningForeground(context: Context, processName: String): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null list from the system counts as not running.
        val processes = manager.runningAppProcesses ?: return false
        return processes.any {
            it.processName == processName &&
                    it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
}
