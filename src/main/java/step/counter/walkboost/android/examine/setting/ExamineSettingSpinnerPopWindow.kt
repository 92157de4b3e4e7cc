/*
 * Shows a popup spinner of integer choices, inflating each row from the examine setting item
 * layout and writing the chosen integer into its text view.
 */
package step.counter.walkboost.android.examine.setting

import android.content.Context
import android.widget.TextView

import step.counter.walkboost.android.R
import step.counter.walkboost.android.examine.view.SpinnerPopWindow

class ExamineSettingSpinnerPopWindow(
    context: Context?, private val items: List<Int>?,
) : SpinnerPopWindow<Int>(context, items, R.layout.examine_setting_popup_window_item) {
    override fun bindItemView(holder: SpinnerMyAdapter.SpinerHolder?, position: Int) {
        val tv = holder!!.getView(R.id.tv_examine_setting_popup_item) as TextView

        // If items is null, the row shows the word null, because toString on null returns it.
        tv.text = items?.get(position).toString()
    }

}
