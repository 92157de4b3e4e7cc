/*
 * Exercises BoostInviteViewModel under Robolectric. Each invite starts a chooser that wraps a
 * share intent, whose text must be share_url once the share_content prefix is removed. Each
 * following addInviteOrder call must leave a dialog whose reward text reads 3000. After two rounds
 * the invite count is 2. A third invite must start nothing and show the invite_friend_toast text
 * instead.
 */
package step.counter.walkboost.android.utils

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import step.counter.walkboost.android.R

@RunWith(RobolectricTestRunner::class)
class BoostInviteViewModelTest {

    @Test
    fun twoInvitesADayEachPaidOnReturn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val model = BoostInviteViewModel()
        repeat(2) {
            model.invite(activity)
            // nextStartedActivity takes the intent off the shadow's queue, so each round sees only
            // the chooser its own invite started.
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(
                activity.getString(R.string.share_url),
                share.getStringExtra(Intent.EXTRA_TEXT)!!.removePrefix(ResourceHelper.getString("share_content"))
            )
            // Back from the chooser, as the home tab's onResume does.
            model.addInviteOrder(activity)
            // Runs whatever is queued on the main looper before the latest dialog is looked up.
            ShadowLooper.idleMainLooper()
            val reward = ShadowDialog.getLatestDialog()
            assertEquals("3000", reward.findViewById<TextView>(R.id.boost_new_reward_coin_text).text.toString())
            reward.dismiss()
        }
        assertEquals(2, model.inviteCountLiveData.value)

        model.invite(activity)
        // Null here means the third invite started no activity at all.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(ResourceHelper.getString("invite_friend_toast"), ShadowToast.getTextOfLatestToast())
    }
}
