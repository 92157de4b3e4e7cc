/*
 * Shows the game reward layout as a full-screen dialog with a transparent background. The replay
 * button only dismisses it, and a loading overlay follows the private loading LiveData. The caller
 * sets gameType from outside.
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

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.databinding.BoostFragmentGameRewardBinding;

public class GameRewardDialog extends BsDialogFragment {

    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private BoostFragmentGameRewardBinding binding;
    public String gameType = "";

    public GameRewardDialog() {
        // Set in the constructor, before any lifecycle call, so the flag is in place when
        // BsDialogFragment builds the dialog.
        transparentBg = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.boost_fragment_game_reward, container, false);

        // The binding is held for the view's lifetime and is used by the click listener and the
        // loading observer below.
        binding = DataBindingUtil.bind(root);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.tvEmptyAwardReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismissAllowingStateLoss();
            }
        });

        // Tied to the view lifecycle owner, so the observer is removed with the view and never
        // touches a binding from a destroyed view.
        loading.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {

                binding.flLoading.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }
}
