/*
 * Holds the single RecyclerView of the boost_withdraw_list_page layout, plus the static inflate
 * and bind entry points for it. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones, which reach the data-binding
 * runtime with this layout id.
 */
package step.counter.walkboost.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import step.counter.walkboost.android.R;

public abstract class BoostWithdrawListPageBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvData;

  /**
   * The subclass passes the RecyclerView it took from slot 0 of its mapped array.
   */
  protected BoostWithdrawListPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvData = rvData;
  }

  @NonNull
  public static BoostWithdrawListPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only lends layout parameters to the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BoostWithdrawListPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BoostWithdrawListPageBinding>inflateInternal(inflater, R.layout.boost_withdraw_list_page, root, attachToRoot, component);
  }

  @NonNull
  public static BoostWithdrawListPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BoostWithdrawListPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BoostWithdrawListPageBinding>inflateInternal(inflater, R.layout.boost_withdraw_list_page, null, false, component);
  }

  public static BoostWithdrawListPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BoostWithdrawListPageBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the runtime pick the binding class for view, and the cast narrows the
    // base return type.
    return (BoostWithdrawListPageBinding)bind(component, view, R.layout.boost_withdraw_list_page);
  }
}
