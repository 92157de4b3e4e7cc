package boost

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView

object BoostAnimUtils {
    /** A breathing pulse on [view] that repeats until cancelled; the caller starts it. */
    @JvmStatic
    fun getBreadthAnim(view: View): Animator {
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f)
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).apply {
            duration = 1200
            repeatCount = ValueAnimator.INFINITE
        }
    }

    /** Rolls the number shown in [textView] from [from] to [to]. */
    @JvmStatic
    fun scrollNumber(textView: TextView, from: Int, to: Int) {
        ValueAnimator.ofInt(from, to).apply {
            duration = 1000
            addUpdateListener { textView.text = (it.animatedValue as Int).toString() }
            start()
        }
    }
}
