/*
 * Holds typed references for the boost_splash_activity_layout layout, plus the static inflate and
 * bind entry points that create them. Besides a plain View, it exposes the binding of an included
 * privacy layout. Code reaches that layout's views through boostPrivacyLayout rather than through
 * fields of its own. The overloads without a component delegate to the deprecated ones with
 * DataBindingUtil.getDefaultComponent().
 */
package step.counter.walkboost.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import step.counter.walkboost.android.R;

public abstract class BoostSplashActivityLayoutBinding extends ViewDataBinding {
  /**
   * A nested binding for the included boost_privacy_layout, not a view; its own fields expose the
   * included views.
   */
  @NonNull
  public final BoostPrivacyLayoutBinding boostPrivacyLayout;

  @NonNull
  public final View boostSplashLayout;

  /**
   * The subclass supplies the nested binding and the plain view from its mapped array, in this
   * parameter order.
   */
  protected BoostSplashActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BoostPrivacyLayoutBinding boostPrivacyLayout,
      View boostSplashLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boostPrivacyLayout = boostPrivacyLayout;
    this.boostSplashLayout = boostSplashLayout;
  }

  @NonNull
  public static BoostSplashActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BoostSplashActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout id through the runtime, which returns the concrete binding with the
    // nested one already created.
    return ViewDataBinding.<BoostSplashActivityLayoutBinding>inflateInternal(inflater, R.layout.boost_splash_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BoostSplashActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BoostSplashActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BoostSplashActivityLayoutBinding>inflateInternal(inflater, R.layout.boost_splash_activity_layout, null, false, component);
  }

  public static BoostSplashActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BoostSplashActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the runtime which binding to build for view, and the cast narrows the
    // base return type.
    return (BoostSplashActivityLayoutBinding)bind(component, view, R.layout.boost_splash_activity_layout);
  }
}
