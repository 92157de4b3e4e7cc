/*
 * Multiplier bar in which an arrow slides back and forth over segments worth 2, 3, 4 or 100 and is
 * then brought to rest on a randomly chosen one. onFinishInflate must run first to build the
 * segment list. boostSlideAnimation starts the endless slide, and randomSelectPosition picks the
 * target and stops the arrow either at once or at the next turn. doStopAnim replaces the slide
 * with a decelerating move onto the target. While the arrow moves, listener receives
 * onMultipleChanged for the segment under it, and it receives onMultipleConfirm once the arrow
 * settles.
 */
package step.counter.walkboost.android.main.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Range
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import randomutil.RandomHelper
import step.counter.walkboost.android.R

class BoostRewardBarView @JvmOverloads constructor(
    context : Context,
    attrs : AttributeSet? = null,
    defStyleAttr : Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Filled in onFinishInflate in the order ×2, ×3, ×4, ×100; both the random pick and
     * getCurrentTarget scan the list in that order and take the first match.
     */
    private val beans = ArrayList<RewardTarget>()
    private var targetBean : RewardTarget? = null
    private var slideAnimator : ObjectAnimator? = null
    private var arrowOrientation = 0 // 0 ：right ; 1 ： left
    /**
     * Set when the chosen segment lies behind the moving arrow; onAnimationRepeat clears it and
     * stops the arrow just after it reverses.
     */
    private var isPendingToStop = false
    var listener : MultipleListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        RewardTarget().apply {
            multiple = 2
            firstView = findViewById<BoostImageView>(R.id.tv_rect_1)
            secondView = findViewById<BoostImageView>(R.id.tv_rect_7)
            range = Range(1 , 50)
            beans.add(this)
        }

        RewardTarget().apply {
            multiple = 3
            firstView = findViewById<BoostImageView>(R.id.tv_rect_2)
            secondView = findViewById<BoostImageView>(R.id.tv_rect_6)
            range = Range(51, 80)
            beans.add(this)
        }

        RewardTarget().apply {
            multiple = 4
            firstView = findViewById<BoostImageView>(R.id.tv_rect_3)
            secondView = findViewById<BoostImageView>(R.id.tv_rect_5)
            range = Range(81, 100)
            beans.add(this)
        }

        RewardTarget().apply {
            multiple = 100
            firstView = findViewById<BoostImageView>(R.id.tv_rect_4)
            secondView = findViewById<BoostImageView>(R.id.tv_rect_4)
            // With Range(0, 0), this entry is picked only when RandomHelper.nextInt returns 0.
            // Both of its views are tv_rect_4, so it has a single position on the bar.
            range = Range(0, 0)
            beans.add(this)
        }
    }

    fun randomSelectPosition() {
        // Ranges are inclusive: 37 selects ×2, 65 selects ×3 and 90 selects ×4.
        val randomInt = RandomHelper.nextInt(1, 100)

        for (bean in beans) {
            if (bean.range.contains(randomInt)) {
                targetBean = bean
                break
            }
        }

        if (targetBean != null) {
            val arrowCenter = findViewById<ImageView>(R.id.iv_arrow).x + findViewById<ImageView>(R.id.iv_arrow).width / 2f
            val firstCenter = targetBean!!.firstView!!.left + (targetBean!!.firstView!!.width / 2f)
            val secondCenter = targetBean!!.secondView!!.left + (targetBean!!.secondView!!.width / 2f)
            // A stop starts only toward a target the arrow is heading for. Example: the arrow
            // centre is at 300 and moving right, and the target centres are 100 and 500; 500 is
            // ahead, so doStopAnim runs now. With centres 100 and 200 nothing is ahead, so the
            // stop waits until the arrow turns left.
            if (arrowOrientation == 0) {
                if (firstCenter > arrowCenter || secondCenter > arrowCenter) {
                    doStopAnim()
                } else {
                    isPendingToStop = true
                }
            } else {
                if (firstCenter < arrowCenter || secondCenter < arrowCenter) {
                    doStopAnim()
                } else {
                    isPendingToStop = true
                }
            }
        }
    }

    /**
     * Returns the first segment whose first or second view spans the arrow centre, edges included,
     * or null when the arrow is between segments.
     */
    private fun getCurrentTarget() : RewardTarget? {
        val arrowCenter = findViewById<ImageView>(R.id.iv_arrow).x + findViewById<ImageView>(R.id.iv_arrow).width / 2f
        for(bean in beans) {
            if (arrowCenter >= bean.firstView!!.left && arrowCenter <= bean.firstView!!.right) {
                return bean
            } else if(arrowCenter >= bean.secondView!!.left && arrowCenter <= bean.secondView!!.right) {
                return bean
            }
        }
        return null
    }

    fun boostSlideAnimation() {
        // Starts only once. stopAnimation() clears slideAnimator so that a later call can start a
        // new slide, from the arrow's laid-out spot and moving right, wherever the last one stopped.
        if (slideAnimator == null) {
            arrowOrientation = 0
            val startTranslationX = findViewById<ImageView>(R.id.iv_arrow).left.toFloat()
            val endTranslationX = findViewById<ImageView>(R.id.iv_arrow).left + findViewById<LinearLayout>(R.id.ll_bar).width - findViewById<ImageView>(R.id.iv_arrow).width.toFloat()
            slideAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_arrow), "translationX", startTranslationX, endTranslationX).apply {
                // Each pass lasts 1000 ms, and REVERSE makes every repeat run back the other way,
                // so each repeat marks a change of direction.
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                duration = 1000
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {

                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    // Keeps arrowOrientation matching the pass that is starting. A deferred stop
                    // is done here because the target that was behind the arrow is now ahead of
                    // it.
                    override fun onAnimationRepeat(animation: Animator) {
                        arrowOrientation = if (arrowOrientation == 0) 1 else 0
                        if (isPendingToStop) {
                            isPendingToStop = false
                            doStopAnim()
                        }
                    }

                })
                // Fires every frame, so the same multiple is reported many times while the arrow
                // crosses one segment.
                addUpdateListener {
                    val currentTarget = getCurrentTarget()
                    if (currentTarget != null) {
                        listener?.onMultipleChanged(currentTarget.multiple)
                    }
                }

                start()
            }
        }
    }

    /**
     * Cancelling reaches only the empty listener methods above, so no callback follows. Clearing
     * the field lets boostSlideAnimation build a new slide.
     */
    fun stopAnimation() {
        if (slideAnimator != null) {
            slideAnimator!!.cancel()
        }
        slideAnimator = null
    }

    fun doStopAnim() {
        if (targetBean == null) return

        // The slide is cancelled first so that it no longer drives translationX while the stop
        // animation moves the arrow.
        stopAnimation()

        val arrowCenter = findViewById<ImageView>(R.id.iv_arrow).x + findViewById<ImageView>(R.id.iv_arrow).width / 2f
        val firstCenter = targetBean?.firstView?.left!! + (targetBean?.firstView?.width!! / 2f)
        val secondCenter = targetBean?.secondView?.left!! + (targetBean?.secondView?.width!! / 2f)

        var animator : ObjectAnimator? = null
        val startTranslationX = findViewById<ImageView>(R.id.iv_arrow).x
        val endTranslationX : Float
        if (arrowOrientation == 0) { // right
            // Takes the farther of the two centres in the direction of travel. Continuing the
            // example, centres 100 and 500 with the arrow centre at 300 give max(-200, 200) = 200,
            // so the arrow ends centred on 500.
            endTranslationX = findViewById<ImageView>(R.id.iv_arrow).x + Math.max(firstCenter - arrowCenter, secondCenter - arrowCenter)
            animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_arrow), "translationX", startTranslationX, endTranslationX)
        } else { // left
            endTranslationX = findViewById<ImageView>(R.id.iv_arrow).x - Math.max(arrowCenter - firstCenter, arrowCenter - secondCenter)
            animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_arrow), "translationX", startTranslationX, endTranslationX)
        }
        animator.apply {
            interpolator = DecelerateInterpolator()
            duration = 1000
            addUpdateListener {
                val currentTarget = getCurrentTarget()
                if (currentTarget != null) {
                    listener?.onMultipleChanged(currentTarget.multiple)
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                // Confirms targetBean's multiple, not whatever getCurrentTarget last reported.
                override fun onAnimationEnd(animation: Animator) {
                    targetBean?.let { target ->
                        listener?.onMultipleConfirm(target.multiple)
                    }
                }

            })
            start()
        }
    }

    /**
     * One multiplier on the bar: range is its slice of the random number, and firstView and
     * secondView are the segments that show it; onFinishInflate overwrites the defaults for every
     * entry.
     */
    class RewardTarget {
        var range = Range(1, 10)
        var multiple = 1
        var firstView : View? = null
        var secondView : View? = null
    }

    interface MultipleListener {
        fun onMultipleChanged(multiple : Int)

        fun onMultipleConfirm(multiple : Int)
    }
}
