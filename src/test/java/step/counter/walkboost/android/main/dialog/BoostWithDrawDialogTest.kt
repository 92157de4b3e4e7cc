/*
 * Checks BoostWithDrawDialog, opened as the mine-screen withdraw with 400000 coins saved in the
 * test database. It shows that balance and its dollar value, then answers a tier tap with a queue
 * message when the balance covers the tier and a not-enough message when it doesn't. idleUntil
 * drives the main looper because the balance arrives from an IO thread.
 */
package step.counter.walkboost.android.main.dialog

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.boost.BoostConManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import step.counter.walkboost.android.R
import step.counter.walkboost.android.main.common.BoostBaseDialog.DialogType
import step.counter.walkboost.android.utils.ResourceHelper
import step.counter.walkboost.common.greendao.bean.CoinBean
import step.counter.walkboost.common.greendao.utils.TestDatabase

@RunWith(RobolectricTestRunner::class)
class BoostWithDrawDialogTest {

    /** Runs the main looper until [done] holds; the balance is read on an IO thread. */
    private fun idleUntil(done: () -> Boolean) {
        // This runs at most 100 idle-and-sleep rounds, about two seconds, and returns quietly on
        // timeout, so the next assertion reports the failure.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun withdrawAnswersQueueWhenTheBalanceCoversTheTierAndNotEnoughOtherwise() {
        TestDatabase.reopen()
        BoostConManager.saveCoinOrder(CoinBean().apply { coin = 400000; orderDes = "sign" })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = BoostWithDrawDialog(activity, 100, DialogType.MINE_WITHDRAW)
        dialog.show()
        val coin = dialog.findViewById<TextView>(R.id.boost_withdraw_coin)
        idleUntil { coin.text.isNotEmpty() }
        assertEquals("400000", coin.text.toString())
        // 400000 coins read as $ 40, so the dialog shows 10000 coins to a dollar.
        assertEquals("$ 40", dialog.findViewById<TextView>(R.id.boost_withdraw_money).text.toString())

        // The first page (Amazon for an English device) lists the $35, $50, $85 and $135 tiers.
        val pager = dialog.findViewById<ViewPager2>(R.id.boost_view_pager2)
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, so the first page's view
        // comes from that RecyclerView's holder at position 0.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        val tiers = page.findViewById<RecyclerView>(R.id.rv_data)
        val toast = dialog.findViewById<TextView>(R.id.boost_withdraw_toast)

        // The first tier is $35, which $40 covers, so the toast shows the queue message.
        tiers.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_item_withdraw).performClick()
        idleUntil { toast.visibility == View.VISIBLE }
        assertEquals(ResourceHelper.getString("withdraw_queue"), toast.text.toString())

        // The second tier is $50, which is more than $40. The toast is already visible, so the
        // wait checks for the changed text instead.
        tiers.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_item_withdraw).performClick()
        idleUntil { toast.text.toString() == ResourceHelper.getString("withdraw_nocoin_text") }
        assertEquals(ResourceHelper.getString("withdraw_nocoin_text"), toast.text.toString())
    }
}
