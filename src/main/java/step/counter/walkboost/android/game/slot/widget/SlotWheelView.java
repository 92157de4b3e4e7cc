package step.counter.walkboost.android.game.slot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;

/**
 * One vertical slot wheel. currentItem rests in the middle of the view; the items around it come
 * from the adapter, are kept in a vertical LinearLayout that is drawn shifted by the scroll
 * offset, and items that leave the view go back to the SlotViewRecycler. Scrolls, flings and
 * spinTo are stepped by a WheelScrollController.
 */
public class SlotWheelView extends View {

    public interface WheelStateListener {
        void onScrollingStarted(SlotWheelView view);

        void onScrollingFinished(SlotWheelView view);
    }

    /**
     * The item resting in the middle. On a cyclic wheel it always lies in 0 to count - 1.
     */
    public int currentItem = 0;

    private boolean isCyclic = false;

    private WheelAdapter viewAdapter = null;

    /**
     * Height of one item, taken from the first measured item; 0 until then.
     */
    private int itemHeight = 0;

    /**
     * How far the items are moved from their resting place; positive moves them down, towards
     * earlier items. It stays within one item height, the rest goes into currentItem.
     */
    private int scrollingOffset = 0;

    private boolean isScrollingPerformed = false;

    private LinearLayout itemsLayout = null;

    /**
     * The item number of itemsLayout's first child.
     */
    private int firstItem = 0;

    private final SlotViewRecycler recycler = new SlotViewRecycler(this);

    private final List<WheelStateListener> stateListeners = new LinkedList<>();

    private final WheelScrollController.ScrollCallback scrollCallback = new WheelScrollController.ScrollCallback() {
        @Override
        public void onScrollStart() {
            isScrollingPerformed = true;
            for (WheelStateListener listener : stateListeners) {
                listener.onScrollingStarted(SlotWheelView.this);
            }
        }

        @Override
        public void onScrollBy(int incrY) {
            doScroll(incrY);
        }

        @Override
        public void onScrollSettled() {
            // Settles on the nearest item.
            int offset = scrollingOffset;
            if (itemHeight > 0 && Math.abs(offset) > itemHeight / 2) {
                offset += offset > 0 ? -itemHeight : itemHeight;
            }
            if (Math.abs(offset) > 1) {
                scroller.smoothScrollBy(offset, 0);
            }
        }

        @Override
        public void onScrollStop() {
            if (isScrollingPerformed) {
                isScrollingPerformed = false;
                for (WheelStateListener listener : stateListeners) {
                    listener.onScrollingFinished(SlotWheelView.this);
                }
            }
            scrollingOffset = 0;
            invalidate();
        }
    };

    private final WheelScrollController scroller;

    public SlotWheelView(Context context) {
        this(context, null);
    }

    public SlotWheelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlotWheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new WheelScrollController(context, scrollCallback);
    }

    public void addWheelStateListener(WheelStateListener listener) {
        stateListeners.add(listener);
    }

    public WheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        recycler.clear();
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        }
        itemHeight = 0;
        invalidate();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    /**
     * An index outside the adapter wraps round on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = wrap(index, count);
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            spinTo(index - currentItem, 0);
        } else {
            scrollingOffset = 0;
            currentItem = index;
            invalidate();
        }
    }

    /**
     * Scrolls itemsDelta items on (towards later items when positive) in timeMs, ending at rest.
     */
    public void spinTo(int itemsDelta, int timeMs) {
        scroller.smoothScrollBy(itemsDelta * itemHeight + scrollingOffset, timeMs);
    }

    private static int wrap(int index, int count) {
        index %= count;
        return index < 0 ? index + count : index;
    }

    private void doScroll(int delta) {
        scrollingOffset += delta;
        if (itemHeight == 0 || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            invalidate();
            return;
        }
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();
        if (isCyclic) {
            pos = wrap(pos, itemCount);
        } else if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
        }
        currentItem = pos;
        scrollingOffset -= count * itemHeight;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        return scroller.handleTouch(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        buildItems();
        if (itemHeight == 0 && itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            if (itemHeight > 0) {
                buildItems();
            }
        }
        // currentItem's top edge inside itemsLayout, less the space above it when centred
        int top = (currentItem - firstItem) * itemHeight + (itemHeight - getHeight()) / 2;
        canvas.save();
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * The items needed to fill the view around currentItem, one more on each side for the offset.
     */
    private IndexRange getItemsRange() {
        if (itemHeight == 0) {
            return new IndexRange(currentItem, 1);
        }
        int side = (getHeight() / 2 + itemHeight - 1) / itemHeight + 1;
        return new IndexRange(currentItem - side, side * 2 + 1);
    }

    private void buildItems() {
        IndexRange range = getItemsRange();
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
            itemsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            firstItem = recycler.recycleOffscreen(itemsLayout, firstItem, range);
        }
        if (itemsLayout.getChildCount() == 0) {
            firstItem = range.start;
        }
        for (int i = firstItem - 1; i >= range.start; i--) {
            itemsLayout.addView(getItemView(i), 0);
            firstItem = i;
        }
        for (int i = firstItem + itemsLayout.getChildCount(); i <= range.getLast(); i++) {
            itemsLayout.addView(getItemView(i));
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
    }

    private View getItemView(int index) {
        int count = viewAdapter.getItemsCount();
        if (isCyclic) {
            return viewAdapter.getItem(wrap(index, count), recycler.pollWheelView(), itemsLayout);
        }
        if (index >= 0 && index < count) {
            return viewAdapter.getItem(index, recycler.pollWheelView(), itemsLayout);
        }
        // Past the ends of a non-cyclic wheel: an empty item keeps the positions in step.
        View empty = viewAdapter.getEmptyView(recycler.pollOverflowView(), itemsLayout);
        if (empty == null) {
            empty = new View(getContext());
            empty.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        return empty;
    }
}
