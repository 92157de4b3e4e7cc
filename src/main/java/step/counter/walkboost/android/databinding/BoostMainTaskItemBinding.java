/*
 * Declares the five typed views of its layout, an icon and four texts, along with the static
 * factories that create them. inflate builds a new hierarchy and bind wraps an existing one, and
 * both hand off to the data binding library, which returns the generated subclass with the fields
 * filled. Overloads without a component argument pass the default component to the deprecated
 * overloads.
 */
package step.counter.walkboost.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import step.counter.walkboost.android.R;

/**
 * Typed handle to the icon, texts and button of one task row, R.layout.boost_main_task_item. The
 * root is the row view itself, which binds its own children.
 */
public abstract class BoostMainTaskItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView boostItemTaskBtn;

  @NonNull
  public final TextView boostItemTaskNum;

  @NonNull
  public final TextView boostTaskCoinText;

  @NonNull
  public final ImageView boostTaskIcon;

  @NonNull
  public final TextView boostTaskText;

  /**
   * Only the generated subclass calls this; it passes views cast from the mapped array and a local
   * field count of observable fields to track.
   */
  protected BoostMainTaskItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView boostItemTaskBtn, TextView boostItemTaskNum,
      TextView boostTaskCoinText, ImageView boostTaskIcon, TextView boostTaskText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boostItemTaskBtn = boostItemTaskBtn;
    this.boostItemTaskNum = boostItemTaskNum;
    this.boostTaskCoinText = boostTaskCoinText;
    this.boostTaskIcon = boostTaskIcon;
    this.boostTaskText = boostTaskText;
  }

  @NonNull
  public static BoostMainTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is added here; root and attachToRoot mean the same as in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostMainTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the binding the library makes for it.
    return ViewDataBinding.<BoostMainTaskItemBinding>inflateInternal(inflater, R.layout.boost_main_task_item, root, attachToRoot, component);
  }

  @NonNull
  public static BoostMainTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_width and layout_height are not resolved against any
    // parent until the view is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BoostMainTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BoostMainTaskItemBinding>inflateInternal(inflater, R.layout.boost_main_task_item, null, false, component);
  }

  /**
   * view must be the root of an inflated boost_main_task_item hierarchy.
   */
  public static BoostMainTaskItemBinding bind(@NonNull View view) {
    // Wraps an already inflated hierarchy using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BoostMainTaskItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the binding returned for this layout id is this type.
    return (BoostMainTaskItemBinding)bind(component, view, R.layout.boost_main_task_item);
  }
}
