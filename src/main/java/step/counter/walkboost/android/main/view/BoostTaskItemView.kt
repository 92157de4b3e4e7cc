/*
 * Shows one of four daily task rows (types 1 to 4, using the task_sign, task_invite, task_water
 * and task_watch resources) with a title, button label, progress text, coin figure and icon.
 * setTaskType is called first: it stores the type, attaches the click listener and fills the row
 * with progress 0 and fixed coin strings. setTypeFinishCount is then called to show the real
 * finished count and coin total. For types 2 and 4 that second call updates only progress and
 * coins, so their title and button text come only from setTaskType. Types outside 1 to 4 leave the
 * row unchanged in both calls.
 */
package step.counter.walkboost.android.main.view

import abtest.AbTestManager
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import config.BoostCoinBean
import by.kirich1409.viewbindingdelegate.viewBinding
import step.counter.walkboost.android.R
import step.counter.walkboost.android.databinding.BoostMainTaskItemBinding
import step.counter.walkboost.android.utils.ResourceHelper
import app.boost.BoostVideoNumManager

class BoostTaskItemView @JvmOverloads  constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Built with bind on this view's own children rather than by inflating new ones.
     */
    private val binding: BoostMainTaskItemBinding by viewBinding(BoostMainTaskItemBinding::bind)

    /**
     * Last type given to setTaskType; it stays 0 until then, and setTypeFinishCount does not read
     * it because it takes its type as a parameter.
     */
    var mType: Int = 0

    /**
     * The listener goes on the whole row, not only the button. Progress always starts at 0 against
     * the type's maximum. For type 4 that maximum comes from
     * BoostVideoNumManager.getMaxVideoCount(), so a maximum of 5 formats task_num with 0 and 5.
     */
    fun setTaskType(type: Int, onClickListener: View.OnClickListener) {
        mType = type
        setOnClickListener(onClickListener)
        mType.apply {
            if (this == 1) {
                binding.boostTaskText.text = context.getText(R.string.task_sign)
                binding.boostItemTaskBtn.text = context.getText(R.string.task_sign_btn)
                binding.boostItemTaskNum.text = context.getString(R.string.task_num, 0, 1)
                binding.boostTaskCoinText.text = "2000"
                binding.boostTaskIcon.setImageResource(R.drawable.main_task_icon)
            } else if (this == 2) {
                // Invite labels are looked up by name through ResourceHelper instead of by R id.
                binding.boostTaskText.text = ResourceHelper.getString("task_invite")
                binding.boostItemTaskBtn.text = ResourceHelper.getString("task_invite_btn")
                binding.boostItemTaskNum.text = context.getString(R.string.task_num, 0, 2)
                binding.boostTaskCoinText.text = "6000"
                binding.boostTaskIcon.setImageResource(R.drawable.main_task_share)
            } else if (this == 3) {
                binding.boostTaskText.text = context.getText(R.string.task_water)
                binding.boostItemTaskBtn.text = context.getText(R.string.task_water_btn)
                binding.boostItemTaskNum.text = context.getString(R.string.task_num, 0, 9)
                binding.boostTaskCoinText.text = "36000"
                binding.boostTaskIcon.setImageResource(R.drawable.main_task_water)
            } else if (this == 4) {
                binding.boostTaskText.text = ResourceHelper.getString("task_watch")
                binding.boostItemTaskBtn.text = context.getText(R.string.task_watch_btn)
                binding.boostItemTaskNum.text = context.getString(R.string.task_num, 0, BoostVideoNumManager.getMaxVideoCount())
                binding.boostTaskCoinText.text = "50000"
                binding.boostTaskIcon.setImageResource(R.drawable.main_task_watchad)
            }
        }
    }

    /**
     * Replaces the placeholders with live values. count is the number of finished tasks, shown
     * against the same maximum that setTaskType used. Only types 1 and 3 also reset the title and
     * button text.
     */
    fun setTypeFinishCount(type: Int, count: Int) {
        when(type) {
            1 -> {
                binding.boostTaskText.text = context.getText(R.string.task_sign)
                binding.boostItemTaskBtn.text = context.getText(R.string.task_sign_btn)
                binding.boostItemTaskNum.text = context.getString(R.string.task_num, count, 1)
                // Coin figures come from the AbTestManager config with id 1002. If that config is
                // not a BoostCoinBean, the cast throws ClassCastException.
                binding.boostTaskCoinText.text = (AbTestManager.getInstance().getConfig(1002) as BoostCoinBean).signCoin.toString()
            }
            2 -> {
                binding.boostItemTaskNum.text = context.getString(R.string.task_num, count, 2)
                val mCoinBean = AbTestManager.getInstance().getConfig(1002) as BoostCoinBean
                // The figure covers both invites together, so an inviteCoin of 3000 shows 6000,
                // the same as the placeholder from setTaskType.
                val coin = mCoinBean.inviteCoin * 2
                binding.boostTaskCoinText.text = coin.toString()
            }
            3 -> {
                val mCoinBean = AbTestManager.getInstance().getConfig(1002) as BoostCoinBean
                // Must match the 9 used in setTaskType. The total is 9 × drinkCoin, e.g. 4000
                // gives 36000.
                val max = 9
                val coin = max * mCoinBean.drinkCoin
                binding.boostTaskText.text = context.getText(R.string.task_water)
                binding.boostItemTaskBtn.text = context.getText(R.string.task_water_btn)
                binding.boostItemTaskNum.text = context.getString(R.string.task_num, count, max)
                binding.boostTaskCoinText.text = coin.toString()
            }
            4 -> {
                // The ad-watching total comes from BoostVideoNumManager, not from the config bean.
                val coin = BoostVideoNumManager.getDailyMaxCoin()
                binding.boostTaskCoinText.text = coin.toString()
                binding.boostItemTaskNum.text = context.getString(R.string.task_num, count, BoostVideoNumManager.getMaxVideoCount())
            }
        }
    }
}
