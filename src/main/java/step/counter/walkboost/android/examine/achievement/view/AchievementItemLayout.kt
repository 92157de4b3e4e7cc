package step.counter.walkboost.android.examine.achievement.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import achievement.AchievementRules
import step.counter.walkboost.android.R

/**
 * One achievement card: its title, what is left to the next target of its ladder, and the ladder
 * itself, reached targets with their "a" icon and the others with their "b" icon.
 */
abstract class AchievementItemLayout(
    context: Context, attrs: AttributeSet?,
    private val titleId: Int,
    private val targets: Array<Int>,
    private val reachedIcons: Array<Int>,
    private val lockedIcons: Array<Int>,
    private val leftId: Int
) : LinearLayout(context, attrs) {

    protected var progress: Long = 0L

    init {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.examine_ach_item_bg)
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        LayoutInflater.from(context).inflate(R.layout.examine_achievement_item_layout, this)
        findViewById<TextView>(R.id.tv_achievement_item_title).setText(titleId)
        findViewById<RecyclerView>(R.id.rcv_achievement).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = LadderAdapter()
        }
        refresh()
    }

    open fun setCurrent(current: Long) {
        this.progress = current
    }

    /**
     * Redraws the card for [progress]: the next target not yet reached (the last one once all are
     * reached) and how much is left to it.
     */
    open fun refresh() {
        val target = AchievementRules.findTarget(targets, progress)
        findViewById<TextView>(R.id.tv_examine_ach_day_left).text =
            context.getString(leftId, (target - progress).coerceAtLeast(0L))
        findViewById<RecyclerView>(R.id.rcv_achievement).adapter?.notifyDataSetChanged()
    }

    private inner class LadderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.examine_achievement_item_rcy_item_layout, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount(): Int = targets.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<ImageView>(R.id.iv_examine_ach_item).setImageResource(
                if (progress >= targets[position]) reachedIcons[position] else lockedIcons[position]
            )
        }
    }
}
