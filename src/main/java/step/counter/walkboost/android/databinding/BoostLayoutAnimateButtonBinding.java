/*
 * Declares the six typed views of its layout: two ConstraintLayout Groups, two texts and two
 * background views. It also has the static inflate and bind factories that reach the library and
 * return the generated subclass with these fields filled. Each overload without a component
 * argument adds the default component and delegates to the overload that takes one.
 */
package step.counter.walkboost.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import step.counter.walkboost.android.R;

/**
 * Typed handle to the pressed and released looks of R.layout.boost_layout_animate_button: a
 * background and a text each, shown and hidden together through a Group.
 */
public abstract class BoostLayoutAnimateButtonBinding extends ViewDataBinding {
  /**
   * ConstraintLayout applies a Group's visibility to every view it references, so switching one
   * group switches its background and text together.
   */
  @NonNull
  public final Group groupPressed;

  @NonNull
  public final Group groupReleased;

  @NonNull
  public final TextView tvPressed;

  @NonNull
  public final TextView tvReleased;

  /**
   * Typed as a plain View, so only View methods can be used on it without a cast.
   */
  @NonNull
  public final View viewPressedBg;

  @NonNull
  public final View viewReleasedBg;

  /**
   * Called only by the generated subclass, which passes views already cast from the mapped array;
   * the local field count sets how many observable fields are tracked.
   */
  protected BoostLayoutAnimateButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Group groupPressed, Group groupReleased, TextView tvPressed,
      TextView tvReleased, View viewPressedBg, View viewReleasedBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupPressed = groupPressed;
    this.groupReleased = groupReleased;
    this.tvPressed = tvPressed;
    this.tvReleased = tvReleased;
    this.viewPressedBg = viewPressedBg;
    this.viewReleasedBg = viewReleasedBg;
  }

  @NonNull
  public static BoostLayoutAnimateButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component; root and attachToRoot keep their LayoutInflater meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostLayoutAnimateButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and asks the library for the matching binding.
    return ViewDataBinding.<BoostLayoutAnimateButtonBinding>inflateInternal(inflater, R.layout.boost_layout_animate_button, root, attachToRoot, component);
  }

  @NonNull
  public static BoostLayoutAnimateButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root's own layout params are not resolved
    // against any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostLayoutAnimateButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BoostLayoutAnimateButtonBinding>inflateInternal(inflater, R.layout.boost_layout_animate_button, null, false, component);
  }

  /**
   * view must be the root of an inflated boost_layout_animate_button hierarchy.
   */
  public static BoostLayoutAnimateButtonBinding bind(@NonNull View view) {
    // Uses the default component to wrap an existing hierarchy instead of inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BoostLayoutAnimateButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding for this layout id being of this type.
    return (BoostLayoutAnimateButtonBinding)bind(component, view, R.layout.boost_layout_animate_button);
  }
}
