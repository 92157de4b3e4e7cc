/*
 * Shows today's step totals, plus a second panel for whichever day of the current week is
 * selected. onViewCreated binds the views, then initStepData observes today's record, loads all
 * stored records on a worker thread, and builds a seven-day strip starting on Sunday. After that,
 * initPermission switches between the walking image and the no-permission panel.
 * boostIsSelectToday is shared by the observer and the day-click handler, and allStepRecord is
 * written on the worker thread and read on clicks.
 */
package step.counter.walkboost.android.step;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.BoostAdManager;
import app.boost.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import analytics.StatisticsReporter;
import utils.AppLogger;
import util.TimeUtils;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseFragment;
import step.counter.walkboost.android.step.sensor.StepManager;
import step.counter.walkboost.common.greendao.bean.StepRecordBean;
import step.counter.walkboost.common.greendao.utils.DaoStepUtils;

public class BoostStepFragment extends BoostBaseFragment {
    /**
     * Read once when the fragment is created; initView shows or hides both coin views from it.
     */
    private boolean isOpen = BoostAdManager.INSTANCE.isAdAvailable();
    private ImageView ivWalkBg;
    private TextView tvClickOpen;
    private LinearLayout llTimeCoin;
    private ConstraintLayout ctlClCoins;
    private ConstraintLayout ctNoPermission; //没有权限

    private RecyclerView rvWeek;//时间轴
    private TextView tvStep; //总步数
    private TextView tvCoin; //总金币
    private TextView tvCal; //总热量数据
    private TextView tvCaloriesSymbol; //热量单位
    private TextView tvMileage;//总里程
    private TextView tvMileageSymbol;//总里程单位
    private TextView tvStepWeek; //总步数
    private TextView tvCoinWeek; //总金币
    private TextView tvCaloriesWeek; //总热量数据
    private TextView tvCaloriesWeekSymbol;//热量单位
    private TextView tvMileageWeek;//总里程
    private TextView tvMileageWeekSymbol;//总里程单位
    private boolean boostIsSelectToday = true;

    private final DaoStepUtils stepDao = DaoStepUtils.getInstance();
    /**
     * Volatile because the worker thread writes it and click handling reads it.
     */
    private volatile List<StepRecordBean> allStepRecord = null;

    public BoostStepFragment() {
        super(R.layout.boost_fragment_step);
    }

    private void initPermission(boolean requestIfNeed) {
        if(StepManager.getInstance().isHadStepPermission()){
            //具备步数权限
            setTopView(true);
        }else{
            setTopView(false);
            // The first callback receives the grant result and updates the top view.
            StepManager.getInstance().requestPermission(this, hasPermission -> {
                setTopView(hasPermission);
                return null;
            }, () -> {
                // Settings open only when the user tapped the button, not on the automatic check
                // when the view is created.
                if (requestIfNeed) {
                    StepManager.getInstance().toSetting(getActivity());
                }
                return null;
            });

        }

    }



    private void initStepData() {
        // Tied to the view lifecycle, so the observer stops when the view is destroyed and is not
        // added twice when the view is recreated.
        StepManager.getInstance().todayRecord.observe(this.getViewLifecycleOwner(), new Observer<StepRecordBean>() {
            @Override
            public void onChanged(StepRecordBean todayStepRecord) {
                setDayView(todayStepRecord);
                // While another day is selected, live updates for today change only the day panel.
                if (boostIsSelectToday) {
                    setWeekView(todayStepRecord);
                }
            }
        });
        // Runs off the main thread; until it finishes, clicking a past day shows zeros.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                allStepRecord = stepDao.queryAllStepList();
                AppLogger.log("StepHelper", "getAllRecordList");
            }
        });
        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = TimeUtils.now();
        calendar.setTimeInMillis(currentTimeMillis);
        int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK counts Sunday as 1, so on a Wednesday (4) this steps back three days to
        // Sunday; on a Sunday it steps back none.
        long startTimeMillis = currentTimeMillis - (currentDayOfWeek - 1) * TimeUtils.DAY_MILLIS;
        long timeMillis = TimeUtils.getDayStart(startTimeMillis);
        ArrayList<DayItem> dayItems = new ArrayList<>();
        for (int i = 0; i <= 6; i++) {
            long calTimeMillis = timeMillis + i * TimeUtils.DAY_MILLIS;
            boolean isToday = TimeUtils.isSameDay(currentTimeMillis, calTimeMillis);
            DayItem dayItem = new DayItem(calTimeMillis, isToday, isToday);
            dayItems.add(dayItem);
        }
        // Seven columns put the whole week in one row.
        rvWeek.setLayoutManager(new GridLayoutManager(getContext(), 7));
        WeekAdapter boostWeekAdapter = new WeekAdapter();
        rvWeek.setAdapter(boostWeekAdapter);
        boostWeekAdapter.setData(dayItems);
        boostWeekAdapter.setOnItemClickListener(new WeekAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, DayItem item) {
                StepRecordBean selectItem = null;

                // Matches on exact start time, and the last match wins. With no match, or before
                // the query has returned, the panel shows zeros.
                if (allStepRecord != null) {
                    for (StepRecordBean stepRecordBean : allStepRecord) {
                        if (stepRecordBean.getStart() == item.timeMillis) {
                            selectItem = stepRecordBean;
                        }
                    }
                }
                // Today uses the live value rather than the stored list, so it matches the day
                // panel.
                if (item.isToday) {
                    boostIsSelectToday = true;
                    StepRecordBean todayStepRecord = StepManager.getInstance().todayRecord.getValue();
                    setWeekView(todayStepRecord);
                } else {
                    boostIsSelectToday = false;
                    setWeekView(selectItem);
                }
                // Sunday is position 0 and is reported as 7, so the reported values run from 1 for
                // Monday to 7 for Sunday.
                position = position==0? 7 : position;
                StatisticsReporter.INSTANCE.reportFullEvent("report_weekly",""+position,"","","","","","");
            }
        });

        AppLogger.log("StepHelper", "" + currentDayOfWeek);
    }

    private void initView(View view) {
        llTimeCoin = view.findViewById(R.id.boost_item_coin);
        ctlClCoins = view.findViewById(R.id.boost_cl_coins);
        llTimeCoin.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        ctlClCoins.setVisibility(!isOpen ? View.GONE : View.VISIBLE);
        tvClickOpen = view.findViewById(R.id.boost_tv_click_open);
        tvClickOpen.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               initPermission(true);
                                           }
                                       }
        );
        rvWeek = view.findViewById(R.id.boost_rv_week);
        tvStepWeek = view.findViewById(R.id.boost_tv_step_week);
        tvCoinWeek = view.findViewById(R.id.boost_tv_coin_week);
        tvCaloriesWeek = view.findViewById(R.id.boost_tv_calories_week);
        tvCaloriesWeekSymbol = view.findViewById(R.id.boost_tv_calories_week_symbol);
        tvMileageWeek = view.findViewById(R.id.boost_tv_mileage_week);
        tvMileageWeekSymbol = view.findViewById(R.id.boost_tv_mileage_week_symbol);
        ivWalkBg = view.findViewById(R.id.boost_iv_walk_bg);
        ctNoPermission = view.findViewById(R.id.boost_no_permission_container);
        tvStep = view.findViewById(R.id.boost_tv_step);
        tvCoin = view.findViewById(R.id.boost_tv_coin);
        tvCal = view.findViewById(R.id.boost_tv_cal);
        tvCaloriesSymbol = view.findViewById(R.id.boost_tv_calories_symbol);
        tvMileage = view.findViewById(R.id.boost_tv_miles);
        tvMileageSymbol = view.findViewById(R.id.boost_tv_mileage_symbol);
    }

    private void setDayView(StepRecordBean stepRecord) {
        int stepRatio = StepManager.getInstance().getStepConvertCoinRatio();
        long step = stepRecord == null ? 0 : stepRecord.getStepCount();
        // Integer division truncates: 2500 steps at a ratio of 1000 give 2 coins.
        int coin = (int) (step / stepRatio);
        // 0.04 per step, so 30000 steps gives 1200, shown as "1.20" kcal. Mileage is 0.6 m per
        // step, so 2000 steps shows "1.20" km.
        float cal = step * 0.04f;
        float mileage = step * 0.6f;

        tvStep.setText("" + step);
        tvCoin.setText("" + coin);

        // 24999 steps give 999.96, shown raw with the cal symbol; 25000 steps reach 1000 and
        // switch to the divided kcal form.
        if (cal < 1000) {
            // A fixed locale keeps the decimal point as '.' whatever the device locale is.
            tvCal.setText(String.format(Locale.CHINA, "%.2f", cal));
            tvCaloriesSymbol.setText(getString(R.string.cal));
        } else {
            tvCal.setText(String.format(Locale.CHINA, "%.2f", cal / 1000));
            tvCaloriesSymbol.setText(getString(R.string.kcal));
        }

        // 1666 steps give 999.6 m; 1667 steps give 1000.2, shown as "1.00" km.
        if (mileage < 1000) {
            tvMileage.setText(String.format(Locale.CHINA, "%.2f", mileage));
            tvMileageSymbol.setText(getString(R.string.m));
        } else {
            tvMileage.setText(String.format(Locale.CHINA, "%.2f", mileage / 1000));
            tvMileageSymbol.setText(getString(R.string.km));
        }
    }


    //有无权限处理界面
    private void setTopView(boolean hadPermission){
        if(hadPermission){
            ivWalkBg.setVisibility(View.VISIBLE);
            ctNoPermission.setVisibility(View.GONE);
        }else{
            ivWalkBg.setVisibility(View.GONE);
            ctNoPermission.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same formulas and thresholds as setDayView, but writes to the week-panel views.
     */
    private void setWeekView(StepRecordBean stepRecord) {
        int stepRatio = StepManager.getInstance().getStepConvertCoinRatio();
        long step = stepRecord == null ? 0 : stepRecord.getStepCount();
        int coin = (int) (step / stepRatio);
        float cal = step * 0.04f;
        float mileage = step * 0.6f;

        tvStepWeek.setText("" + step);
        tvCoinWeek.setText("" + coin);
        if (cal < 1000) {
            tvCaloriesWeek.setText(String.format(Locale.CHINA, "%.2f", cal));
            tvCaloriesWeekSymbol.setText(getString(R.string.cal));
        } else {
            tvCaloriesWeek.setText(String.format(Locale.CHINA, "%.2f", cal / 1000));
            tvCaloriesWeekSymbol.setText(getString(R.string.kcal));
        }
        if (mileage < 1000) {
            tvMileageWeek.setText(String.format(Locale.CHINA, "%.2f", mileage));
            tvMileageWeekSymbol.setText(getString(R.string.m));
        } else {
            tvMileageWeek.setText(String.format(Locale.CHINA, "%.2f", mileage / 1000));
            tvMileageWeekSymbol.setText(getString(R.string.km));
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first, because initStepData and initPermission both write to them.
        initView(view);
        initStepData();
        // Passing false means opening the screen never redirects to settings; only the button
        // passes true.
        initPermission(false);

        StatisticsReporter.INSTANCE.reportEntrance("report_show","");
    }


}
