/*
 * Supplies wheel items, one square image for each entry of items, sized by the itemHeight passed
 * in. getItem reuses the given view or inflates the item layout, then sets the image for
 * items[index]. getItemsCount reports the array length, so valid indexes run from 0 to length
 * minus 1.
 */
package step.counter.walkboost.android.game.slot.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.view.BoostImageView;

public class WheelImageAdapter extends AbstractWheelAdapter {

    private String[] items;

    private Context context;

    private LinearLayout.LayoutParams itemParams;


    public WheelImageAdapter(Context context, String[] items, int itemHeight) {
        this.context = context;
        this.items = items;
        // One LayoutParams object, a square with side itemHeight, is shared by every image view
        // the adapter fills.
        itemParams = new LinearLayout.LayoutParams(itemHeight, itemHeight);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        LinearLayout itemView;
        if (convertView != null) {
            itemView = (LinearLayout) convertView;
        } else {
            itemView = (LinearLayout) View.inflate(context, R.layout.boost_layout_slot_ma_item, null);
        }
        BoostImageView imageView = itemView.findViewById(R.id.iv_slot_item);
        imageView.setLayoutParams(itemParams);
        imageView.setImageResource(items[index]);
        return itemView;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
