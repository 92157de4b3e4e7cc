/*
 * Declares typed public final references to the twelve id-bearing views of the
 * boost_fragment_rotarytable layout, along with the static entry points that produce a binding for
 * it. The bind and inflate overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and forward to the overloads that take one. Those pass
 * R.layout.boost_fragment_rotarytable to ViewDataBinding.bind or inflateInternal and cast the
 * result to this type. A subclass supplies the concrete view objects through the protected
 * constructor, so every field is fixed once construction ends.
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
import androidx.legacy.widget.Space;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.game.turn.widget.RotaryTableView;
import step.counter.walkboost.android.game.view.GameAnimateButton;
import step.counter.walkboost.android.main.view.BoostImageView;
import step.counter.walkboost.android.main.view.BoostLottieView;
import step.counter.walkboost.android.main.view.BoostTextView;

/**
 * Holds one field per view, so callers reach each view directly instead of searching the hierarchy
 * by id.
 */
public abstract class BoostFragmentRotarytableBinding extends ViewDataBinding {
  @NonNull
  public final GameAnimateButton btnMoreChancesRotaryFg;

  @NonNull
  public final GameAnimateButton btnStartRotaryFg;

  @NonNull
  public final BoostImageView ivBackRotrayFg;

  @NonNull
  public final BoostImageView ivTopDecorRotrayFg;

  @NonNull
  public final BoostLottieView lottieViewBgFlowerRotaryFg;

  @NonNull
  public final BoostLottieView lottieViewBottomLightRotaryFg;

  @NonNull
  public final BoostLottieView lottieViewTopLightRotaryFg;

  @NonNull
  public final RotaryTableView rotaryTableViewFg;

  @NonNull
  public final Space spaceOutRingTopRotaryFg;

  @NonNull
  public final TextView tvGameFreeTimeTipRotaryFg;

  @NonNull
  public final BoostTextView tvNoMoreChancesRotaryFg;

  @NonNull
  public final BoostImageView viewOutRingRotaryFg;

  /**
   * _localFieldCount tells the base class how many observable fields it tracks; the view arguments
   * are assigned positionally, so a subclass must pass them in exactly this order.
   */
  protected BoostFragmentRotarytableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GameAnimateButton btnMoreChancesRotaryFg, GameAnimateButton btnStartRotaryFg,
      BoostImageView ivBackRotrayFg, BoostImageView ivTopDecorRotrayFg,
      BoostLottieView lottieViewBgFlowerRotaryFg, BoostLottieView lottieViewBottomLightRotaryFg,
      BoostLottieView lottieViewTopLightRotaryFg, RotaryTableView rotaryTableViewFg,
      Space spaceOutRingTopRotaryFg, TextView tvGameFreeTimeTipRotaryFg,
      BoostTextView tvNoMoreChancesRotaryFg, BoostImageView viewOutRingRotaryFg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMoreChancesRotaryFg = btnMoreChancesRotaryFg;
    this.btnStartRotaryFg = btnStartRotaryFg;
    this.ivBackRotrayFg = ivBackRotrayFg;
    this.ivTopDecorRotrayFg = ivTopDecorRotrayFg;
    this.lottieViewBgFlowerRotaryFg = lottieViewBgFlowerRotaryFg;
    this.lottieViewBottomLightRotaryFg = lottieViewBottomLightRotaryFg;
    this.lottieViewTopLightRotaryFg = lottieViewTopLightRotaryFg;
    this.rotaryTableViewFg = rotaryTableViewFg;
    this.spaceOutRingTopRotaryFg = spaceOutRingTopRotaryFg;
    this.tvGameFreeTimeTipRotaryFg = tvGameFreeTimeTipRotaryFg;
    this.tvNoMoreChancesRotaryFg = tvNoMoreChancesRotaryFg;
    this.viewOutRingRotaryFg = viewOutRingRotaryFg;
  }

  /**
   * Wraps a view that is already inflated, using the default component; the view is expected to be
   * the root of boost_fragment_rotarytable.
   */
  public static BoostFragmentRotarytableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BoostFragmentRotarytableBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the base type for the given layout id, and the cast narrows it
    // to this class.
    return (BoostFragmentRotarytableBinding)ViewDataBinding.bind(component, view, R.layout.boost_fragment_rotarytable);
  }

  @NonNull
  public static BoostFragmentRotarytableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so the parent and the attach choice reach
    // inflateInternal unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BoostFragmentRotarytableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the overload below passes null and false, so the root's layout
    // params are not resolved against any parent and nothing is attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BoostFragmentRotarytableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (BoostFragmentRotarytableBinding)ViewDataBinding.inflateInternal(inflater, R.layout.boost_fragment_rotarytable,
                              null, false, component);
  }

  @Deprecated
  @NonNull
  public static BoostFragmentRotarytableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the inflater uses the parent's layout params
    // without adding the view to it.
    return (BoostFragmentRotarytableBinding)ViewDataBinding.inflateInternal(inflater, R.layout.boost_fragment_rotarytable, root, attachToRoot, component);
  }
}
