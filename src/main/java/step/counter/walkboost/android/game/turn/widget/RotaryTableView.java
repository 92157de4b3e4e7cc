/*
 * Draws a round wheel of labelled segments and spins it to a chosen segment. The constructor reads
 * styled attributes: an optional centre-button drawable, a full wheel image, a ring, the turn
 * count (default 6), the milliseconds per turn (default 600), and the text colour and size
 * (default white, 16sp). It also routes centre-button clicks to onStartRequested. setConfig swaps
 * in the item list and may replace the button image. startRotate runs a decelerating animator
 * whose frames write angle and redraw. dispatchDraw turns the canvas by angle for the wheel, then
 * draws the still ring and the child views on top.
 */
package step.counter.walkboost.android.game.turn.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.game.turn.RotaryTableItem;
import step.counter.walkboost.android.utils.ResourceHelper;

/**
 * The turntable: equal segments, one per item in list order, clockwise from the top, with the
 * item label in each. The pointer is at the top. startRotate turns the wheel minTurnCount full
 * turns and on to the given segment, then reports it through rotateListener; the centre button
 * asks for a start.
 */
public class RotaryTableView extends FrameLayout implements LifecycleEventObserver {

    /**
     * Spin callbacks: one per animation frame, one at the end with the index given to startRotate
     * and that item's label, and one per centre-button click.
     */
    public interface RotateListener {
        void onRotationUpdate(ValueAnimator animation);

        void onRotateEnd(int animationEndIndex, String label);

        void onStartRequested();
    }

    /**
     * Holds the list it is given, and setConfig hands that same list to the view, so later changes
     * to it show on the next redraw.
     */
    public static class RotaryConfig {
        final List<RotaryTableItem> items;
        final String centerImage;

        RotaryConfig(List<RotaryTableItem> items, String centerImage) {
            this.items = items;
            this.centerImage = centerImage;
        }
    }

    /**
     * Defaults to an empty item list and no centre image, which keeps the layout's button
     * drawable.
     */
    public static class RotaryConfigBuilder {
        private List<RotaryTableItem> items = new ArrayList<>();
        private String centerImage = null;

        public RotaryConfigBuilder setItems(List<RotaryTableItem> items) {
            this.items = items;
            return this;
        }

        /**
         * The drawable for the centre button, by name.
         */
        public RotaryConfigBuilder setCenterImage(String drawableName) {
            this.centerImage = drawableName;
            return this;
        }

        public RotaryConfig build() {
            return new RotaryConfig(items, centerImage);
        }
    }

    /**
     * Set to null on lifecycle destroy, so any later callback is skipped.
     */
    public RotateListener rotateListener = null;

    /**
     * Picked by i % 2 for each segment, only when no fullImage is set.
     */
    private static final int[] SEGMENT_COLORS = {0xFFFFC94A, 0xFFFF7A45};

    /**
     * startRotate and dispatchDraw both read its size to get each segment's sweep, 360 / size.
     */
    private List<RotaryTableItem> items = new ArrayList<>();

    private final ImageView ivStart;
    private Drawable fullImage;
    private Drawable ring;
    /**
     * Full turns added before the wheel settles; it also multiplies the spin duration.
     */
    private int minTurnCount;
    /**
     * Milliseconds per full turn.
     */
    private int unitTime;

    private final Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reset on every draw to the largest square centred in the view.
     */
    private final RectF oval = new RectF();

    /**
     * The wheel's clockwise turn in degrees.
     */
    private float angle = 0f;

    /**
     * Kept so startRotate can refuse a second spin while one runs, and so destroy can cancel it.
     */
    private ValueAnimator animator = null;

    public RotaryTableView(@NonNull Context context) {
        this(context, null);
    }

    public RotaryTableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotaryTableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before the centre button can be found in it.
        inflate(context, R.layout.boost_layout_rotarytable_view, this);
        ivStart = findViewById(R.id.iv_start_rotary_view);

        // All reads happen before recycle below.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TurntableView, defStyleAttr, 0);
        Drawable centerBtn = array.getDrawable(R.styleable.TurntableView_centerBtn);
        if (centerBtn != null) {
            ivStart.setImageDrawable(centerBtn);
        }
        fullImage = array.getDrawable(R.styleable.TurntableView_fullImage);
        ring = array.getDrawable(R.styleable.TurntableView_ring);
        minTurnCount = array.getInt(R.styleable.TurntableView_minTurnCount, 6);
        // With both defaults a spin lasts 6 × 600 = 3600 ms.
        unitTime = array.getInt(R.styleable.TurntableView_unitTime, 600);
        textPaint.setColor(array.getColor(R.styleable.TurntableView_textColor, Color.WHITE));
        // The 16sp default is converted to pixels for the current display.
        textPaint.setTextSize(array.getDimension(R.styleable.TurntableView_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())));
        array.recycle();

        // Centre alignment lets drawText at x = cx centre each label on the segment's middle line.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rotateListener != null) {
                    rotateListener.onStartRequested();
                }
            }
        });
    }

    /**
     * If the named drawable can't be found, the current button image stays; invalidate redraws the
     * new segments.
     */
    public void setConfig(RotaryConfig config) {
        items = config.items;
        if (config.centerImage != null) {
            Drawable center = ResourceHelper.INSTANCE.getDrawable(getContext(), config.centerImage);
            if (center != null) {
                ivStart.setImageDrawable(center);
            }
        }
        invalidate();
    }

    /**
     * Ignored while the wheel turns or when index is not an item.
     */
    public void startRotate(final int index) {
        if (index < 0 || index >= items.size() || (animator != null && animator.isRunning())) {
            return;
        }
        // Example with 8 items: sweep is 45; for index 2, target = -(90 + 22.5) = -112.5.
        float sweep = 360f / items.size();
        // The turn that brings the middle of the segment under the pointer
        float target = -(index * sweep + sweep / 2);
        // The start value is cut to less than one turn. The jump from angle to from is whole
        // turns, so the drawing does not move, and the animated values stay small across spins.
        float from = angle % 360;
        // The double modulo yields 0 to under 360 even when target - from is negative. From 0 with
        // target -112.5, delta = 247.5.
        float delta = ((target - from) % 360 + 360) % 360;

        // With 6 turns the example ends at 2160 + 247.5 = 2407.5, which is -112.5 modulo 360, so
        // segment 2's middle sits under the top pointer.
        animator = ValueAnimator.ofFloat(from, from + minTurnCount * 360 + delta);
        // unitTime is widened to long before the multiply. The extra delta degrees add no time.
        animator.setDuration((long) unitTime * minTurnCount);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
                if (rotateListener != null) {
                    rotateListener.onRotationUpdate(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rotateListener != null) {
                    rotateListener.onRotateEnd(index, items.get(index).getLabel());
                }
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The wheel, the image and the ring all fit the largest circle inside the view.
        float radius = Math.min(cx, cy);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        canvas.save();
        // Everything up to the matching restore turns with the wheel.
        canvas.rotate(angle, cx, cy);
        if (fullImage != null) {
            fullImage.setBounds((int) oval.left, (int) oval.top, (int) oval.right, (int) oval.bottom);
            fullImage.draw(canvas);
        }
        int count = items.size();
        if (count > 0) {
            float sweep = 360f / count;
            for (int i = 0; i < count; i++) {
                // When a full image is set it already shows the segments, so only the labels are
                // drawn over it.
                if (fullImage == null) {
                    segmentPaint.setColor(SEGMENT_COLORS[i % SEGMENT_COLORS.length]);
                    // Arc angles run clockwise from three o'clock, so -90 starts segment 0 at the
                    // top, matching the target in startRotate.
                    canvas.drawArc(oval, -90 + i * sweep, sweep, true, segmentPaint);
                }
                canvas.save();
                // Turning to the segment's middle lets each label be drawn upright above the
                // centre, at 0.68 of the radius.
                canvas.rotate(i * sweep + sweep / 2, cx, cy);
                canvas.drawText(items.get(i).getLabel(), cx, cy - radius * 0.68f, textPaint);
                canvas.restore();
            }
        }
        canvas.restore();

        // Drawn after restore, so the ring stays still while the wheel turns under it.
        if (ring != null) {
            ring.setBounds((int) oval.left, (int) oval.top, (int) oval.right, (int) oval.bottom);
            ring.draw(canvas);
        }
        // Child views, including the centre button, are drawn last, so they sit above the wheel
        // and the ring.
        super.dispatchDraw(canvas);
    }

    /**
     * Runs only when this view has been added as an observer to a lifecycle.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // A wheel still turning when its screen goes reports nothing.
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Cleared before cancel, so the end callback that cancel triggers finds no listener.
            rotateListener = null;
            if (animator != null) {
                animator.cancel();
            }
        }
    }
}
