/*
 * Reads a string attribute from the layout XML and, after inflation, uses it as this layout's
 * background. The name is first looked up as a drawable resource in the R class's package, or the
 * app package if that is unknown; if no resource has that name, ResourceHelper loads the drawable
 * by name.
 */
package step.counter.walkboost.android.main.view

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import step.counter.walkboost.android.R
import step.counter.walkboost.android.utils.ResourceHelper

/**
 * 类描述：可在布局中按资源名设置背景的 ConstraintLayout
 */
class BoostConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {


    var mReSourceBg: String? = null

    init {

        val obtainStyledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.CustonResource, 0, 0)
        // Index 0 is the first attribute of the CustonResource styleable; when it is absent,
        // mReSourceBg stays null and the background is left untouched.
        if (obtainStyledAttributes.hasValue(0)) {
            mReSourceBg = obtainStyledAttributes.getString(0)
        }
        obtainStyledAttributes.recycle()

    }


    private fun loadReSources() {
        val resources = resources
        val pkg = R::class.java.getPackage()?.name ?: context.packageName

        mReSourceBg?.let {
            val res = resources.getIdentifier(it, "drawable", pkg)
            if (res != 0){
                setBackgroundResource(res)
            }else{
                setBackgroundDrawable(ResourceHelper.getDrawable(context,it))
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        loadReSources()
    }

}
