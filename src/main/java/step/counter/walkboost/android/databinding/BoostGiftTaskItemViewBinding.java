/*
 * Holds typed references to the three TextViews of the boost_gift_task_item_view layout, exposed
 * as a button, a number and a text. The inflate and bind overloads all route to ViewDataBinding
 * helpers keyed by R.layout.boost_gift_task_item_view. The subclass locates the views and passes
 * them to the protected constructor.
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

public abstract class BoostGiftTaskItemViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView boostItemTaskBtn;

  @NonNull
  public final TextView boostItemTaskNum;

  @NonNull
  public final TextView boostTaskText;

  /**
   * The parameter order (btn, num, text) is the reverse of the order in which the subclass maps
   * the ids. All three are TextView, so a swap would compile silently.
   */
  protected BoostGiftTaskItemViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView boostItemTaskBtn, TextView boostItemTaskNum,
      TextView boostTaskText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boostItemTaskBtn = boostItemTaskBtn;
    this.boostItemTaskNum = boostItemTaskNum;
    this.boostTaskText = boostTaskText;
  }

  @NonNull
  public static BoostGiftTaskItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, which can be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostGiftTaskItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the item layout under root and returns the binding that belongs to
    // the new tree.
    return ViewDataBinding.<BoostGiftTaskItemViewBinding>inflateInternal(inflater, R.layout.boost_gift_task_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static BoostGiftTaskItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostGiftTaskItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the caller adds the returned root to a container, for
    // example a list row holder.
    return ViewDataBinding.<BoostGiftTaskItemViewBinding>inflateInternal(inflater, R.layout.boost_gift_task_item_view, null, false, component);
  }

  public static BoostGiftTaskItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BoostGiftTaskItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated boost_gift_task_item_view layout. The result is cast
    // down from the base helper's general type.
    return (BoostGiftTaskItemViewBinding)bind(component, view, R.layout.boost_gift_task_item_view);
  }
}
