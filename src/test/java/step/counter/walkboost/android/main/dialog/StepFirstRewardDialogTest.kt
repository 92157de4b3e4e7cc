package step.counter.walkboost.android.main.dialog

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import app.boost.BoostConManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import step.counter.walkboost.android.R
import step.counter.walkboost.android.main.common.BoostBaseDialog
import step.counter.walkboost.android.step.sensor.StepManager
import step.counter.walkboost.common.greendao.bean.StepRecordBean
import util.TimeUtils

@RunWith(RobolectricTestRunner::class)
class StepFirstRewardDialogTest {

    @Test
    fun theFirstExpansionPaysThroughTheRewardAdAndOffersTheNext() = runBlocking {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // 1000 steps counted today, none claimed: 10 step coins at 100 steps a coin.
        StepManager.getInstance().todayRecord.value = StepRecordBean().apply {
            start = TimeUtils.today()
            stepCount = 1000
        }
        val stepCoin = StepManager.getInstance().canConsumeStepCoin
        val before = BoostConManager.getTotalCoin()

        val dialog = StepFirstRewardDialog(activity, stepCoin, BoostBaseDialog.DialogType.FIRST_EXPAND_STEP_REWARD)
        dialog.show()
        val expandCoin = dialog.findViewById<TextView>(R.id.boost_tv_expand_reward).text.toString().toInt()
        dialog.findViewById<android.view.View>(R.id.boost_cl_get_coins).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The steps are claimed and the expanded coins plus the step coins reach the ledger.
        assertTrue(StepManager.getInstance().isTodayConsumeStep)
        var total = BoostConManager.getTotalCoin()
        for (i in 0 until 50) {
            if (total != before) break
            Thread.sleep(20)
            total = BoostConManager.getTotalCoin()
        }
        assertEquals(before + expandCoin + stepCoin, total, 0.0)

        // Another expansion is offered, starting from the coins just expanded.
        val next = ShadowDialog.getLatestDialog()
        assertTrue(next is StepExpandAgainRewardDialog)
        assertEquals(expandCoin.toString(), next.findViewById<TextView>(R.id.boost_tv_origin_reward).text.toString())
    }
}
