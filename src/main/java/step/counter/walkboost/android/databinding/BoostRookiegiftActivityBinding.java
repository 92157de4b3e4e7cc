/*
 * Declares the two typed views of its layout, a back area and a list, along with the static
 * inflate and bind factories. These reach the data binding library, which returns the generated
 * subclass with both fields filled. Overloads without a component argument add the default
 * component and delegate to the deprecated overloads.
 */
package step.counter.walkboost.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import step.counter.walkboost.android.R;

/**
 * Typed handle to the back button and gift list of R.layout.boost_rookiegift_activity.
 */
public abstract class BoostRookiegiftActivityBinding extends ViewDataBinding {
  /**
   * Typed as RelativeLayout, so a caller can treat the whole back area as one clickable view.
   */
  @NonNull
  public final RelativeLayout boostGiftBack;

  /**
   * The binding sets neither a layout manager nor an adapter; RecyclerView shows no items until
   * the caller sets both.
   */
  @NonNull
  public final RecyclerView boostGiftList;

  /**
   * Only the generated subclass calls this, passing views already cast from the mapped array.
   */
  protected BoostRookiegiftActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout boostGiftBack, RecyclerView boostGiftList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boostGiftBack = boostGiftBack;
    this.boostGiftList = boostGiftList;
  }

  @NonNull
  public static BoostRookiegiftActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot mean what they mean in LayoutInflater; the default component is
    // supplied here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostRookiegiftActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the binding the library makes for it.
    return ViewDataBinding.<BoostRookiegiftActivityBinding>inflateInternal(inflater, R.layout.boost_rookiegift_activity, root, attachToRoot, component);
  }

  @NonNull
  public static BoostRookiegiftActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_width and layout_height are not resolved against any
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostRookiegiftActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BoostRookiegiftActivityBinding>inflateInternal(inflater, R.layout.boost_rookiegift_activity, null, false, component);
  }

  /**
   * view must be the root of an inflated boost_rookiegift_activity hierarchy.
   */
  public static BoostRookiegiftActivityBinding bind(@NonNull View view) {
    // Wraps an already inflated hierarchy with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BoostRookiegiftActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the binding returned for this layout id is this type.
    return (BoostRookiegiftActivityBinding)bind(component, view, R.layout.boost_rookiegift_activity);
  }
}
