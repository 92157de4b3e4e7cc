/*
 * Declares a binding type with no view fields, plus static factories that inflate its layout or
 * wrap an existing hierarchy. Each path goes through the data binding library, which creates the
 * generated subclass. Overloads without a component argument pass the default component to the
 * deprecated overloads.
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

/**
 * Binding for boost_privacy_layout, included by boost_splash_activity_layout. No view of it is
 * read through the binding, so it has no fields.
 */
public abstract class BoostPrivacyLayoutBinding extends ViewDataBinding {
  /**
   * Only the generated subclass calls this; it forwards the local field count and sets no fields
   * of its own.
   */
  protected BoostPrivacyLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static BoostPrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot keep their LayoutInflater meaning, and the default component is
    // supplied here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostPrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the binding the library creates for it.
    return ViewDataBinding.<BoostPrivacyLayoutBinding>inflateInternal(inflater, R.layout.boost_privacy_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BoostPrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout params are not resolved
    // against a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostPrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BoostPrivacyLayoutBinding>inflateInternal(inflater, R.layout.boost_privacy_layout, null, false, component);
  }

  /**
   * view must be the root of an inflated boost_privacy_layout hierarchy.
   */
  public static BoostPrivacyLayoutBinding bind(@NonNull View view) {
    // Wraps an existing hierarchy using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BoostPrivacyLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding for this layout id being of this type.
    return (BoostPrivacyLayoutBinding)bind(component, view, R.layout.boost_privacy_layout);
  }
}
