package step.counter.walkboost.android.game.slot.widget;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds detached wheel item views for reuse. Views for items outside the adapter range on a
 * non-cyclic wheel go to a separate overflow cache.
 */
public class SlotViewRecycler {
    private List<View> wheelViews = null;
    private List<View> overflowViews = null;
    private SlotWheelView wheelView;

    /**
     * Constructor
     *
     * @param wheelView the wheel view
     */
    public SlotViewRecycler(SlotWheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * Adds view to specified cache. Creates a cache list if it is null.
     *
     * @param view  the view to add
     * @param cache the cache list
     * @return the cache list
     */
    private List<View> addView(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<View>();
        }
        cache.add(view);
        return cache;
    }

    /**
     * Gets first available view from the specified cache. Returns null if
     * there are no items in the cache.
     *
     * @param cache the cache list
     * @return the first available view
     */
    private View takeFirst(List<View> cache) {
        // A null or empty cache yields null. The lists are created lazily by addView, so both
        // caches can still be null here.
        if (cache != null && cache.size() > 0) {
            View result = cache.get(0);
            cache.remove(0);
            return result;
        }
        return null;
    }

    /**
     * Recycles a view by caching it
     *
     * @param view  the view to recycle
     * @param index the item index of the view
     */
    private void recycleView(View view, int index) {
        try {
            int count = wheelView.getViewAdapter().getItemsCount();
            // Indices outside the range count as overflow only on a non-cyclic wheel. On a cyclic
            // wheel every index wraps back into range.
            if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
                this.overflowViews = addView(view, this.overflowViews);
            } else {
                // Negative indices are shifted up by whole item counts. For example, with a count
                // of 10, index -3 becomes 7.
                while (index < 0) {
                    index += count;
                }
                int cacheIndex = index % count;
                this.wheelViews = addView(view, this.wheelViews);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears all views from the recycler
     */
    public void clear() {
        if (this.wheelViews != null) {
            this.wheelViews.clear();
        }
        if (this.overflowViews != null) {
            this.overflowViews.clear();
        }
    }

    /**
     * Gets a overflow view from the recycler, removing it from cache
     *
     * @return the view or null if there is a no cached overflow view
     */
    public View pollOverflowView() {
        return takeFirst(this.overflowViews);
    }

    /**
     * Gets a wheel view from the recycler, removing it from cache
     *
     * @return the view or null if there is a no cached wheel view
     */
    public View pollWheelView() {
        return takeFirst(wheelViews);
    }

    /**
     * Recycles items from specified layout. There are saved only items not included to the specified range.
     * All the cached items are removed from original layout.
     *
     * @param layout     the layout containing items to be cached
     * @param firstItem  the number of first item in layout
     * @param itemsRange the range of items in layout
     * @return the new number of first item
     */
    public int recycleOffscreen(LinearLayout layout, int firstItem, IndexRange itemsRange) {
        int index = firstItem;
        int i = 0;
        // i advances only when a child is kept, because removeViewAt shifts the next child into
        // slot i. index advances every pass so it always matches the item number of the child
        // being examined.
        while (i < layout.getChildCount()) {
            if (!itemsRange.contains(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                // Only removals at the head move the first item number. For example, firstItem 5,
                // a range of 7 to 9 and five children remove items 5 and 6 at slot 0, so 7 is
                // returned.
                if (i == 0) { // first item
                    firstItem++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return firstItem;
    }
}
