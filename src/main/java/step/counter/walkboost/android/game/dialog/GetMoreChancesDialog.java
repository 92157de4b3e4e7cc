/*
 * Offers a refill of game rounds in return for watching a rewarded ad. Tapping watch shows the
 * loading overlay and requests an ad at a position chosen from game type and tab. The listener
 * then tracks whether the reward was verified, and when the ad closes after verification it
 * dismisses the dialog and invokes the callback given to setData. Showing, closing and watching
 * each report an event tagged "1" for turntable and "2" for any other game type.
 */
package step.counter.walkboost.android.game.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import ad.sdk.AdListener2;

import analytics.StatisticsReporter;

import app.ads2.BoostAdManager;

import adbean.AdInfoBean;

import kotlin.jvm.functions.Function0;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.databinding.BoostFragmentGetMoreChancesBinding;
import step.counter.walkboost.android.game.BaseBoostGameViewModel;
import step.counter.walkboost.android.utils.ResourceHelper;

import adconfig.AdType;

import kotlin.Unit;

public class GetMoreChancesDialog extends BsDialogFragment {

    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private BoostFragmentGetMoreChancesBinding binding;
    private String gameType;

    private boolean rewardVerify = false;

    /**
     * Ad callbacks may arrive off the main thread, which is why loading is updated with postValue
     * here.
     */
    private AdListener2 adSdkListener = new AdListener2() {
        @Override
        public void onAdDismiss(@NonNull AdInfoBean bean) {
            super.onAdDismiss(bean);
            loading.postValue(false);

            // An ad that is not of the reward type counts as verified once it closes. Only reward
            // ads need onAdStatusChanged to have fired first.
            if (null != bean.getAdSdkParams() && bean.getAdSdkParams().getAdType() != AdType.REWARD) {
                rewardVerify = true;
            }
            if (rewardVerify) {
                dismissAllowingStateLoss();
                // The callback is invoked without a null check, so setData must have supplied one
                // before the ad closes.
                getAwardCallback.invoke();
            }
        }

        @Override
        public void onAdStatusChanged(boolean service, @NonNull AdInfoBean bean) {
            super.onAdStatusChanged(service, bean);
            // Any status change marks the reward as verified, whatever the service flag says.
            rewardVerify = true;
        }

        @Override
        public void onAdFail(int error, @Nullable String message) {
            super.onAdFail(error, message);
            // A failure only hides the overlay. The dialog stays open, so the user can tap watch
            // again or close it.
            loading.postValue(false);
        }
    };

    private Function0<Unit> getAwardCallback = null;

    private int tab;
    /**
     * Only tab survives recreation. gameType and the callback from setData are not saved: the game
     * screen that shows this dialog sets them again.
     */
    private static String KEY = "TAB";

    public GetMoreChancesDialog() {
    }

    /**
     * The tab is kept across recreation. A value of 2 selects the second set of ad positions.
     */
    public GetMoreChancesDialog(int tab) {
        this.tab = tab;
    }

    public void setData(String gameType, Function0<Unit> getAwardCallback) {
        this.gameType = gameType;
        this.getAwardCallback = getAwardCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            tab = savedInstanceState.getInt(KEY);
        }

        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.boost_fragment_get_more_chances, container, false);

        binding = DataBindingUtil.bind(root);

        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY, tab);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Computed once when the view is created, so gameType must already be set by setData. Null
        // or any value other than "turntable" gives "2".
        final String fromPage = "turntable".equals(this.gameType) ? "1" : "2";

        if (getDialog() != null) {

            // With cancel and outside touch both off, the dialog closes only through the close
            // button or a verified ad.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }

        // The text shows the A/B round number, which is the same count addAwardChances grants.
        binding.tvContent.setText(ResourceHelper.INSTANCE.getString(R.string.more_chances_by_watch_video, BaseBoostGameViewModel.getAbRoundNum()));
        binding.ivLogo.setImageResource("slot".equals(gameType) ? R.drawable.slot_small_icon : R.drawable.turntable_small_icon);

        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismissAllowingStateLoss();

                StatisticsReporter.INSTANCE.reportEntrance("game_5chances_close", fromPage);
            }
        });

        binding.tvWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Called on the main thread from the click, so setValue updates the overlay at
                // once.
                loading.setValue(true);

                // Slot gives 28 on tab 2 and 16 otherwise. Any other game type gives 27 on tab 2
                // and 15 otherwise.
                int position = 0;
                if ("slot".equals(gameType)) {
                    position = tab == 2 ? 28 : 16;
                } else {
                    position = tab == 2 ? 27 : 15;
                }

                BoostAdManager.INSTANCE.showRewardAd(requireActivity(), BoostAdManager.INSTANCE.getRewardAdId(), position, adSdkListener, false);

                StatisticsReporter.INSTANCE.reportEntrance("game_5chances_watchad", fromPage);
            }
        });

        loading.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {

                binding.flLoading.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });

        // Reported each time the view is created, so a recreated dialog reports another show.
        StatisticsReporter.INSTANCE.reportEntrance("game_5chances_show", fromPage);
    }
}
