/*
 * Contract a wheel uses to get its item count, a view for each index with an optional view to
 * reuse, an empty view, and data-change observers.
 */
package step.counter.walkboost.android.game.slot.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

interface WheelAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyView(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
