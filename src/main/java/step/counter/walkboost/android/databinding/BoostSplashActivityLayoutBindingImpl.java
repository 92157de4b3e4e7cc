/*
 * Concrete binding for the splash layout that wraps a child binding for the included privacy
 * layout. The include table makes mapBindings create that child in slot 2, and the constructor
 * registers it so its changes set bit 0x1 here. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each pass through to the child, so the pair acts as one
 * binding. Bit 0x2 serves as the plain invalidate flag.
 */
package step.counter.walkboost.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import step.counter.walkboost.android.R;

public class BoostSplashActivityLayoutBindingImpl extends BoostSplashActivityLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the 3 binding slots. The entry under index 0 says the root holds an include of
        // boost_privacy_layout, whose binding goes in slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"boost_privacy_layout"},
            new int[] {2}, new int[] {R.layout.boost_privacy_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 is the splash view found by id, leaving slot 2 for the include.
        sViewsWithIds.put(R.id.boost_splash_layout, 1);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BoostSplashActivityLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BoostSplashActivityLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the included binding is watched like an observable field, at local id
        // 0.
        super(bindingComponent, root, 1
            , (step.counter.walkboost.android.databinding.BoostPrivacyLayoutBinding) bindings[2]
            , (android.view.View) bindings[1]
            );
        // Registers the child with the runtime so its changes reach onFieldChange, before
        // invalidateAll calls into it.
        setContainedBinding(boostPrivacyLayout);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well makes the next pass redo both layouts.
        boostPrivacyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even when this binding has no flags set, pending work in the included binding counts as
        // pending here.
        if (boostPrivacyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so LiveData in the included layout follows the same lifecycle.
        boostPrivacyLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBoostPrivacyLayout((step.counter.walkboost.android.databinding.BoostPrivacyLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBoostPrivacyLayout(step.counter.walkboost.android.databinding.BoostPrivacyLayoutBinding BoostPrivacyLayout, int fieldId) {
        // fieldId 0 stands for a change to the whole child. It sets bit 0x1 and returns true,
        // which tells the base class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work in the same pass, after this binding's flags
        // are cleared.
        executeBindingsOn(boostPrivacyLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): boostPrivacyLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
