/*
 * Reads the Play install referrer when UserStateHelper allows it and stores whether the referrer
 * contains the share marker as a SpHelper flag. It then reports that flag as user_source_tag.
 * Control goes through startConnection, then the setup callback, which reads the referrer only on
 * OK, writes the flag, reports, and always ends the connection. Any other response code leaves the
 * flag untouched, so the report carries the previously stored value or false.
 */
package app.boost

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import org.json.JSONObject
import analytics.EventReporter
import utils.AppLogger
import util.SpHelper

object InstallReferrerChecker {
    fun checkInstallReferrer(context: Context) {
        if (UserStateHelper.shouldCheckReferrer()) {
            val referrerClient = InstallReferrerClient.newBuilder(context).build()
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    try {
                        when (responseCode) {
                            InstallReferrerClient.InstallReferrerResponse.OK -> {
                                val response = referrerClient.installReferrer
                                val installReferrer = response.installReferrer
                                // This is a case-sensitive substring match anywhere in the
                                // referrer string.
                                val isFromShareInstall = installReferrer.contains("sweatfriendshare")

                                if (isFromShareInstall) {
                                    SpHelper.putBoolean("boost_is_from_share_install", true)
                                } else {
                                    SpHelper.putBoolean("boost_is_from_share_install", false)
                                }
                            }

                            // Response codes not listed here fall through the when without logging
                            // and still reach the report below.
                            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                                AppLogger.info("WalkBoostApp","InstallReferrerResponse.FEATURE_NOT_SUPPORTED")
                            }

                            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                                AppLogger.info("WalkBoostApp",".InstallReferrerResponse.SERVICE_UNAVAILABLE ")
                            }
                        }

                        //上报用户来源标签
                        val isFromInstall = SpHelper.getValue("boost_is_from_share_install", false)
                        // The report is sent for every response code, with 1 for a share install
                        // and 0 otherwise, including when the flag was never written.
                        val iRefInfo = JSONObject()
                        iRefInfo.put("user_source_tag", if (isFromInstall) 1 else 0)
                        EventReporter.reportSource(iRefInfo)
                    } catch (e: Exception) {
                        // Failures reading the referrer or reporting are only logged, so
                        // checkInstallReferrer never throws from the callback.
                        AppLogger.error("WalkBoostApp", "install referrer: ${e.message}")
                    } finally {
                        // Ended whatever the setup answered or the read threw.
                        referrerClient.endConnection()
                    }
                }

                override fun onInstallReferrerServiceDisconnected() {
                    AppLogger.info("WalkBoostApp","onInstallReferrerServiceDisconnected")

                    // Reconnects with this same listener, so a later successful setup repeats the
                    // read and the report.
                    referrerClient.startConnection(this)
                }
            })
        }
    }
}
