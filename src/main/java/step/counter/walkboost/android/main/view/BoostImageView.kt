/*
 * Image view whose background and image are named in XML rather than given as resource ids. The
 * constructor reads both names from the CustonResource styleable. onFinishInflate then resolves
 * each one: a name that matches a bundled drawable is applied by id, and any other name is loaded
 * as a bitmap through ResourceHelper. Names are applied only at inflation, so the setters change
 * what the getters return but do not redraw the view.
 */
package step.counter.walkboost.android.main.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.ImageView
import step.counter.walkboost.android.R
import step.counter.walkboost.android.WalkBoostApp
import step.counter.walkboost.android.utils.ResourceHelper

class BoostImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {

    private var backgroundResName: String? = null
    private var srcResName: String? = null

    /**
     * Styleable index 0 fills backgroundResName and index 1 fills srcResName; an absent attribute
     * leaves its field null, and applyResources then skips that part.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustonResource, 0, 0)
        if (typedArray.hasValue(0)) {
            backgroundResName = typedArray.getString(0)
        }
        if (typedArray.hasValue(1)) {
            srcResName = typedArray.getString(1)
        }
        typedArray.recycle()
    }

    private fun applyResources() {
        val resources = resources
        // Drawables are looked up in the package of the R class, or in the context's package when
        // that is null. getIdentifier returns 0 when no drawable has the name, which sends the
        // name to the bitmap branch.
        val packageName = R::class.java.`package`?.name ?: context.packageName

        backgroundResName?.let { resourceName ->
            val resId = resources.getIdentifier(resourceName, "drawable", packageName)
            if (resId != 0) {
                setBackgroundResource(resId)
            } else {
                // Not a bundled drawable: load the bitmap by name instead
                val bitmap = ResourceHelper.loadBitmap(context, resourceName)
                setBackgroundDrawable(BitmapDrawable(bitmap))
            }
        }

        srcResName?.let { resourceName ->
            val resourceId = resources.getIdentifier(resourceName, "drawable", packageName)
            if (resourceId != 0) {
                setImageResource(resourceId)
            } else {
                val bitmap = ResourceHelper.loadBitmap(context, resourceName)
                setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Unlike the inherited id-based setImageResource, this overload resolves a name through
     * ResourceHelper.getDrawable with the application context from WalkBoostApp.
     */
    fun setImageResource(name: String) {
        this.setImageDrawable(ResourceHelper.getDrawable(WalkBoostApp.context, name))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        applyResources()
    }

    fun getMReSourceBg(): String? {
        return backgroundResName
    }

    fun setMReSourceBg(resourceName: String?) {
        backgroundResName = resourceName

    }

    fun getMReSourceSrc(): String? {
        return srcResName
    }

    fun setMReSourceSrc(resourceName: String?) {
        srcResName = resourceName

    }
}
