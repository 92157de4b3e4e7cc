/*
 * Concrete binding for boost_home_float_bubble. mapBindings fills a three-slot array with the
 * BoostFloatBubble root, the bubble image and the bonus description text, and the private
 * constructor hands the last two to the parent. The layout has no variables, so a single dirty bit
 * set by invalidateAll and cleared by executeBindings is all the bind state there is.
 */
package step.counter.walkboost.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import step.counter.walkboost.android.R;

public class BoostHomeFloatBubbleBindingImpl extends BoostHomeFloatBubbleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The image takes slot 1 and the text takes slot 2. Slot 0 stays for the root.
        sViewsWithIds.put(R.id.boost_iv_bubble, 1);
        sViewsWithIds.put(R.id.boost_tv_bonus_desc, 2);
    }
    // views
    @NonNull
    private final step.counter.walkboost.android.main.view.BoostFloatBubble mboundView0;

    public BoostHomeFloatBubbleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 means two id slots plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BoostHomeFloatBubbleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (step.counter.walkboost.android.main.view.BoostImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Slot 0 holds the root, cast to BoostFloatBubble rather than a plain layout class because
        // the layout's root element is that view.
        this.mboundView0 = (step.counter.walkboost.android.main.view.BoostFloatBubble) bindings[0];
        // Clears the root's tag before setRootTag attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the lone pending-bind bit. It also replaces the all-ones value the field
                // started with.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, because the constructor
            // calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The id is ignored and true is returned, since there is no variable to set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the dirty bit. No view is updated, because the layout holds no binding
            // expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
