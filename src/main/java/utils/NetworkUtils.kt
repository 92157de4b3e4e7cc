/*
 * Answers three yes-or-no questions about the device from Android system services: whether the
 * active network is connected, whether a SIM is present, and whether the active network carries
 * VPN transport. Each method fetches its service anew from the given context and keeps no state.
 */
package utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

/** Network, SIM and VPN state. */
object NetworkUtils {
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Comparing with == true makes a missing active network read as not connected.
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** True when a SIM card is inserted. */
    @JvmStatic
    fun hasSim(context: Context): Boolean {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val state = manager.simState
        // Any state other than absent or unknown counts as inserted, so a locked or not-ready SIM
        // still gives true.
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN
    }

    @JvmStatic
    fun isVpnConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork ?: return false
        return manager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    }
}
