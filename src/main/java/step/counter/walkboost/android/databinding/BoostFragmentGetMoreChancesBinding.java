/*
 * Declares the typed view fields for its layout and the static factories that produce them. The
 * inflate overloads build a new hierarchy, and the bind overloads wrap one that is already
 * inflated. Each path ends in the data binding library, which creates the generated subclass that
 * fills these fields. Overloads without a component argument fetch the default component and pass
 * it to the deprecated overload that takes one.
 */
package step.counter.walkboost.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import step.counter.walkboost.android.R;

/**
 * Typed handle to the close, logo, text, watch button and loading overlay of
 * R.layout.boost_fragment_get_more_chances.
 */
public abstract class BoostFragmentGetMoreChancesBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvWatch;

  /**
   * Only subclasses call this, and they pass views that are already cast; _localFieldCount is the
   * number of observable fields the subclass tracks.
   */
  protected BoostFragmentGetMoreChancesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flLoading, ImageView ivClose, ImageView ivLogo,
      TextView tvContent, TextView tvWatch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flLoading = flLoading;
    this.ivClose = ivClose;
    this.ivLogo = ivLogo;
    this.tvContent = tvContent;
    this.tvWatch = tvWatch;
  }

  @NonNull
  public static BoostFragmentGetMoreChancesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot works as in LayoutInflater: when it is true the new hierarchy is added to root,
    // and root supplies the layout params in both cases.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostFragmentGetMoreChancesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding the library creates for that
    // hierarchy.
    return ViewDataBinding.<BoostFragmentGetMoreChancesBinding>inflateInternal(inflater, R.layout.boost_fragment_get_more_chances, root, attachToRoot, component);
  }

  @NonNull
  public static BoostFragmentGetMoreChancesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_width and layout_height are not resolved against
    // any parent, as LayoutInflater does for a null root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostFragmentGetMoreChancesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BoostFragmentGetMoreChancesBinding>inflateInternal(inflater, R.layout.boost_fragment_get_more_chances, null, false, component);
  }

  /**
   * view must be the root of an inflated boost_fragment_get_more_chances hierarchy.
   */
  public static BoostFragmentGetMoreChancesBinding bind(@NonNull View view) {
    // Same as the two-argument overload, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BoostFragmentGetMoreChancesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding created for this layout id is of this type.
    return (BoostFragmentGetMoreChancesBinding)bind(component, view, R.layout.boost_fragment_get_more_chances);
  }
}
