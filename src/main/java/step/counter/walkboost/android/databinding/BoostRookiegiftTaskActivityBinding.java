/*
 * Holds typed references to the views of the boost_rookiegift_task_activity layout and offers the
 * static entry points that produce them. The inflate overloads build a new view tree from that
 * layout, while bind attaches to a tree that already exists; both end in the data-binding runtime,
 * which returns the concrete subclass. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated component-taking forms. Every view field
 * is final and set once in the constructor.
 */
package step.counter.walkboost.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.present.PresentCutDownView;
import step.counter.walkboost.android.main.present.PresentProgressAnimView;
import step.counter.walkboost.android.main.present.PresentTaskItemView;
import step.counter.walkboost.android.main.view.BoostImageView;
import step.counter.walkboost.android.main.view.BoostTextView;

/**
 * Abstract so the runtime can hand back its concrete subclass, while callers see only this type
 * and its public view fields.
 */
public abstract class BoostRookiegiftTaskActivityBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout boostGiftBack;

  @NonNull
  public final PresentProgressAnimView boostGiftProgressAnim;

  @NonNull
  public final PresentTaskItemView boostGiftTaskAd;

  @NonNull
  public final PresentTaskItemView boostGiftTaskDaily;

  @NonNull
  public final ImageView boostGiftTaskEdit;

  @NonNull
  public final BoostImageView boostGiftTaskImg;

  @NonNull
  public final ImageView boostGiftTaskImgBottom;

  @NonNull
  public final LottieAnimationView boostGiftTaskLoading;

  @NonNull
  public final TextView boostGiftTaskName;

  @NonNull
  public final ProgressBar boostGiftTaskProgress;

  @NonNull
  public final ImageView boostGiftTaskProgressArrow;

  @NonNull
  public final BoostImageView boostGiftTaskProgressIcon;

  @NonNull
  public final ConstraintLayout boostGiftTaskProgressLy;

  @NonNull
  public final TextView boostGiftTaskProgressText;

  @NonNull
  public final BoostTextView boostGiftTaskProtext;

  @NonNull
  public final PresentTaskItemView boostGiftTaskSlot;

  @NonNull
  public final BoostTextView boostGiftTaskText;

  @NonNull
  public final PresentCutDownView boostGiftTaskTime;

  @NonNull
  public final ImageView boostGiftTaskTip;

  @NonNull
  public final BoostTextView boostGiftTaskTitle;

  @NonNull
  public final PresentTaskItemView boostGiftTaskTurntable;

  /**
   * Receives each view already located in the inflated tree, in this fixed parameter order. The
   * subclass supplies them by array index, so adding or reordering a view means changing this
   * signature and that call together. _localFieldCount tells the base class how many observable
   * fields to track.
   */
  protected BoostRookiegiftTaskActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout boostGiftBack, PresentProgressAnimView boostGiftProgressAnim,
      PresentTaskItemView boostGiftTaskAd, PresentTaskItemView boostGiftTaskDaily,
      ImageView boostGiftTaskEdit, BoostImageView boostGiftTaskImg,
      ImageView boostGiftTaskImgBottom, LottieAnimationView boostGiftTaskLoading,
      TextView boostGiftTaskName, ProgressBar boostGiftTaskProgress,
      ImageView boostGiftTaskProgressArrow, BoostImageView boostGiftTaskProgressIcon,
      ConstraintLayout boostGiftTaskProgressLy, TextView boostGiftTaskProgressText,
      BoostTextView boostGiftTaskProtext, PresentTaskItemView boostGiftTaskSlot,
      BoostTextView boostGiftTaskText, PresentCutDownView boostGiftTaskTime,
      ImageView boostGiftTaskTip, BoostTextView boostGiftTaskTitle,
      PresentTaskItemView boostGiftTaskTurntable) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boostGiftBack = boostGiftBack;
    this.boostGiftProgressAnim = boostGiftProgressAnim;
    this.boostGiftTaskAd = boostGiftTaskAd;
    this.boostGiftTaskDaily = boostGiftTaskDaily;
    this.boostGiftTaskEdit = boostGiftTaskEdit;
    this.boostGiftTaskImg = boostGiftTaskImg;
    this.boostGiftTaskImgBottom = boostGiftTaskImgBottom;
    this.boostGiftTaskLoading = boostGiftTaskLoading;
    this.boostGiftTaskName = boostGiftTaskName;
    this.boostGiftTaskProgress = boostGiftTaskProgress;
    this.boostGiftTaskProgressArrow = boostGiftTaskProgressArrow;
    this.boostGiftTaskProgressIcon = boostGiftTaskProgressIcon;
    this.boostGiftTaskProgressLy = boostGiftTaskProgressLy;
    this.boostGiftTaskProgressText = boostGiftTaskProgressText;
    this.boostGiftTaskProtext = boostGiftTaskProtext;
    this.boostGiftTaskSlot = boostGiftTaskSlot;
    this.boostGiftTaskText = boostGiftTaskText;
    this.boostGiftTaskTime = boostGiftTaskTime;
    this.boostGiftTaskTip = boostGiftTaskTip;
    this.boostGiftTaskTitle = boostGiftTaskTitle;
    this.boostGiftTaskTurntable = boostGiftTaskTurntable;
  }

  @NonNull
  public static BoostRookiegiftTaskActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default component. When attachToRoot is true the new tree is
    // added to root; otherwise root only supplies layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BoostRookiegiftTaskActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id through the data-binding runtime, which creates the
    // binding and casts it to this type.
    return ViewDataBinding.<BoostRookiegiftTaskActivityBinding>inflateInternal(inflater, R.layout.boost_rookiegift_task_activity, root, attachToRoot, component);
  }

  @NonNull
  public static BoostRookiegiftTaskActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view gets no layout parameters from a container until
    // the caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BoostRookiegiftTaskActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null as parent and false for attachToRoot, matching the single-argument inflate
    // above.
    return ViewDataBinding.<BoostRookiegiftTaskActivityBinding>inflateInternal(inflater, R.layout.boost_rookiegift_task_activity, null, false, component);
  }

  public static BoostRookiegiftTaskActivityBinding bind(@NonNull View view) {
    // For a view already inflated from this layout elsewhere, such as by setContentView, this
    // returns a binding for it using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BoostRookiegiftTaskActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the runtime which binding class to build for view, and the cast narrows
    // the generic return type of the base bind.
    return (BoostRookiegiftTaskActivityBinding)bind(component, view, R.layout.boost_rookiegift_task_activity);
  }
}
