/*
 * Inclusive run of count indexes beginning at start; for example start 5 and count 3 covers 5 to
 * 7, and count 0 covers no index.
 */
package step.counter.walkboost.android.game.slot.widget;

public class IndexRange {

    int start = 0;
    int count = 0;

    public IndexRange(int start, int count) {
        this.start = start;
        this.count = count;
    }

    public boolean contains(int index) {
        return index >= start && index <= getLast();
    }


    public int getLast() {
        return start + count - 1;
    }
}
