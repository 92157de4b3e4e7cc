/*
 * Concrete binding for boost_fragment_shop_home that collects its views into a 17-slot array and
 * passes them, cast, to the parent constructor. Slot 0 holds the root ConstraintLayout and slot 1
 * holds boostMainRunningLy; slots 2 to 16 come from the id map. mDirtyFlags records pending work
 * under the instance lock: invalidateAll sets it, hasPendingBindings tests it, and executeBindings
 * resets it.
 */
package step.counter.walkboost.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import step.counter.walkboost.android.R;

public class BoostFragmentShopHomeBindingImpl extends BoostFragmentShopHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Links each view id to its array slot; for example, R.id.boost_tv_mileage_symbol maps to 16,
     * which is read as bindings[16] for boostTvMileageSymbol.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.boost_no_permission_container, 2);
        sViewsWithIds.put(R.id.boost_iv_walk_bg, 3);
        sViewsWithIds.put(R.id.boost_iv_top_sign_in, 4);
        sViewsWithIds.put(R.id.boost_lottie_walk, 5);
        sViewsWithIds.put(R.id.boost_cl_daily_step, 6);
        sViewsWithIds.put(R.id.boost_tv_daily_step, 7);
        sViewsWithIds.put(R.id.boost_tv_daily_step_num, 8);
        sViewsWithIds.put(R.id.boost_cl_calories, 9);
        sViewsWithIds.put(R.id.boost_iv_calories, 10);
        sViewsWithIds.put(R.id.boost_tv_calories_num, 11);
        sViewsWithIds.put(R.id.boost_tv_calories_symbol, 12);
        sViewsWithIds.put(R.id.boost_cl_mileage, 13);
        sViewsWithIds.put(R.id.boost_iv_mileage, 14);
        sViewsWithIds.put(R.id.boost_tv_mileage_num, 15);
        sViewsWithIds.put(R.id.boost_tv_mileage_symbol, 16);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BoostFragmentShopHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 17 covers root slot 0, untagged-id slot 1 and the fifteen mapped ids in slots 2
        // to 16; it must stay larger than the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private BoostFragmentShopHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 local fields matches onFieldChange, which reacts to nothing; the casts follow
        // the parent constructor's order, not the slot order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        // Slot 1 has no entry in the id map, so mapBindings locates it by its view tag, and that
        // tag is cleared here once the view is found.
        this.boostMainRunningLy.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view after the root's own mapping tag is cleared.
        setRootTag(root);
        // Runs last, so the rebind it requests sees every field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Reports success for any variable id and keeps nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field was registered, so there is never a change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is all this does, because no expressions write to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
