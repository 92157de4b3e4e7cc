/*
 * A generic drop-down list. A subclass supplies bindItemView, and SpinnerMyAdapter reads the
 * window's items, itemLayout and listener, so the window and adapter share one state. Callers set
 * onItemClickListener first, then call showAsDropDownWidth.
 */
package step.counter.walkboost.android.examine.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import step.counter.walkboost.android.R

/**
 * A drop-down list under an anchor view: one row per item, each row inflated from [itemLayout]
 * and filled by [bindItemView]. A tap on a row tells [onItemClickListener] its position and
 * closes the window.
 */
abstract class SpinnerPopWindow<T>(
    context: Context?, private val items: List<T>?, private val itemLayout: Int
) : PopupWindow(context) {

    var onItemClickListener: ((position: Int) -> Unit)? = null

    init {
        val recyclerView = LayoutInflater.from(context)
            .inflate(R.layout.examine_spinner_popup_window_rcy, null) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = SpinnerMyAdapter(this)
        contentView = recyclerView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // With the window focusable and touchable outside, a tap outside the list or the back key
        // closes it without calling the listener.
        isFocusable = true
        isOutsideTouchable = true
        // ColorDrawable(0) is a fully transparent background, so only the row layouts are seen.
        setBackgroundDrawable(ColorDrawable(0))
    }

    abstract fun bindItemView(holder: SpinnerMyAdapter.SpinerHolder?, position: Int)

    /**
     * Opens the list under [anchor], as wide as the anchor.
     */
    fun showAsDropDownWidth(anchor: View) {
        // The width is copied when the window opens, so the anchor must already be laid out.
        // Before layout its width is 0.
        width = anchor.width
        showAsDropDown(anchor)
    }

    class SpinnerMyAdapter(private val window: SpinnerPopWindow<*>) :
        RecyclerView.Adapter<SpinnerMyAdapter.SpinerHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpinerHolder {
            return SpinerHolder(LayoutInflater.from(parent.context).inflate(window.itemLayout, parent, false))
        }

        /**
         * A null items list gives zero rows.
         */
        override fun getItemCount(): Int = window.items?.size ?: 0

        override fun onBindViewHolder(holder: SpinerHolder, position: Int) {
            window.bindItemView(holder, position)
            holder.itemView.setOnClickListener {
                // The position is read when the row is tapped, not taken from the bind call, so it
                // follows rows that have moved. The listener runs before the window closes.
                window.onItemClickListener?.invoke(holder.adapterPosition)
                window.dismiss()
            }
        }

        class SpinerHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val views = SparseArray<View>()

            fun getView(id: Int): View {
                // Each id is looked up once per holder and then served from views, so rebinding a
                // recycled row skips findViewById.
                return views[id] ?: itemView.findViewById<View>(id).also { views.put(id, it) }
            }
        }
    }
}
