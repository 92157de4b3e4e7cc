package util

import android.content.Context
import utils.ProcessUtils

object AppForegroundChecker {
    /** True when the app's own process is in the foreground. */
    @JvmStatic
    fun isForeground(context: Context): Boolean =
        ProcessUtils.isProcessRunningForeground(context, context.packageName)
}
