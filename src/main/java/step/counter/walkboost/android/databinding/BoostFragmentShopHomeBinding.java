/*
 * Declares typed public final references to the sixteen views that the boost_fragment_shop_home
 * layout exposes, together with the static factories that produce a binding for that layout. The
 * bind and inflate overloads without a component fetch DataBindingUtil.getDefaultComponent() and
 * forward to the deprecated variants that take one. Those variants pass
 * R.layout.boost_fragment_shop_home to ViewDataBinding.bind or inflateInternal and cast the
 * result. A subclass provides the actual views through the protected constructor, after which no
 * field changes.
 */
package step.counter.walkboost.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import step.counter.walkboost.android.R;

/**
 * Each field points at one view of the layout, so callers reach each view directly instead of
 * searching the hierarchy by id.
 */
public abstract class BoostFragmentShopHomeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout boostClCalories;

  @NonNull
  public final ConstraintLayout boostClDailyStep;

  @NonNull
  public final ConstraintLayout boostClMileage;

  @NonNull
  public final ImageView boostIvCalories;

  @NonNull
  public final ImageView boostIvMileage;

  @NonNull
  public final ImageView boostIvTopSignIn;

  @NonNull
  public final ImageView boostIvWalkBg;

  /**
   * The field only holds the Lottie animation view; nothing in this class starts or configures an
   * animation.
   */
  @NonNull
  public final LottieAnimationView boostLottieWalk;

  @NonNull
  public final ConstraintLayout boostMainRunningLy;

  /**
   * The field is typed as a plain View, so callers get only the base View methods from it.
   */
  @NonNull
  public final View boostNoPermissionContainer;

  @NonNull
  public final TextView boostTvCaloriesNum;

  @NonNull
  public final TextView boostTvCaloriesSymbol;

  @NonNull
  public final TextView boostTvDailyStep;

  @NonNull
  public final TextView boostTvDailyStepNum;

  @NonNull
  public final TextView boostTvMileageNum;

  @NonNull
  public final TextView boostTvMileageSymbol;

  /**
   * The views are assigned in parameter order, so a subclass must pass all sixteen in exactly this
   * sequence; _localFieldCount goes to the base class as the number of observed fields.
   */
  protected BoostFragmentShopHomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout boostClCalories, ConstraintLayout boostClDailyStep,
      ConstraintLayout boostClMileage, ImageView boostIvCalories, ImageView boostIvMileage,
      ImageView boostIvTopSignIn, ImageView boostIvWalkBg, LottieAnimationView boostLottieWalk,
      ConstraintLayout boostMainRunningLy, View boostNoPermissionContainer,
      TextView boostTvCaloriesNum, TextView boostTvCaloriesSymbol, TextView boostTvDailyStep,
      TextView boostTvDailyStepNum, TextView boostTvMileageNum, TextView boostTvMileageSymbol) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boostClCalories = boostClCalories;
    this.boostClDailyStep = boostClDailyStep;
    this.boostClMileage = boostClMileage;
    this.boostIvCalories = boostIvCalories;
    this.boostIvMileage = boostIvMileage;
    this.boostIvTopSignIn = boostIvTopSignIn;
    this.boostIvWalkBg = boostIvWalkBg;
    this.boostLottieWalk = boostLottieWalk;
    this.boostMainRunningLy = boostMainRunningLy;
    this.boostNoPermissionContainer = boostNoPermissionContainer;
    this.boostTvCaloriesNum = boostTvCaloriesNum;
    this.boostTvCaloriesSymbol = boostTvCaloriesSymbol;
    this.boostTvDailyStep = boostTvDailyStep;
    this.boostTvDailyStepNum = boostTvDailyStepNum;
    this.boostTvMileageNum = boostTvMileageNum;
    this.boostTvMileageSymbol = boostTvMileageSymbol;
  }

  /**
   * Binds a view that is already inflated, using the default component; the view is expected to be
   * the root of boost_fragment_shop_home.
   */
  public static BoostFragmentShopHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BoostFragmentShopHomeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the base binding type for this layout id, and the cast narrows
    // it to this class.
    return (BoostFragmentShopHomeBinding)ViewDataBinding.bind(component, view, R.layout.boost_fragment_shop_home);
  }

  @NonNull
  public static BoostFragmentShopHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and keeps the caller's parent and attach choice unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BoostFragmentShopHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, because the overload below passes null and false, so the root is
    // left detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BoostFragmentShopHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the inflater cannot resolve the root's layout params against any
    // container.
    return (BoostFragmentShopHomeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.boost_fragment_shop_home, null, false, component);
  }

  @Deprecated
  @NonNull
  public static BoostFragmentShopHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout params; with true, the
    // inflated view is also added to root.
    return (BoostFragmentShopHomeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.boost_fragment_shop_home, root, attachToRoot, component);
  }
}
