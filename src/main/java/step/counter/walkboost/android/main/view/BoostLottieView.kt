/*
 * Lottie animation view whose animation is named in XML rather than bundled as a resource. The
 * constructor keeps CustonResource index 1 as mReSourceSrc, and onFinishInflate opens the matching
 * file through ResourceHelper and hands the stream to Lottie.
 */
package step.counter.walkboost.android.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.airbnb.lottie.LottieAnimationView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import step.counter.walkboost.android.R
import step.counter.walkboost.android.utils.ResourceHelper

class BoostLottieView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : LottieAnimationView(context, attrs, defStyleAttr) {
    var mReSourceSrc: String? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustonResource, 0, 0)
        if (typedArray.hasValue(1)) {
            mReSourceSrc = typedArray.getString(1)
        }
        typedArray.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mReSourceSrc?.let { resRawName ->
            val rawFileName = "$resRawName.tx"
            setAnimation(ResourceHelper.openStream(context, rawFileName), resRawName)
        }
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // Each touch is first passed to DetectTouchUtils.viewOnTouch with the Lottie package name
        // and then dispatched normally, so the return value is unchanged.
        DetectTouchUtils.viewOnTouch("com.airbnb.lottie", this, me)

        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
