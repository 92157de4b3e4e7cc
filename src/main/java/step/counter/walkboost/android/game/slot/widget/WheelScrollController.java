/*
 * Converts touch movement, flings and smoothScrollBy calls into onScrollBy pixel deltas plus
 * start, settle and stop callbacks. Drags are reported straight from ACTION_MOVE events. Flings
 * and programmatic scrolls run a Scroller that scrollHandler advances one message at a time on the
 * main looper. When the main scroll ends, settle asks the callback to settle and then runs a
 * second phase. When that phase ends, endScroll reports the stop once, guarded by isScrolling.
 */
package step.counter.walkboost.android.game.slot.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;

/**
 * Drives wheel scrolling from touch, flings and programmatic scrolls, and reports moves through
 * ScrollCallback. Handler messages step the scroller: scrollMessage runs the main scroll, and
 * settleMessage runs the settling scroll after it.
 */
public class WheelScrollController {

    private GestureDetector gestureDetector = null;
    private Scroller scroller = null;
    /**
     * Scroller Y at the previous step; every fling and smoothScrollBy starts the scroller at 0, so
     * this is reset to 0 first.
     */
    private int lastScrollY = 0;
    /**
     * Y of the last touch point that produced a whole-pixel move, so fractional moves build up
     * across events.
     */
    private float lastTouchY = 0;
    private boolean isScrolling = false;

    interface ScrollCallback {
        void onScrollStop();
        void onScrollStart();
        void onScrollSettled();
        void onScrollBy(int incrY);
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Drags are reported by handleTouch from ACTION_MOVE; returning true here only marks
            // the scroll as handled.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            // The fling starts at 0 with the velocity negated and the Y bounds left wide open, so
            // it ends only by slowing down or by a later stop.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            scheduleMessage(scrollMessage);
            return true;
        }
    };

    /**
     * Message codes for the two phases; handleMessage re-sends the same code while the scroller
     * runs, so the code tells which phase has just ended.
     */
    private int scrollMessage = 0;
    private int settleMessage = 1;

    private ScrollCallback listener;
    private Context context;

    private Handler scrollHandler = new Handler(Looper.getMainLooper()) {

        // Steps the scroller; a finished scroll settles, a finished settle ends scrolling
        @Override
        public void handleMessage(@NonNull Message msg) {

            scroller.computeScrollOffset();
            int currentY = scroller.getCurrY();

            // Previous minus current, so scroller motion is reported inverted: smoothScrollBy(300)
            // produces onScrollBy deltas that sum to -300.
            int deltaY = lastScrollY - currentY;

            lastScrollY = currentY;
            if (deltaY != 0) {
                listener.onScrollBy(deltaY);
            }

            // Within one pixel of the end, the scroller is forced to finish so the loop stops
            // instead of polling for the last fraction.
            if (Math.abs(currentY - scroller.getFinalY()) < 1) {
                currentY = scroller.getFinalY();
                scroller.forceFinished(true);
            }

            if (!scroller.isFinished()) {
                sendEmptyMessage(msg.what);
            } else if (msg.what == scrollMessage) {
                settle();
            } else {
                endScroll();
            }
        }
    };

    public WheelScrollController(Context context, ScrollCallback listener) {
        this.context = context;
        this.listener = listener;
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        this.scroller = new Scroller(context);
    }

    private void cancelMessages() {
        scrollHandler.removeMessages(scrollMessage);
        scrollHandler.removeMessages(settleMessage);
    }

    private void settle() {
        // The callback runs before settleMessage is scheduled. A smoothScrollBy started inside it
        // is therefore stepped as the settling phase and ends with endScroll instead of settling
        // again.
        listener.onScrollSettled();
        scheduleMessage(settleMessage);
    }

    private void scheduleMessage(int message) {
        cancelMessages();
        scrollHandler.sendEmptyMessage(message);
    }

    private void beginScroll() {
        if (!isScrolling) {
            isScrolling = true;
            listener.onScrollStart();
        }
    }

    public void endScroll() {
        if (isScrolling) {
            listener.onScrollStop();
            isScrolling = false;
        }
    }

    public boolean handleTouch(MotionEvent touchEvent) {
        if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = touchEvent.getY();
            scroller.forceFinished(true);
            cancelMessages();
        } else if (touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Truncated to whole pixels, and lastTouchY moves only when a nonzero delta is sent,
            // so two 0.6 px moves give 0 and then 1.
            int deltaY = (int) (touchEvent.getY() - lastTouchY);
            if (deltaY != 0) {
                beginScroll();
                listener.onScrollBy(deltaY);
                lastTouchY = touchEvent.getY();
            }
        }
        // A release the detector does not handle as a fling settles here; a fling settles instead
        // when its scroll phase finishes.
        if (!gestureDetector.onTouchEvent(touchEvent)) {
            if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
                settle();
            }
        }
        return true;
    }

    public void smoothScrollBy(int increment, int time) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        // A time of 0 falls back to 400 ms.
        scroller.startScroll(0, 0, 0, increment, time != 0 ? time : 400);
        scheduleMessage(scrollMessage);
        beginScroll();
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        // An interpolator can only be given to a Scroller when it is built, so the scroller is
        // replaced after the running one is stopped.
        scroller = new Scroller(context, interpolator);
    }

    public void stop() {
        // Only the scroller is stopped; a pending message then finds it finished and moves on to
        // settling or to ending.
        scroller.forceFinished(true);
    }

}
