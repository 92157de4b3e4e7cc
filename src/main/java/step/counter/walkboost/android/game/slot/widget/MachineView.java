/*
 * Shows three slot wheels that spin to a given result and report when they stop. initView inflates
 * the layout and hooks wheel1's scroll start to set isRunning. It also hooks wheel3's finish to
 * clear isRunning and pass the stored spinResult to spinStopListener, then sets up the wheel
 * adapters once the view has been laid out. start records the result and starts the wheels one
 * after another through animHandler, and moveWheel turns each result index into an item offset for
 * spinTo. A lifecycle owner that observes this view has the listener dropped on destroy.
 */
package step.counter.walkboost.android.game.slot.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.game.slot.BoostSlotEngineViewModel;

public class MachineView extends LinearLayout implements LifecycleEventObserver {

    public static final String TAG = "SlotMachineView";

    private SlotWheelView wheel1;
    private SlotWheelView wheel2;
    private SlotWheelView wheel3;

    /**
     * Spin duration passed to spinTo for every wheel.
     */
    private int wheelTime = 5000;
    /**
     * Replaced in initView by the icon count times 200; each target is this base plus the result
     * index, so 10 icons give a base of 2000 and index 3 aims at item 2003.
     */
    private int wheelBaseIndex = 1000;

    /**
     * Set only when wheel1 starts scrolling and cleared only when wheel3 finishes; start ignores
     * calls while it is set.
     */
    private boolean isRunning = false;

    /**
     * Held so wheel3's finish listener can hand the result of the latest start to
     * spinStopListener.
     */
    private SlotResult spinResult;

    public SpinStopListener spinStopListener = null;

    private Handler animHandler = new Handler(Looper.getMainLooper());

    public interface SpinStopListener {
        void onSpinStopped(SlotResult result);
    }

    public MachineView(Context context) {
        super(context);
        initView();
    }

    public MachineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MachineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MachineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.boost_layout_slot_ma, this);
        wheel1 = findViewById(R.id.slot_first);
        wheel1.addWheelStateListener(new SlotWheelView.WheelStateListener() {
            @Override
            public void onScrollingStarted(@NonNull SlotWheelView view) {
                isRunning = true;
            }

            @Override
            public void onScrollingFinished(@NonNull SlotWheelView view) {

            }
        });
        wheel2 = findViewById(R.id.slot_second);

        wheel3 = findViewById(R.id.slot_third);
        wheel3.addWheelStateListener(new SlotWheelView.WheelStateListener() {

            @Override
            public void onScrollingStarted(@NonNull SlotWheelView view) {

            }

            @Override
            public void onScrollingFinished(@NonNull SlotWheelView view) {
                // Wheel3 is the last wheel to start, so its finish is treated as the end of the
                // whole spin.
                isRunning = false;
                if (spinStopListener != null) {
                    spinStopListener.onSpinStopped(spinResult);
                }
            }
        });
        int defaultIndex = BoostSlotEngineViewModel.defaultIndex;
        String[] iconNames = BoostSlotEngineViewModel.iconNames;
        wheelBaseIndex = iconNames.length * 200;
        // Item size depends on the measured height, so wheels are set up after layout
        post(() -> {
            // Items are squares half the view's height, so a 400 px high view gives 200 by 200
            // items.
            int itemHeight = getHeight() / 2;
            initWheel(wheel1, defaultIndex, iconNames, itemHeight);
            initWheel(wheel2, defaultIndex, iconNames, itemHeight);
            initWheel(wheel3, defaultIndex, iconNames, itemHeight);
        });
    }

    private void initWheel(SlotWheelView wheelView, int defaultIndex, String[] iconNames, int itemHeight) {
        wheelView.setViewAdapter(new WheelImageAdapter(getContext(), iconNames, itemHeight));
        wheelView.setCurrentItem(defaultIndex, false);
        wheelView.setCyclic(true);
        wheelView.setEnabled(false);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Clearing the listener on ON_DESTROY keeps a wheel that finishes later from calling into
        // a destroyed owner.
        if (event == Lifecycle.Event.ON_DESTROY) {
            spinStopListener = null;
        }
    }

    public void setSpinStopListener(SpinStopListener listener) {
        this.spinStopListener = listener;
    }

    public void start(SlotResult result) {
        if (isRunning) {
            return;
        }
        spinResult = result;
        // Each runnable posts the next one, so wheel1 moves 200 ms after the call, wheel2 at 400
        // ms and wheel3 at 600 ms.
        animHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveWheel(wheel1, result.wheel1Index);
                animHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveWheel(wheel2, result.wheel2Index);
                        animHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moveWheel(wheel3, result.wheel3Index);
                            }
                        }, 200);
                    }
                }, 200);
            }
        }, 200);
    }

    private void moveWheel(SlotWheelView wheelView, int index) {
        // The offset is absolute target minus current item: with current 1000, base 2000 and index
        // 3, spinTo gets 1003 items.
        int currentIndex = wheelView.currentItem;
        int realIndex = wheelBaseIndex + index;
        int changeIndex = realIndex - currentIndex;
        wheelView.spinTo(changeIndex, wheelTime);
    }
}
