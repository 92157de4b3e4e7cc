/*
 * Holds typed references to a BoostImageView and a TextView inside the boost_home_float_bubble
 * layout, whose root is a BoostFloatBubble. Each inflate and bind overload routes to a
 * ViewDataBinding helper given R.layout.boost_home_float_bubble. The subclass maps the views and
 * passes them to the protected constructor.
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
import step.counter.walkboost.android.main.view.BoostImageView;

public abstract class BoostHomeFloatBubbleBinding extends ViewDataBinding {
  @NonNull
  public final BoostImageView boostIvBubble;

  @NonNull
  public final TextView boostTvBonusDesc;

  /**
   * Takes the image first and the TextView second, the same order in which the subclass maps their
   * ids.
   */
  protected BoostHomeFloatBubbleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BoostImageView boostIvBubble, TextView boostTvBonusDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boostIvBubble = boostIvBubble;
    this.boostTvBonusDesc = boostTvBonusDesc;
  }

  @NonNull
  public static BoostHomeFloatBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostHomeFloatBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the bubble layout under root, attaching it only when attachToRoot
    // is true.
    return ViewDataBinding.<BoostHomeFloatBubbleBinding>inflateInternal(inflater, R.layout.boost_home_float_bubble, root, attachToRoot, component);
  }

  @NonNull
  public static BoostHomeFloatBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the BoostFloatBubble root gets its LayoutParams only once a caller
    // adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostHomeFloatBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // attachToRoot is fixed to false because there is no parent to attach to.
    return ViewDataBinding.<BoostHomeFloatBubbleBinding>inflateInternal(inflater, R.layout.boost_home_float_bubble, null, false, component);
  }

  public static BoostHomeFloatBubbleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BoostHomeFloatBubbleBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the BoostFloatBubble root of this layout. The base result is cast to
    // this class.
    return (BoostHomeFloatBubbleBinding)bind(component, view, R.layout.boost_home_float_bubble);
  }
}
