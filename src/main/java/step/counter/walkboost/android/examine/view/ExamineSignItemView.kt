/*
 * Shows one sign-in day as a RelativeLayout item that inflates its own layout and lets the owner
 * set the day label and icon. Child views are found once and then cached by id.
 */
package step.counter.walkboost.android.examine.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IntegerRes
import step.counter.walkboost.android.R

class ExamineSignItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,defStyleAttr: Int = 0
)  : RelativeLayout(context,attrs,defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.examine_sign_in_item_view,this);
    }

    fun setSignDay(day:String) {
        (findCachedView(R.id.tv_examine_sign_day) as TextView).text = day
    }

    fun setSignIcon(@IntegerRes signIcon:Int) {
        (findCachedView(R.id.iv_examine_sign_day) as ImageView).setImageResource(signIcon)
    }
    /**
     * Holds views by id after the first lookup; misses are not stored.
     */
    val viewCache = mutableMapOf<Int, View?>()
    fun findCachedView(resId: Int): View? {
        return viewCache[resId] ?: findViewById<View>(resId)?.also { viewCache[resId] = it }
    }
}
