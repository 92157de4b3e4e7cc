/*
 * Base for wheel adapters. It keeps registered DataSetObserver objects in a list that is created
 * on the first registration, and it supplies no empty view.
 */
package step.counter.walkboost.android.game.slot.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

abstract class AbstractWheelAdapter implements WheelAdapter {

    /**
     * Null until the first register call, so unregistering before then does nothing; the same
     * observer can be added twice.
     */
    private List<DataSetObserver> observers = null;

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }
}
