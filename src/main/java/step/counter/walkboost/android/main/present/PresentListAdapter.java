/*
 * Feeds a RecyclerView with gift items, each showing an icon, a name and a button that reports the
 * item's position to a GiftItemClickListener. setList copies the caller's items into the adapter's
 * own list. onBindViewHolder sets each item to a fixed width before binding the data.
 */
package step.counter.walkboost.android.main.present;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import utils.AppContextHolder;
import util.ProgressHelper;
import helper.ScreenHelper;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.utils.ResourceHelper;

public class PresentListAdapter extends RecyclerView.Adapter<PresentListAdapter.GiftItemHolder> {
    interface GiftItemClickListener {
        void onItemClick(int position);
    }

    private GiftItemClickListener clickListener;
    private ArrayList<PresentItemData> list = new ArrayList<>();

    public void setItemClickListener(GiftItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * Replaces the contents rather than the list reference, so later changes to the caller's
     * ArrayList do not reach the adapter.
     */
    public void setList(ArrayList<PresentItemData> giftItems) {
        list.clear();
        list.addAll(giftItems);
    }

    /**
     * Computed once when the adapter is created, as half the screen width after subtracting
     * ProgressHelper.dp(24.0F), which gives two equal columns; a 1080-wide screen with a margin of
     * 72 gives 504.
     */
    private int imageWidth = (ScreenHelper.getScreenWidth() - ProgressHelper.dp(24.0F)) / 2;

    class GiftItemHolder extends RecyclerView.ViewHolder {
        View itemLayout;
        ImageView itemImage;
        TextView itemText;
        View itemButton;

        public GiftItemHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.gift_item_view);
            itemImage = itemView.findViewById(R.id.gift_item_img);
            itemText = itemView.findViewById(R.id.gift_item_text);
            itemButton = itemView.findViewById(R.id.gift_item_btn);
        }

        private void onItemButtonClick(int position, View v) {
            clickListener.onItemClick(position);
        }

        public void bind(PresentItemData item, int position) {
            // The lambda captures the position passed at bind time, so a click reports the index
            // the item had when it was last bound.
            itemButton.setOnClickListener(view -> onItemButtonClick(position, view));
            itemImage.setImageDrawable(ResourceHelper.INSTANCE.getDrawable(AppContextHolder.getContext(), item.getIcon()));
            itemText.setText(item.getName());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GiftItemHolder holder, int position) {
        PresentItemData item = list.get(position);
        ViewGroup.LayoutParams itemLayoutParams = holder.itemLayout.getLayoutParams();
        // Sets the width only when it differs, so recycled holders that already have it skip
        // another layout pass.
        if (itemLayoutParams.width != imageWidth) {
            itemLayoutParams.width = imageWidth;
            holder.itemView.setLayoutParams(itemLayoutParams);
        }
        holder.bind(item, position);
    }

    @NonNull
    @Override
    public GiftItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.boost_rookiegift_list_item, parent, false));
    }
}
