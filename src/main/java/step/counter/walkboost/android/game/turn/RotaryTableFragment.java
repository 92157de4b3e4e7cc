/*
 * Runs the turntable game screen: it binds the layout, gets BoostRotaryTableViewModel, configures
 * the RotaryTableView with the model's items, and lets the user spin while free chances remain. A
 * spin starts in start(), which asks the view model for a result index and sets inTheLottery; when
 * the wheel stops, onRotateEnd passes on the prize, clears the flag, refreshes the count and shows
 * a reward dialog. The inTheLottery flag is the shared state that blocks a second spin, the back
 * arrow and the back key, and drives the start button and lights through the observer. When no
 * chances are left, a tip fades in and a main-thread handler fades it out after three seconds.
 */
package step.counter.walkboost.android.game.turn;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.ads2.BoostAdManager;

import analytics.StatisticsReporter;

import app.boost.BoostVideoNumManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import theme.ThemeHelper;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.databinding.BoostFragmentRotarytableBinding;
import step.counter.walkboost.android.game.BoostGameActivity;
import step.counter.walkboost.android.game.dialog.GameRewardDialog;
import step.counter.walkboost.android.game.dialog.GetMoreChancesDialog;
import step.counter.walkboost.android.game.turn.widget.RotaryTableView;
import step.counter.walkboost.android.main.common.BoostBaseDialog;
import step.counter.walkboost.android.main.common.BoostBaseFragment;
import step.counter.walkboost.android.main.dialog.ResultCoinDialog;

public class RotaryTableFragment extends BoostBaseFragment {

    /**
     * Set in onCreateView from the inflated root; every init method, listener and runnable reads
     * its views through it.
     */
    private BoostFragmentRotarytableBinding binding;

    /**
     * Obtained in onViewCreated, scoped to this fragment, before any init method runs; initView
     * reads its items and free count, so it must be set first.
     */
    private BoostRotaryTableViewModel viewModel;
    /** The chances dialog's callback, given to a new dialog and to one restored after recreation. */
    private final Function0<Unit> awardChances = new Function0<Unit>() {
        @Override
        public Unit invoke() {
            int freeCount = viewModel.addAwardChances();
            refreshFreeCount(freeCount);
            return null;
        }
    };


    /**
     * Posts only tipDismissRunnable; onDestroyView clears it so the runnable does not animate a
     * view that is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Both are created in initView, which runs from onViewCreated; onDestroyView dereferences them
     * and so relies on that order.
     */
    private AlphaAnimation tipShowAnimation;
    private AlphaAnimation tipHideAnimation;


    private Runnable tipDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Starts the fade-out; the hide animation's listener then sets the tip to GONE when it
            // ends.
            binding.tvNoMoreChancesRotaryFg.startAnimation(tipHideAnimation);
        }
    };

    @Override
    @Nullable
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.boost_fragment_rotarytable, container, false);
        // DataBindingUtil.bind attaches the generated binding to the already inflated root instead
        // of inflating the layout a second time.
        binding = DataBindingUtil.bind(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending callback and message, including a queued
        // tipDismissRunnable.
        handler.removeCallbacksAndMessages(null);
        tipShowAnimation.setAnimationListener(null);
        tipHideAnimation.setAnimationListener(null);
        super.onDestroyView();
    }


    private void initListener() {
        binding.ivBackRotrayFg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a spin runs, the back arrow does nothing; otherwise the activity finishes
                // with RESULT_OK, unlike onBackPressed, which finishes without setting a result.
                Boolean value = viewModel.inTheLottery.getValue();
                if (Boolean.TRUE.equals(value)) {
                    return;
                }
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
        binding.btnStartRotaryFg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad flag is set on every tap, before start() checks the spin guard and the
                // free count.
                BoostAdManager.INSTANCE.setAdShowing(true);
                RotaryTableFragment.this.start();
            }
        });

        binding.btnMoreChancesRotaryFg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives 1 when opened from the turntable entrance and 2 for any other value,
                // including the -1 set when no arguments were given.
                int entrance = viewModel.mEntrance == BoostGameActivity.GAME_TURNTABLE ? 1 : 2;
                GetMoreChancesDialog dialog = new GetMoreChancesDialog(entrance);
                dialog.setData("turntable", awardChances);
                dialog.show(getChildFragmentManager(), GetMoreChancesDialog.class.getSimpleName());
                StatisticsReporter.INSTANCE.reportEntrance("game_start_5chances", "1");
            }
        });

        // A chances dialog restored after recreation has lost its data and callback: it gets them
        // again here.
        Fragment restored = getChildFragmentManager().findFragmentByTag(GetMoreChancesDialog.class.getSimpleName());
        if (restored instanceof GetMoreChancesDialog) {
            ((GetMoreChancesDialog) restored).setData("turntable", awardChances);
        }

        // The wheel reports spin progress, spin end and its own start requests through this
        // listener.
        binding.rotaryTableViewFg.rotateListener = new RotaryTableView.RotateListener() {
            @Override
            public void onRotationUpdate(ValueAnimator animation) {
            }

            @Override
            public void onRotateEnd(int animationEndIndex, String label) {
                try {
                    // Item labels hold the prize amount, so this parses to the coin value. A value
                    // of 0 or less shows GameRewardDialog instead of a coin dialog.
                    int coin = Integer.valueOf(label);
                    // markSlotSuccess is given the prize and returns the free count that
                    // refreshFreeCount then shows.
                    int freeCount = viewModel.markSlotSuccess(coin);
                    // Clearing the flag re-enables the start button through the observer and lets
                    // the back arrow, the back key and start act again.
                    viewModel.inTheLottery.postValue(false);
                    refreshFreeCount(freeCount);
                    if (getActivity() == null) {
                        return;
                    }

                    if (coin <= 0) {
                        GameRewardDialog dialog = new GameRewardDialog();
                        dialog.gameType = "turntable";
                        dialog.show(getChildFragmentManager(), GameRewardDialog.class.getSimpleName());
                    } else {
                        int entrance = viewModel.mEntrance == BoostGameActivity.GAME_TURNTABLE ? 1 : 2;
                        new ResultCoinDialog(
                                RotaryTableFragment.this.getActivity(),
                                coin,
                                BoostVideoNumManager.INSTANCE.getRewardCoin("normal"),
                                BoostBaseDialog.DialogType.TURNTABLE,
                                false, entrance
                        ).showWithAnim();
                    }
                } catch (Throwable e) {

                }
            }

            @Override
            public void onStartRequested() {
                // A start requested by the wheel view passes through the same guard and free-count
                // check as the button.
                RotaryTableFragment.this.start();
            }
        };
    }

    private void initObserver() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed and a recreated
        // view receives the current value.
        viewModel.inTheLottery.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inTheLottery) {
                // During a spin the start button stops animating and is disabled, and both light
                // animations run three times faster; the other branch restores speed 1.
                if (inTheLottery) {
                    binding.btnStartRotaryFg.stopAnimation();
                    binding.btnStartRotaryFg.setEnabled(false);
                    binding.lottieViewTopLightRotaryFg.setSpeed(3);
                    binding.lottieViewBottomLightRotaryFg.setSpeed(3);
                } else {
                    binding.btnStartRotaryFg.startAnimation();
                    binding.btnStartRotaryFg.setEnabled(true);
                    binding.lottieViewTopLightRotaryFg.setSpeed(1);
                    binding.lottieViewBottomLightRotaryFg.setSpeed(1);
                }
            }
        });
    }

    private void initView() {
        tipShowAnimation = new AlphaAnimation(0, 1);
        tipShowAnimation.setDuration(500);
        tipHideAnimation = new AlphaAnimation(1, 0);
        tipHideAnimation.setDuration(500);
        tipHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    binding.tvNoMoreChancesRotaryFg.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ThemeHelper.INSTANCE.setupBackButton(requireContext(), binding.ivBackRotrayFg);
        // The start button, the chances button and the wheel are registered as lifecycle
        // observers, so they follow the view's lifecycle rather than the fragment's.
        getViewLifecycleOwner().getLifecycle().addObserver(binding.btnStartRotaryFg);
        getViewLifecycleOwner().getLifecycle().addObserver(binding.btnMoreChancesRotaryFg);
        getViewLifecycleOwner().getLifecycle().addObserver(binding.rotaryTableViewFg);
        // The wheel is built from the view model's itemList, so its item order matches the
        // AWARD_INDEX constants that getResultIndex returns.
        RotaryTableView.RotaryConfigBuilder rotaryConfigBuilder = new RotaryTableView.RotaryConfigBuilder()
                .setItems(viewModel.itemList).setCenterImage("turntable_btn_center");
        binding.rotaryTableViewFg.setConfig(rotaryConfigBuilder.build());
        // Shows the current count right away, before any spin or dialog updates it.
        refreshFreeCount(viewModel.getTodayFreeCount());
    }

    public static RotaryTableFragment newInstance(int entrances) {
        Bundle args = new Bundle();
        // onViewCreated reads this key back into mEntrance.
        args.putInt("key_entrances", entrances);
        RotaryTableFragment fragment = new RotaryTableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("StringFormatMatches")
    private void refreshFreeCount(int freeCount) {
        // The start button is visible in both branches; only the chances button changes. For
        // example, freeCount 0 with more chances allowed shows it, while freeCount 2 hides it but
        // keeps its space because it is INVISIBLE.
        if (freeCount <= 0 && viewModel.getCanShowMoreChance()) {
            binding.btnStartRotaryFg.setVisibility(View.VISIBLE);
            binding.btnMoreChancesRotaryFg.setVisibility(View.VISIBLE);
        } else {
            binding.btnStartRotaryFg.setVisibility(View.VISIBLE);
            binding.btnMoreChancesRotaryFg.setVisibility(View.INVISIBLE);
        }
        binding.tvGameFreeTimeTipRotaryFg.setText(String.format(getString(R.string.game_free_time_tip, freeCount)));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(BoostRotaryTableViewModel.class);
        if (getArguments() != null) {
            viewModel.mEntrance = getArguments().getInt("key_entrances");
        } else {
            // Missing arguments give -1, which every entrance check maps to 2.
            viewModel.mEntrance = -1;
        }
        // viewModel and mEntrance are set first because initView, the listeners and the report
        // below all read them.
        initView();
        initListener();
        initObserver();
        int entrance = viewModel.mEntrance == BoostGameActivity.GAME_TURNTABLE ? 1 : 2;
        StatisticsReporter.INSTANCE.reportEntranceTab("game_show", "1", "" + entrance);
    }

    private void start() {
        // Ignores the request while a spin is running.
        if (Boolean.TRUE.equals(viewModel.inTheLottery.getValue())) {
            return;
        }
        int entrance = viewModel.mEntrance == BoostGameActivity.GAME_TURNTABLE ? 1 : 2;
        // Reported on every accepted request, even when no free chance is left.
        StatisticsReporter.INSTANCE.reportEntranceTab("game_start", "1", "" + entrance);
        int freeCount = viewModel.getTodayFreeCount();
        if (freeCount <= 0) {
            binding.tvNoMoreChancesRotaryFg.setVisibility(View.VISIBLE);
            binding.tvNoMoreChancesRotaryFg.startAnimation(tipShowAnimation);

            // Removing the pending dismiss first restarts the three-second timer on a repeated tap
            // instead of queuing a second fade-out.
            handler.removeCallbacks(tipDismissRunnable);
            handler.postDelayed(tipDismissRunnable, 3000);
            return;
        }
        // postValue delivers the change to observers on the main thread, which disables the
        // button; the wheel then spins toward the index chosen by getResultIndex.
        viewModel.inTheLottery.postValue(true);
        binding.rotaryTableViewFg.startRotate(viewModel.getResultIndex());
    }

    //返回键
    public void onBackPressed() {
        // Same guard as the back arrow: a spin in progress blocks leaving the screen.
        Boolean value = viewModel.inTheLottery.getValue();
        if (Boolean.TRUE.equals(value)) {
            return;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
