/*
 * Shows a row of DayItem entries, each as a weekday name above a day number, and highlights the
 * selected one. setData copies the caller's items into the adapter's own list. A click on a row
 * calls selectItem, which leaves only that item selected and redraws every row in the selected or
 * normal colors. It then reports the position and item to the registered listener.
 */
package step.counter.walkboost.android.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.WalkBoostApp;

public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekViewHolder> {

    interface OnItemClickListener {
        void onItemClick(int position, DayItem dayItem);
    }

    private OnItemClickListener onItemClickListener = null;
    /**
     * Holds the same DayItem objects the caller passed to setData, so selection changes made here
     * also show through the caller's references.
     */
    private ArrayList<DayItem> data = new ArrayList<>();

    /**
     * Clears the flag on every other item. The full notifyDataSetChanged is needed because the
     * previously selected row must be redrawn as well. The listener runs after the data has
     * changed, so it sees the new selection.
     */
    private void selectItem(int position) {

        for (int i = 0; i < data.size(); i++) {
            if (i == position) {
                data.get(i).selected = true;
            } else {
                data.get(i).selected = false;
            }
        }
        notifyDataSetChanged();

        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, data.get(position));
        }

    }


    class WeekViewHolder extends RecyclerView.ViewHolder {

        public TextView weekDayText;
        public TextView dayText;

        public WeekViewHolder(View itemView) {
            super(itemView);
            weekDayText = itemView.findViewById(R.id.boost_tv_week_day);
            dayText = itemView.findViewById(R.id.boost_tv_day);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<DayItem> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull WeekViewHolder holder, int position) {
        DayItem item = data.get(position);
        holder.weekDayText.setText(item.getWeekName());
        holder.dayText.setText(item.getDayOfMonth() + "");

        // The selected state and the text colors are set on both branches from item.selected, so a
        // recycled view never keeps the look of its previous item.
        holder.itemView.setSelected(item.selected);
        if (item.selected) {
            holder.weekDayText.setTextColor(WalkBoostApp.instance.getResources().getColor(R.color.step_item_week_check));
            holder.dayText.setTextColor(WalkBoostApp.instance.getResources().getColor(R.color.step_item_day_check));
        } else {
            holder.weekDayText.setTextColor(WalkBoostApp.instance.getResources().getColor(R.color.step_item_date));
            holder.dayText.setTextColor(WalkBoostApp.instance.getResources().getColor(R.color.step_item_date_day));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. Every selection change and every
                // setData rebinds all rows, so that position stays current.
                selectItem(position);
            }
        });
    }

    @NonNull
    @Override
    public WeekViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.boost_item_weekly_data, parent, false);
        final WeekViewHolder holder = new WeekViewHolder(v);
        return holder;
    }

}
