/*
 * A compound view that inflates two stacked groups, one with a pressed look and one with a
 * released look, and fakes a press animation by swapping which group is visible. When added as an
 * observer to a lifecycle, it starts flashing on ON_START and stops on ON_STOP. A main-looper
 * Handler drives the loop with message codes: 0 shows pressed and schedules 1 after 250 ms, 1
 * shows released and schedules 0, and 2 settles on released without scheduling anything. The
 * handler holds the view weakly, so queued messages do nothing once the view is gone.
 */
package step.counter.walkboost.android.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.databinding.BoostLayoutAnimateButtonBinding;

public class GameAnimateButton extends ConstraintLayout implements LifecycleEventObserver {

    /**
     * Created in init and read directly by the nested handler to toggle the two groups.
     */
    private BoostLayoutAnimateButtonBinding binding;
    private AnimateHandler animateHandler;

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // All other lifecycle events are ignored, so the animation state only changes on start and
        // stop.
        if (event == Lifecycle.Event.ON_START) {
            startAnimation();
        } else if (event == Lifecycle.Event.ON_STOP) {
            stopAnimation();
        }
    }

    public GameAnimateButton(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public GameAnimateButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GameAnimateButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public GameAnimateButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Every constructor funnels here; attrs is null for the one-argument constructor, and any
     * attribute without a value falls back to a default drawable or the start string below.
     */
    private void init(Context context, AttributeSet attrs) {
        animateHandler = new AnimateHandler(this);
        binding = BoostLayoutAnimateButtonBinding.inflate(LayoutInflater.from(context), this, true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimateButton);

        if (typedArray.getDrawable(R.styleable.AnimateButton_pressedBg) != null) {
            binding.viewPressedBg.setBackground(typedArray.getDrawable(R.styleable.AnimateButton_pressedBg));
        } else {
            binding.viewPressedBg.setBackground(ContextCompat.getDrawable(context, R.drawable.slot_btn_start_pressed));
        }
        if (typedArray.getDrawable(R.styleable.AnimateButton_releasedBg) != null) {
            binding.viewReleasedBg.setBackground(typedArray.getDrawable(R.styleable.AnimateButton_releasedBg));
        } else {
            binding.viewReleasedBg.setBackground(ContextCompat.getDrawable(context, R.drawable.slot_btn_start_release));
        }
        String text;
        if (typedArray.getString(R.styleable.AnimateButton_text) != null) {
            text = typedArray.getString(R.styleable.AnimateButton_text);
        } else {
            text = getResources().getString(R.string.start);
        }
        // Both labels get the same text so the wording does not change between the pressed and
        // released phases.
        binding.tvPressed.setText(text);
        binding.tvReleased.setText(text);
        // Recycled after the last read; the TypedArray must not be used past this point.
        typedArray.recycle();
    }

    public void startAnimation() {
        animateHandler.startFlashing();
    }

    public void stopAnimation() {
        animateHandler.stopFlashing();
    }

    /**
     * Static with a weak reference so delayed messages still waiting in the queue do not keep the
     * view and its context alive.
     */
    static class AnimateHandler extends Handler {

        private WeakReference<GameAnimateButton> buttonRef;

        public AnimateHandler(GameAnimateButton button) {
            // Bound to the main looper so visibility changes run on the UI thread whichever thread
            // calls start or stop.
            super(Looper.getMainLooper());
            buttonRef = new WeakReference<>(button);
        }

        public void startFlashing() {
            // Clearing first means calling start twice never runs two interleaved loops; the
            // queued code 2 resets to released before the first code 0 arrives 250 ms later.
            stopFlashing();
            sendEmptyMessageDelayed(0, 250);
        }

        public void stopFlashing() {
            // Both loop codes must be removed, since whichever one is left pending would re-arm
            // the other.
            removeMessages(0);
            removeMessages(1);
            sendEmptyMessage(2);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // If the view has been collected the message is dropped, and because nothing is
            // rescheduled the loop ends.
            if (buttonRef.get() == null) {
                return;
            }
            GameAnimateButton button = buttonRef.get();
            switch (msg.what) {
                case 0: {
                    button.binding.groupReleased.setVisibility(GONE);
                    button.binding.groupPressed.setVisibility(VISIBLE);
                    // Each phase schedules the other, so one full pressed-then-released cycle
                    // takes 500 ms.
                    sendEmptyMessageDelayed(1, 250);
                } break;
                case 1: {
                    button.binding.groupPressed.setVisibility(GONE);
                    button.binding.groupReleased.setVisibility(VISIBLE);
                    sendEmptyMessageDelayed(0, 250);
                } break;
                // Terminal state: shows the released look and schedules nothing further.
                case 2: {
                    button.binding.groupPressed.setVisibility(GONE);
                    button.binding.groupReleased.setVisibility(VISIBLE);
                } break;
            }
        }
    }
}
