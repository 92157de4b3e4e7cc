/*
 * Runs the slot machine screen: the start button asks the view model for a spin outcome and hands
 * it to the MachineView, whose stop callback records the reward, refreshes the free-spin count and
 * opens a reward dialog. The view model's inTheLottery LiveData is the shared spin flag: it is
 * raised before a spin and cleared when the reels stop. Its observer locks the start button and
 * speeds up the lights, and back presses and start taps are ignored while it is true.
 * onViewCreated must obtain the view model before initView, which reads today's free count from
 * it. When no spins remain, a tip fades in and a delayed runnable fades it out.
 */
package step.counter.walkboost.android.game.slot;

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

import kotlin.jvm.functions.Function0;

import analytics.StatisticsReporter;

import app.boost.BoostVideoNumManager;

import theme.ThemeHelper;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.databinding.BoostFragmentSlotMaBinding;
import step.counter.walkboost.android.game.BoostGameActivity;
import step.counter.walkboost.android.game.dialog.GameRewardDialog;
import step.counter.walkboost.android.game.dialog.GetMoreChancesDialog;
import step.counter.walkboost.android.game.slot.widget.MachineView;
import step.counter.walkboost.android.game.slot.widget.SlotResult;
import step.counter.walkboost.android.main.common.BoostBaseDialog;
import step.counter.walkboost.android.main.common.BoostBaseFragment;
import step.counter.walkboost.android.main.dialog.ResultCoinDialog;

import kotlin.Unit;

public class SlotEngineFragment extends BoostBaseFragment {

    /**
     * Set in onCreateView and read by every listener, observer and runnable here, so all of them
     * assume a live view.
     */
    private BoostFragmentSlotMaBinding binding;
    /**
     * Obtained in onViewCreated; awardChances and the click handlers dereference it, so they can
     * only run after that point.
     */
    private BoostSlotEngineViewModel viewModel;
    /**
     * The chances dialog's callback, given to a new dialog and to one restored after recreation: it
     * grants extra chances, and the new count drives the button swap.
     */
    private final Function0<Unit> awardChances = new Function0<Unit>() {
        @Override
        public Unit invoke() {
            refreshFreeCount(viewModel.addAwardChances());
            return null;
        }
    };

    /**
     * Main-thread handler for the tip's delayed fade-out; its queue is cleared in onDestroyView so
     * the runnable never reaches the binding of a destroyed view.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private AlphaAnimation tipShowAnimation;
    private AlphaAnimation tipHideAnimation;

    private Runnable tipDismissRunnable = new Runnable() {
        @Override
        public void run() {
            binding.tvNoMoreChancesSlotFg.startAnimation(tipHideAnimation);
        }
    };

    /**
     * The entrance travels under "key_entrances" and is copied into the view model in
     * onViewCreated, where a missing bundle leaves -1 instead.
     */
    public static SlotEngineFragment newInstance(int mEntrance) {
        Bundle args = new Bundle();
        args.putInt("key_entrances", mEntrance);
        SlotEngineFragment fragment = new SlotEngineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fades last 500 ms. The hide fade's listener sets the tip to GONE once it ends,
        // because an AlphaAnimation without fill-after would otherwise leave the tip showing
        // again.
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
                    binding.tvNoMoreChancesSlotFg.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.boost_fragment_slot_ma, container, false);
        binding = DataBindingUtil.bind(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending callback, including a tip fade-out queued by start().
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The fades are made once in onCreate, so their listeners stay until the fragment goes.
        tipShowAnimation.setAnimationListener(null);
        tipHideAnimation.setAnimationListener(null);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the view model and its spin flag outlive view recreation;
        // mEntrance is rewritten from the arguments on each new view.
        viewModel = new ViewModelProvider(this).get(BoostSlotEngineViewModel.class);
        if (getArguments() != null) {
            viewModel.mEntrance = getArguments().getInt("key_entrances");
        } else {
            viewModel.mEntrance = -1;
        }
        initView();
        initListener();
        initObserver();
        int pageId = 2;

        // actionId is 1 for the slot entrance and 2 for any other, and it is reported with the
        // fixed pageId 2.
        int actionId = viewModel.mEntrance == BoostGameActivity.GAME_SLOT ? 1 : 2;
        StatisticsReporter.INSTANCE.reportEntranceTab("game_show",
                String.valueOf(pageId), String.valueOf(actionId));
    }

    private void initListener() {
        binding.ivSlotFgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving is blocked while a spin runs; otherwise the activity finishes with
                // RESULT_OK.
                if (Boolean.TRUE.equals(viewModel.inTheLottery.getValue())) {
                    return;
                }
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });

        binding.slotMaView.setSpinStopListener(new MachineView.SpinStopListener() {
            @Override
            public void onSpinStopped(@NonNull SlotResult result) {
                if (result == null) {
                    return;
                }
                // Records the reward and yields the remaining chance count; clearing the flag
                // afterwards re-enables the start button through the observer.
                int chances = viewModel.markSlotSuccess(result.getReward());
                viewModel.inTheLottery.setValue(false);

                refreshFreeCount(chances);
                if (getActivity() != null) {
                    // A reward of zero or less gets the GameRewardDialog. A positive one, such as
                    // 5000 for three bananas, is shown by ResultCoinDialog with pageId 1 for the
                    // slot entrance and 2 otherwise.
                    if (result.getReward() <= 0) {
                        GameRewardDialog dialog = new GameRewardDialog();
                        dialog.gameType = "slot";
                        dialog.show(getChildFragmentManager(), GameRewardDialog.class.getSimpleName());

                    } else {
                        int pageId = viewModel.mEntrance == BoostGameActivity.GAME_SLOT ? 1 : 2;


                        new ResultCoinDialog(getActivity(),
                                result.getReward(),
                                BoostVideoNumManager.INSTANCE.getRewardCoin("normal"),
                                BoostBaseDialog.DialogType.SLOT_MACHINE, false, pageId).showWithAnim();
                    }
                }
            }
        });

        binding.btnStartSlotFg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad manager is flagged before start() runs, so it is set even when start()
                // returns early for a running spin or for no free count.
                BoostAdManager.INSTANCE.setAdShowing(true);
                start();
            }
        });

        binding.btnMoreChancesSlotFg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pageId = viewModel.mEntrance == BoostGameActivity.GAME_SLOT ? 1 : 2;
                // The dialog gets awardChances, so granted chances refresh the buttons at once.
                // The same tag lets initListener find the dialog again after recreation.
                GetMoreChancesDialog chancesDialog = new GetMoreChancesDialog(pageId);
                chancesDialog.setData("slot", awardChances);
                chancesDialog.show(getChildFragmentManager(), GetMoreChancesDialog.class.getSimpleName());

                StatisticsReporter.INSTANCE.reportEntrance("game_start_5chances", "2");
            }
        });

        // A chances dialog restored after recreation has lost its data and callback: it gets them
        // again here.
        Fragment restored = getChildFragmentManager().findFragmentByTag(GetMoreChancesDialog.class.getSimpleName());
        if (restored instanceof GetMoreChancesDialog) {
            ((GetMoreChancesDialog) restored).setData("slot", awardChances);
        }
    }

    private void initObserver() {
        viewModel.inTheLottery.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inTheLottery) {
                // While a spin runs, the start button's animation stops, taps are disabled and
                // both light animations run at triple speed; the false branch restores normal
                // speed.
                if (inTheLottery) {
                    binding.btnStartSlotFg.stopAnimation();
                    binding.btnStartSlotFg.setEnabled(false);
                    binding.lottieViewTopLightSlotFg.setSpeed(3.0f);
                    binding.lottieViewBottomLightSlotFg.setSpeed(3.0f);
                } else {
                    binding.btnStartSlotFg.startAnimation();
                    binding.btnStartSlotFg.setEnabled(true);
                    binding.lottieViewTopLightSlotFg.setSpeed(1.0f);
                    binding.lottieViewBottomLightSlotFg.setSpeed(1.0f);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        ThemeHelper.INSTANCE.setupBackButton(requireContext(), binding.ivSlotFgBack);

        // These widgets follow the view lifecycle, so a destroyed view's widgets are let go.
        getViewLifecycleOwner().getLifecycle().addObserver(binding.btnStartSlotFg);
        getViewLifecycleOwner().getLifecycle().addObserver(binding.btnMoreChancesSlotFg);
        getViewLifecycleOwner().getLifecycle().addObserver(binding.slotMaView);

        // The labels are literals that match the reward constants in order, 10000 down to 100;
        // they do not follow those constants if the constants change.
        String countNum10000 = "10000";
        String countNum8888 = "8888";
        String countNum5000 = "5000";
        String countNum1000 = "1000";
        String countNum500 = "500";
        String countNum100 = "100";
        binding.tvRewardFirstSlotFg.setText(countNum10000);
        binding.tvRewardSecondSlotFg.setText(countNum8888);
        binding.tvRewardThirdSlotFg.setText(countNum5000);
        binding.tvRewardFourSlotFg.setText(countNum1000);
        binding.tvRewardFifSlotFg.setText(countNum500);
        binding.tvRewardSixSlotFg.setText(countNum100);

        // The initial button choice and count text come from today's free count, which is why the
        // view model must be set first.
        int chances = viewModel.getTodayFreeCount();
        refreshFreeCount(chances);


    }

    @SuppressLint("StringFormatMatches")
    private void refreshFreeCount(int free) {
        // The more-chances button replaces start only when no free spins remain and the view model
        // allows more. For example, 0 free with getCanShowMoreChance false keeps start visible,
        // and tapping it shows the no-chances tip.
        if (free <= 0 && viewModel.getCanShowMoreChance()) {
            binding.btnStartSlotFg.setVisibility(View.INVISIBLE);
            binding.btnMoreChancesSlotFg.setVisibility(View.VISIBLE);
        } else {
            binding.btnStartSlotFg.setVisibility(View.VISIBLE);
            binding.btnMoreChancesSlotFg.setVisibility(View.INVISIBLE);
        }

        // The game_free_time_tip resource is filled with the current count.
        String freeCount = String.format(getString(R.string.game_free_time_tip, free));
        binding.tvGameFreeTimeTipSlotFg.setText(freeCount);
    }

    private void start() {
        // A tap during a spin does nothing, so one spin cannot overlap another.
        if (Boolean.TRUE.equals(viewModel.inTheLottery.getValue())) {
            return;
        }

        int pageId = viewModel.mEntrance == BoostGameActivity.GAME_SLOT ? 1 : 2;
        StatisticsReporter.INSTANCE.reportEntranceTab("game_start",
                "2", String.valueOf(pageId));
        // With no free spins, the tip fades in and its fade-out is rescheduled for 3000 ms, so
        // repeated taps keep the tip up until 3 s after the last tap.
        if (viewModel.getTodayFreeCount() <= 0) {
            binding.tvNoMoreChancesSlotFg.setVisibility(View.VISIBLE);
            binding.tvNoMoreChancesSlotFg.startAnimation(tipShowAnimation);
            handler.removeCallbacks(tipDismissRunnable);
            handler.postDelayed(tipDismissRunnable, 3000);
        } else {
            // postValue raises the flag on a later main-thread pass; the outcome is fixed here,
            // and the MachineView spins to show it.
            viewModel.inTheLottery.postValue(true);
            SlotResult curSlotData = viewModel.getCurSlotData();
            binding.slotMaView.start(curSlotData);
        }
    }


    /**
     * Ignores back during a spin; otherwise it finishes the activity without setting RESULT_OK,
     * unlike the on-screen back button.
     */
    public void onBackPressed() {
        if (Boolean.TRUE.equals(viewModel.inTheLottery.getValue())) {
            return;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
