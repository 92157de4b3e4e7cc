/*
 * A text view whose text and left and right icons are named by string attributes in XML and
 * resolved by name once inflation finishes. The constructor copies the three names into fields.
 * onFinishInflate then turns the text name into a string resource or a ResourceHelper string, and
 * turns the icon names into drawables.
 */
package step.counter.walkboost.android.main.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import step.counter.walkboost.android.R
import step.counter.walkboost.android.utils.ResourceHelper

class BoostTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet, defStyleAttr: Int = 0
) : AppCompatTextView(context,attrs, defStyleAttr) {
    /**
     * These hold resource names, not ids, and each stays null when its attribute is absent.
     */
    var mReSourceText: String? = null
    var mResourceIconLeft: String? = null
    var mResourceIconRight: String? = null
    init {
        // Attribute indices inside CustonResource: text name, left icon name, right icon name
        var typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.CustonResource, 0, 0)
        if (typedArray.hasValue(2)) {
            mReSourceText =
                typedArray.getString(2)
        }
        if (typedArray.hasValue(3)) {
            mResourceIconLeft =
                typedArray.getString(3)
        }
        if (typedArray.hasValue(4)) {
            mResourceIconRight =
                typedArray.getString(4)
        }
        // Recycled at once, since only the copied strings are kept.
        typedArray.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Names are looked up in the package holding the R class, falling back to the app's
        // package name when no Package object is available.
        var currentPackageName = R::class.java.getPackage()?.name
        if (currentPackageName == null) {
            currentPackageName = context.packageName
        }
        mReSourceText?.apply {
            val id = resources.getIdentifier(this, "string", currentPackageName)
            // getIdentifier returns 0 for an unknown name, so the name then goes to
            // ResourceHelper.getString instead.
            if (id != 0) {
                setText(id)
            } else {
                setText(ResourceHelper.getString(mReSourceText!!))
            }
        }
        var drawableLeft = ResourceHelper.getDrawable(context, mResourceIconLeft)
        // setCompoundDrawables draws nothing without bounds, so each icon gets its intrinsic size.
        drawableLeft?.setBounds(0, 0,
            drawableLeft.intrinsicWidth,
            drawableLeft.intrinsicHeight)
        var drawableRight = ResourceHelper.getDrawable(context, mResourceIconRight)
        drawableRight?.setBounds(0, 0,
            drawableRight.intrinsicWidth,
            drawableRight.intrinsicHeight)
        // When both icons are missing, any compound drawables already set stay in place.
        if (drawableLeft != null || drawableRight != null) {
            setCompoundDrawables(drawableLeft, null, drawableRight, null)
        }
    }
}
