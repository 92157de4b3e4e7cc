/*
 * Tracks how many friends were invited today and opens the share sheet for invites. The count is
 * stored through SpHelper as "count_timestamp", and getInviteCount resets it to zero when the
 * stored time is not the same day as server time. invite opens the chooser only while the count is
 * below TOTAL_COUNT. addInviteOrder increments the count, publishes it to inviteCountLiveData and
 * shows a reward dialog.
 */
package step.counter.walkboost.android.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.safedk.android.utils.Logger

import abtest.AbTestManager
import config.BoostCoinBean
import util.SpHelper
import util.TimeUtils

import step.counter.walkboost.android.R
import step.counter.walkboost.android.main.common.BoostBaseDialog
import step.counter.walkboost.android.main.dialog.BoostRewardDialog

class BoostInviteViewModel : ViewModel() {
    companion object {
        var clickInvite = false
        val TOTAL_COUNT = 2
        var isShareSuccess = false

        @JvmStatic
        fun safedkStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    val SPLIT = "_"

    var inviteCountLiveData: MutableLiveData<Int> = MutableLiveData(0)

    init {
        // Reading the count here also applies the daily reset.
        inviteCountLiveData.postValue(getInviteCount()[0].toInt())
    }

    private fun getInviteFriendsData(): String {
        return SpHelper.getValue("boost_home_invite_friends_data", "0$SPLIT${TimeUtils.getServerTime()}")
    }

    private fun setInviteFriendsData(value: String) {
        SpHelper.setValue("boost_home_invite_friends_data", value)
    }

    fun addInviteOrder(activity: Activity) {
        val boostCoinBean = AbTestManager.getInstance().getConfig(1002) as BoostCoinBean

        val coin = boostCoinBean.inviteCoin

        var inviteCount = getInviteCount()[0].toInt()
        inviteCount++
        setInviteFriendsData("$inviteCount$SPLIT${TimeUtils.getServerTime()}")
        inviteCountLiveData.postValue(inviteCount)

        val dialog = BoostRewardDialog(activity, coin, BoostBaseDialog.DialogType.INVITE_SHARE)
        dialog.dismissCallback = { }

        // No dialog is shown for an activity that is finishing.
        if (!activity.isFinishing)
            dialog.show()
    }

    fun getInviteCount(): List<String> {
        val parts = getInviteFriendsData().split(SPLIT)
        // parts[1] holds the timestamp of the last write, and the day is compared against server
        // time.
        if (!TimeUtils.isSameDay(TimeUtils.getServerTime(), parts[1].toLong())) {
            setInviteFriendsData("0$SPLIT${TimeUtils.getServerTime()}")
        }
        return getInviteFriendsData().split(SPLIT)
    }

    fun invite(context: Context) {
        if (getInviteCount()[0].toInt() < TOTAL_COUNT) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"

            val string = ResourceHelper.getString("share_content")

            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                string + context.getString(R.string.share_url)
            )
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share")
            try {
                val chooser = Intent.createChooser(shareIntent, "Share").setFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                // NEW_TASK is needed when context is not an Activity; setFlags above replaced the
                // chooser's flags, so both flags end up set.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                safedkStartActivity(context, chooser)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This is set even if starting the chooser threw.
            clickInvite = true
        } else {
            Toast.makeText(context, ResourceHelper.getString("invite_friend_toast"), Toast.LENGTH_SHORT).show()
        }
    }
}
