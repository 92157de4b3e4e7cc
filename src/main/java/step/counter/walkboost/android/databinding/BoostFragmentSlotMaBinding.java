/*
 * Holds typed references to the views of the boost_fragment_slot_ma layout and offers static entry
 * points that either inflate that layout or attach to a copy that is already inflated. Every
 * inflate and bind overload ends in a ViewDataBinding helper that receives
 * R.layout.boost_fragment_slot_ma and returns a binding of this type. The layout-specific subclass
 * finds the views and passes them to the protected constructor, which stores each one in a final
 * field. Callers then reach the buttons, the MachineView, the lottie views and the reward rows
 * through these fields.
 */
package step.counter.walkboost.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.game.slot.widget.MachineView;
import step.counter.walkboost.android.game.view.GameAnimateButton;
import step.counter.walkboost.android.main.view.BoostImageView;
import step.counter.walkboost.android.main.view.BoostLottieView;
import step.counter.walkboost.android.main.view.BoostTextView;

/**
 * Abstract so that a subclass can do the view lookup. It declares no binding variables, only view
 * fields, so the class carries no data of its own.
 */
public abstract class BoostFragmentSlotMaBinding extends ViewDataBinding {
  @NonNull
  public final GameAnimateButton btnMoreChancesSlotFg;

  @NonNull
  public final GameAnimateButton btnStartSlotFg;

  @NonNull
  public final BoostImageView ivSlotFgBack;

  @NonNull
  public final BoostLottieView lottieViewBgFlowerSlotFg;

  @NonNull
  public final BoostLottieView lottieViewBottomLightSlotFg;

  @NonNull
  public final BoostLottieView lottieViewTopLightSlotFg;

  @NonNull
  public final MachineView slotMaView;

  @NonNull
  public final TextView tvGameFreeTimeTipSlotFg;

  @NonNull
  public final BoostTextView tvNoMoreChancesSlotFg;

  @NonNull
  public final TextView tvRandomRewarSlotFg;

  /**
   * The six reward labels (First, Second, Third, Four, Fif, Six) pair by ordinal with the viewCoin
   * images further down. Nothing in the fields links a label to its image, so the pairing rests on
   * the shared suffix alone.
   */
  @NonNull
  public final TextView tvRewardFifSlotFg;

  @NonNull
  public final TextView tvRewardFirstSlotFg;

  @NonNull
  public final TextView tvRewardFourSlotFg;

  @NonNull
  public final TextView tvRewardSecondSlotFg;

  @NonNull
  public final TextView tvRewardSixSlotFg;

  @NonNull
  public final TextView tvRewardThirdSlotFg;

  @NonNull
  public final TextView tvRulesSlotFg;

  @NonNull
  public final BoostTextView tvSoltFgTitle;

  @NonNull
  public final BoostImageView viewBottomRewardSlotFg;

  @NonNull
  public final BoostImageView viewCoinFifSlotFg;

  @NonNull
  public final BoostImageView viewCoinFirstSlotFg;

  @NonNull
  public final BoostImageView viewCoinFourSlotFg;

  @NonNull
  public final BoostImageView viewCoinSecondSlotFg;

  @NonNull
  public final BoostImageView viewCoinSixSlotFg;

  @NonNull
  public final BoostImageView viewCoinThirdSlotFg;

  @NonNull
  public final BoostImageView viewMaBg;

  /**
   * Parameters follow the field order, not the order of the views in the layout. Many parameters
   * share the type TextView or BoostImageView, so a subclass that passes two of them in swapped
   * order still compiles but wires the wrong views.
   */
  protected BoostFragmentSlotMaBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GameAnimateButton btnMoreChancesSlotFg,
      GameAnimateButton btnStartSlotFg, BoostImageView ivSlotFgBack,
      BoostLottieView lottieViewBgFlowerSlotFg, BoostLottieView lottieViewBottomLightSlotFg,
      BoostLottieView lottieViewTopLightSlotFg, MachineView slotMaView,
      TextView tvGameFreeTimeTipSlotFg, BoostTextView tvNoMoreChancesSlotFg,
      TextView tvRandomRewarSlotFg, TextView tvRewardFifSlotFg, TextView tvRewardFirstSlotFg,
      TextView tvRewardFourSlotFg, TextView tvRewardSecondSlotFg, TextView tvRewardSixSlotFg,
      TextView tvRewardThirdSlotFg, TextView tvRulesSlotFg, BoostTextView tvSoltFgTitle,
      BoostImageView viewBottomRewardSlotFg, BoostImageView viewCoinFifSlotFg,
      BoostImageView viewCoinFirstSlotFg, BoostImageView viewCoinFourSlotFg,
      BoostImageView viewCoinSecondSlotFg, BoostImageView viewCoinSixSlotFg,
      BoostImageView viewCoinThirdSlotFg, BoostImageView viewMaBg) {
    // _localFieldCount tells the base class how many observable fields it must watch. The subclass
    // passes 0 for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMoreChancesSlotFg = btnMoreChancesSlotFg;
    this.btnStartSlotFg = btnStartSlotFg;
    this.ivSlotFgBack = ivSlotFgBack;
    this.lottieViewBgFlowerSlotFg = lottieViewBgFlowerSlotFg;
    this.lottieViewBottomLightSlotFg = lottieViewBottomLightSlotFg;
    this.lottieViewTopLightSlotFg = lottieViewTopLightSlotFg;
    this.slotMaView = slotMaView;
    this.tvGameFreeTimeTipSlotFg = tvGameFreeTimeTipSlotFg;
    this.tvNoMoreChancesSlotFg = tvNoMoreChancesSlotFg;
    this.tvRandomRewarSlotFg = tvRandomRewarSlotFg;
    this.tvRewardFifSlotFg = tvRewardFifSlotFg;
    this.tvRewardFirstSlotFg = tvRewardFirstSlotFg;
    this.tvRewardFourSlotFg = tvRewardFourSlotFg;
    this.tvRewardSecondSlotFg = tvRewardSecondSlotFg;
    this.tvRewardSixSlotFg = tvRewardSixSlotFg;
    this.tvRewardThirdSlotFg = tvRewardThirdSlotFg;
    this.tvRulesSlotFg = tvRulesSlotFg;
    this.tvSoltFgTitle = tvSoltFgTitle;
    this.viewBottomRewardSlotFg = viewBottomRewardSlotFg;
    this.viewCoinFifSlotFg = viewCoinFifSlotFg;
    this.viewCoinFirstSlotFg = viewCoinFirstSlotFg;
    this.viewCoinFourSlotFg = viewCoinFourSlotFg;
    this.viewCoinSecondSlotFg = viewCoinSecondSlotFg;
    this.viewCoinSixSlotFg = viewCoinSixSlotFg;
    this.viewCoinThirdSlotFg = viewCoinThirdSlotFg;
    this.viewMaBg = viewMaBg;
  }

  @NonNull
  public static BoostFragmentSlotMaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, which may be null when none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostFragmentSlotMaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding created for the inflated tree.
    return ViewDataBinding.<BoostFragmentSlotMaBinding>inflateInternal(inflater, R.layout.boost_fragment_slot_ma, root, attachToRoot, component);
  }

  @NonNull
  public static BoostFragmentSlotMaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into LayoutParams until
    // a caller adds the view to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostFragmentSlotMaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with a null parent and attachToRoot false, so the caller must add
    // binding.getRoot() to the hierarchy itself.
    return ViewDataBinding.<BoostFragmentSlotMaBinding>inflateInternal(inflater, R.layout.boost_fragment_slot_ma, null, false, component);
  }

  public static BoostFragmentSlotMaBinding bind(@NonNull View view) {
    // view is expected to be the root of an inflated boost_fragment_slot_ma layout. The default
    // component is used.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BoostFragmentSlotMaBinding bind(@NonNull View view, @Nullable Object component) {
    // The base helper is keyed by the layout id, and the cast narrows its general ViewDataBinding
    // result to this class.
    return (BoostFragmentSlotMaBinding)bind(component, view, R.layout.boost_fragment_slot_ma);
  }
}
