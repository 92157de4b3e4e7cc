/*
 * Shows the water cups as a three-column grid backed by DrinkTaskViewModel. The view model
 * publishes the cup list and a finished count through LiveData. The activity keeps the latest list
 * in a field that the adapter reads on every bind, and it refreshes the whole grid on each change.
 * Tapping a cup in state 1 or 2 records a drink, and tapping one in state 4 opens a reward dialog
 * whose dismissal reports the reward as finished. The back button reports how many cups are in
 * state 6 before finishing.
 */
package step.counter.walkboost.android.main.drink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

import analytics.StatisticsReporter;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseActivity;
import step.counter.walkboost.android.main.common.BoostBaseDialog;
import step.counter.walkboost.android.main.dialog.BoostRewardDialog;
import step.counter.walkboost.common.greendao.bean.DrinkDataBean;

import kotlin.Unit;

public class DrinkTaskActivity extends BoostBaseActivity {
    private DrinkTaskViewModel drinkTaskViewModel;
    private TextView tvCupCount;
    private ImageView ivBack;
    private RecyclerView listView;
    private DrinkAdapter adapter;
    /**
     * Null until the view model first emits; until then the adapter reports zero items and the
     * back button does nothing.
     */
    private ArrayList<DrinkDataBean> list = null;

    /**
     * Opens the reward dialog for the cup at position; clickDrinkAdFinish runs from the dismiss
     * callback unless the close listener has set the flag by then.
     */
    private void clickCoin( int position){
        //点击关闭后不再完成该杯奖励
        boolean[] isClosed = {false};
        BoostRewardDialog rewardDialog = new BoostRewardDialog(this,drinkTaskViewModel.getDrinkCoin(), BoostBaseDialog.DialogType.DRINK);
        rewardDialog.setDismissCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (!isClosed[0]) {
                    if (drinkTaskViewModel != null) {
                        drinkTaskViewModel.clickDrinkAdFinish(position);
                    }
                }
                return null;
            }
        });
        rewardDialog.setCloseListener(() -> {
            isClosed[0] = true;
        });
        rewardDialog.show();
    }

    private void clickDrink(int position) {
        StatisticsReporter.INSTANCE.reportEntrance("task_drink_water", "");
        drinkTaskViewModel.clickDrink(position);
    }

    private void initView() {
        tvCupCount = findViewById(R.id.boost_tv_title_cup_count);
        ivBack = findViewById(R.id.boost_iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a list the click is ignored, so this button does not close the screen
                // until data has arrived.
                if(list != null){
                    int cupFinish = 0;
                    for (DrinkDataBean drinkDataBean : list) {
                        // State 6 is the state DrinkTaskItemView draws with the drink_finish_cup
                        // background; for example, two such cups in a list of eight report "2".
                        if ((drinkDataBean.getDrinkState()) == 6) {
                            cupFinish++;
                        }
                    }
                   StatisticsReporter.INSTANCE.reportFullEvent("task_drink_back",cupFinish + "","",
                           "","","","","");
                    finish();
                }
            }
        });
        listView = findViewById(R.id.boost_listview_drink);
        listView.setLayoutManager(new GridLayoutManager(this,3));
        adapter = new DrinkAdapter();
        listView.setAdapter(adapter);
    }

    public static void startDrinkTaskActivity(Context context) {
        Intent intent = new Intent(context, DrinkTaskActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_activity_drink);
        initView();

        // The view model is created after initView, so the adapter already exists when the first
        // list arrives.
        drinkTaskViewModel  = new ViewModelProvider(this).get(DrinkTaskViewModel.class);

        drinkTaskViewModel.drinkDataBeanMutableLiveData.observe(this, new Observer<List<DrinkDataBean>>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onChanged(List<DrinkDataBean> drinkDataBeans) {
                // The cast requires the view model to emit an ArrayList.
                list = (ArrayList<DrinkDataBean>) drinkDataBeans;
                if(adapter != null){
                    // The full refresh rebinds every cup, which also replaces each cup's click
                    // listener.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        drinkTaskViewModel.finishSizeLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // toString is used because setText with an int would treat the value as a string
                // resource id.
                tvCupCount.setText(integer.toString());
            }
        });
    }

    class DrinkAdapter extends RecyclerView.Adapter<DrinkAdapter.DrinkViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull DrinkViewHolder holder, @SuppressLint("RecyclerView") int position) {
            if(list != null){
                DrinkDataBean bean = list.get(position);
                if(bean != null){
                    holder.itemView.updateState(bean.getDrinkState(),drinkTaskViewModel.getDrinkCoin());
                    // The listener reads the bean's state at click time, while position is fixed
                    // at bind time; the full refresh after each change rebinds it.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int cupState = bean.getDrinkState();
                            // States 1 and 2 lead to a drink and state 4 to the coin reward; any
                            // other state, such as 3, 5 or 6, ignores the tap.
                            switch (cupState){
                                case 1:
                                case 2:{
                                    DrinkTaskActivity.this.clickDrink(position);
                                    break;
                                }
                                case 4: {
                                    DrinkTaskActivity.this.clickCoin(position);
                                    break;
                                }
                            }
                        }
                    });
                }
            }
        }

        @NonNull
        @Override
        public DrinkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.boost_layout_drink, parent, false);
            return new DrinkViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        class DrinkViewHolder extends RecyclerView.ViewHolder {
            /**
             * Hides RecyclerView.ViewHolder.itemView, so holder.itemView in onBindViewHolder is
             * this DrinkTaskItemView inside the row, not the inflated row root.
             */
            DrinkTaskItemView itemView;

            public DrinkViewHolder(View itemView) {
                super(itemView);
                this.itemView  = itemView.findViewById(R.id.boost_view_drink_item);
            }

        }
    }
}
