package util

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context

object AppForegroundChecker {
    /**
     * True when this app's process is in the foreground.
     */
    @JvmStatic
    fun isForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = am.runningAppProcesses ?: return false
        return processes.any {
            it.processName == context.packageName &&
                    it.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
}
