/*
 * A view that flies gift icons across itself in four timed stages and draws them on its own
 * canvas. startAnimation adds a Particle to the shared particles list and chains four
 * ValueAnimators, each started from the end listener of the one before: fade in at the start
 * point, fly to the first middle point, move to the second middle point while turning upright,
 * then fly to the end point. Every update listener changes the particle's fields and calls
 * invalidate, and onDraw paints each particle with the drawable and size loaded in
 * onFinishInflate. When the last stage ends, the particle is removed, the view hides once no
 * particles remain, and the callback runs.
 */
package step.counter.walkboost.android.main.present

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.content.res.ResourcesCompat
import kotlin.random.Random
import step.counter.walkboost.android.R

class PresentProgressAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Set in onFinishInflate; until then both are 0. They centre the drawable on a particle's
     * point and shift the first middle point by half the width.
     */
    private var giftWidth = 0
    private var giftHeight = 0
    private var giftDrawable: Drawable? = null

    /**
     * Turns true in startAnimation and false only when hideIfEmpty finds no particles left; it
     * gates dispatchTouchEvent.
     */
    private var animating = false

    /**
     * Forcing VISIBLE here lets a view that hideIfEmpty made INVISIBLE show again on the next
     * animation.
     */
    private fun setAnimating(animating: Boolean) {
        this.animating = animating
        visibility = VISIBLE
    }

    /**
     * Runs when each particle's last stage ends, so with overlapping gifts only the last one to
     * finish hides the view.
     */
    fun hideIfEmpty() {
        if (particles.isEmpty()) {
            visibility = INVISIBLE
            animating = false
        }
    }

    /**
     * While not animating this returns false without calling super, so the touch is not passed to
     * this view's own handlers.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?) =
        if (animating) super.dispatchTouchEvent(ev) else false

    companion object {
        /**
         * Fade-in stage: the particle stays at startLoc with rotation -90 while alpha follows the
         * animated fraction from 0 to 1.
         */
        private fun updateParticle(
            bean: Particle,
            startLoc: IntArray,
            view: PresentProgressAnimView,
            valueAnimator: ValueAnimator
        ) {
            bean.x = startLoc[0].toFloat()
            bean.y = startLoc[1].toFloat()
            bean.alpha = valueAnimator.animatedFraction
            bean.rotation = -90f
            view.invalidate()
        }

        /**
         * The fraction has already passed through the DecelerateInterpolator; for example startX
         * 100, dx 60 and fraction 0.5 give x = 130.
         */
        private fun updateFlyPosition(
            bean: Particle,
            dx: Int,
            startX: Float,
            dy: Int,
            startY: Float,
            view: PresentProgressAnimView,
            valueAnimator: ValueAnimator
        ) {
            bean.x = startX + valueAnimator.animatedFraction * dx
            bean.y = startY + valueAnimator.animatedFraction * dy
            view.invalidate()
        }

        private fun updateMiddlePosition(
            bean: Particle,
            middleLoc2: IntArray,
            middleLoc1: IntArray,
            startX: Float,
            startY: Float,
            view: PresentProgressAnimView,
            valueAnimator: ValueAnimator
        ) {
            bean.x = startX + valueAnimator.animatedFraction * (middleLoc2[0] - middleLoc1[0])
            bean.y = startY + valueAnimator.animatedFraction * (middleLoc2[1] - middleLoc1[1])
            // The rotation runs from -90 at fraction 0 to 0 at fraction 1, so fraction 0.5 gives
            // -45.
            bean.rotation = -90f + valueAnimator.animatedFraction * 90
            view.invalidate()
        }

        private fun updateEndPosition(
            bean: Particle,
            endXLoc: IntArray,
            middleLoc2: IntArray,
            startX: Float,
            startY: Float,
            view: PresentProgressAnimView,
            valueAnimator: ValueAnimator
        ) {
            // Moves by the offset from middleLoc2 to endXLoc, measured from the fixed start
            // captured when this stage began.
            bean.x = startX + valueAnimator.animatedFraction * (endXLoc[0] - middleLoc2[0])
            bean.y = startY + valueAnimator.animatedFraction * (endXLoc[1] - middleLoc2[1])
            view.invalidate()
        }
    }

    /**
     * Per-gift state that onDraw reads: x and y are the gift's centre, alpha runs from 0 to 1, and
     * rotation is in degrees; visible is fixed at true.
     */
    class Particle {
        var rotation = 0f
        var alpha = 0f
        val visible = true
        var x = 0f
        var y = 0f
    }

    /**
     * Added to in startAnimation and removed from in the last stage's end listener; onDraw walks
     * it on every frame.
     */
    private val particles = ArrayList<Particle>()

    // Fades a gift in at startLoc, then flies it through middleLoc and middleLoc2 to endXLoc.
    fun startAnimation(
        startLoc: IntArray,
        middleLoc: IntArray,
        middleLoc2: IntArray,
        endXLoc: IntArray,
        callback: (() -> Unit)?
    ) {
        // Only x is shifted, by half the gift width: middleLoc (200, 50) with giftWidth 48 gives
        // (224, 50). Stage two ends here and stage three starts here.
        val middle1 = intArrayOf(middleLoc[0] + giftWidth / 2, middleLoc[1])

        setAnimating(true)
        // nextInt(15) returns 0 to 14, so the delay is 30 to 450 ms in 30 ms steps; only the first
        // stage is delayed.
        val delay = (Random.nextInt(15) + 1) * 30L
        val dx = middle1[0] - startLoc[0]
        val dy = middle1[1] - startLoc[1]
        // The particle joins the list right away with alpha 0, so it takes up no visible space
        // during the start delay.
        val bean = Particle()
        bean.x = startLoc[0].toFloat()
        bean.y = startLoc[1].toFloat()
        particles.add(bean)
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.setDuration(400)
        val view = this@PresentProgressAnimView

        valueAnimator.addUpdateListener { updateParticle(bean, startLoc, view, it) }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                view.invalidate()

                // Snapping to the exact end of the stage means the next stage starts from its
                // precise point, whatever fraction the last frame reached.
                bean.x = startLoc[0].toFloat()
                bean.y = startLoc[1].toFloat()
                bean.rotation = -135f
                bean.alpha = 1f

                // Captured as fixed values so the next stage moves relative to a constant base and
                // not to the bean's changing position.
                val startX = bean.x
                val startY = bean.y
                val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
                valueAnimator.interpolator = DecelerateInterpolator()
                valueAnimator.setDuration(1000)
                valueAnimator.addUpdateListener {
                    updateFlyPosition(bean, dx, startX, dy, startY, view, it)
                }
                valueAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view.invalidate()

                        // Snaps to middle1, the end of the fly stage and the base of the middle
                        // stage.
                        bean.x = middle1[0].toFloat()
                        bean.y = middle1[1].toFloat()
                        bean.rotation = -135f
                        bean.alpha = 1f

                        val startX = bean.x
                        val startY = bean.y
                        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
                        valueAnimator.interpolator = DecelerateInterpolator()
                        valueAnimator.setDuration(700)
                        valueAnimator.addUpdateListener {
                            updateMiddlePosition(
                                bean,
                                middleLoc2,
                                middle1,
                                startX,
                                startY,
                                view,
                                it
                            )
                        }
                        valueAnimator.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                view.invalidate()

                                // The particle is upright (rotation 0) for the final flight to
                                // endXLoc.
                                bean.x = middleLoc2[0].toFloat()
                                bean.y = middleLoc2[1].toFloat()
                                bean.rotation = 0f
                                bean.alpha = 1f

                                val startX = bean.x
                                val startY = bean.y

                                val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
                                valueAnimator.interpolator = DecelerateInterpolator()
                                valueAnimator.setDuration(700)
                                valueAnimator.addUpdateListener {
                                    updateEndPosition(
                                        bean,
                                        endXLoc,
                                        middleLoc2,
                                        startX,
                                        startY,
                                        view,
                                        it
                                    )
                                }
                                valueAnimator.addListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        view.invalidate()

                                        // Order matters: the bean must leave the list before
                                        // hideIfEmpty checks it, and the callback runs once for
                                        // each particle.
                                        particles.remove(bean)
                                        hideIfEmpty()
                                        callback?.invoke()
                                    }
                                })

                                valueAnimator.start()
                            }
                        })
                        valueAnimator.start()
                    }
                })
                valueAnimator.start()
            }
        })
        // The start delay is set before start() and applies only to the fade-in stage.
        valueAnimator.startDelay = delay
        valueAnimator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (bean in particles) {
            if (!bean.visible) {
                continue
            }
            if (giftDrawable == null) {
                continue
            }
            canvas.save()
            // Drawable bounds start at 0, so subtracting half the size centres it on the particle;
            // padding and the left/top margin are added when layoutParams are MarginLayoutParams.
            // For example x 100, width 48, padding 0 and margin 8 give 84.
            canvas.translate(
                bean.x - giftWidth / 2f + paddingLeft + ((layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin
                    ?: 0),
                bean.y - giftHeight / 2f + paddingTop + ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                    ?: 0)
            )
            // Turns about the gift's centre, which sits at the same padding and margin offset
            // inside the translated canvas.
            canvas.rotate(
                bean.rotation,
                giftWidth / 2f + paddingLeft + ((layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin
                    ?: 0),
                giftHeight / 2f + paddingTop + ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                    ?: 0)
            )
            // Alpha 0.5 maps to (255 * 0.5).toInt() = 127.
            giftDrawable!!.alpha = (255 * bean.alpha).toInt()
            giftDrawable!!.draw(canvas)

            // Restoring stops each particle's translate and rotate from adding onto the next one.
            canvas.restore()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val r = resources
        // Width and height read the same dimension, so the gift is square.
        giftWidth = r.getDimensionPixelSize(R.dimen.anim_gift_size)
        giftHeight = r.getDimensionPixelSize(R.dimen.anim_gift_size)
        giftDrawable = ResourcesCompat.getDrawable(r, R.drawable.gift_task_progress_icon, null)
        // Bounds are set once here; onDraw places each gift only through canvas transforms.
        giftDrawable!!.setBounds(0, 0, giftWidth, giftHeight)
    }
}
