/*
 * Data-binding class for R.layout.boost_fragment_game_reward with fields for its loading
 * FrameLayout and replay TextView. Each inflate or bind overload without a component forwards to
 * its deprecated twin with DataBindingUtil's default component. Those twins call ViewDataBinding's
 * inflateInternal or bind with this layout id.
 */
package step.counter.walkboost.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import step.counter.walkboost.android.R;

/**
 * Typed handle to the replay button and loading overlay of R.layout.boost_fragment_game_reward.
 */
public abstract class BoostFragmentGameRewardBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final TextView tvEmptyAwardReplay;

  /**
   * The views arrive already found in _root; _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected BoostFragmentGameRewardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flLoading, TextView tvEmptyAwardReplay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flLoading = flLoading;
    this.tvEmptyAwardReplay = tvEmptyAwardReplay;
  }

  @NonNull
  public static BoostFragmentGameRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostFragmentGameRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params, and attachToRoot decides whether the inflated tree is also
    // added to it.
    return ViewDataBinding.<BoostFragmentGameRewardBinding>inflateInternal(inflater, R.layout.boost_fragment_game_reward, root, attachToRoot, component);
  }

  @NonNull
  public static BoostFragmentGameRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostFragmentGameRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the caller must add the root view to a hierarchy itself.
    return ViewDataBinding.<BoostFragmentGameRewardBinding>inflateInternal(inflater, R.layout.boost_fragment_game_reward, null, false, component);
  }

  /**
   * view must be the root of an inflated boost_fragment_game_reward hierarchy.
   */
  public static BoostFragmentGameRewardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BoostFragmentGameRewardBinding bind(@NonNull View view, @Nullable Object component) {
    // bind returns a plain ViewDataBinding, so the cast is what gives callers the typed fields
    // flLoading and tvEmptyAwardReplay.
    return (BoostFragmentGameRewardBinding)bind(component, view, R.layout.boost_fragment_game_reward);
  }
}
