/*
 * Concrete binding for the boost_rookiegift_task_activity layout. The static id table tells
 * mapBindings where each view lands in an array, and the private constructor hands those array
 * slots to the base class fields. The layout binds no variables and no observable fields, so the
 * cycle of invalidateAll, requestRebind and executeBindings does nothing beyond clearing
 * mDirtyFlags.
 */
package step.counter.walkboost.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import step.counter.walkboost.android.R;

public class BoostRookiegiftTaskActivityBindingImpl extends BoostRookiegiftTaskActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root and is found without
     * an id, so the 21 entries fill slots 1 to 21.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.boost_gift_back, 1);
        sViewsWithIds.put(R.id.boost_gift_task_title, 2);
        sViewsWithIds.put(R.id.boost_gift_task_time, 3);
        sViewsWithIds.put(R.id.boost_gift_task_edit, 4);
        sViewsWithIds.put(R.id.boost_gift_task_tip, 5);
        sViewsWithIds.put(R.id.boost_gift_task_img_bottom, 6);
        sViewsWithIds.put(R.id.boost_gift_task_img, 7);
        sViewsWithIds.put(R.id.boost_gift_task_name, 8);
        sViewsWithIds.put(R.id.boost_gift_task_protext, 9);
        sViewsWithIds.put(R.id.boost_gift_task_progress_ly, 10);
        sViewsWithIds.put(R.id.boost_gift_task_progress, 11);
        sViewsWithIds.put(R.id.boost_gift_task_progress_text, 12);
        sViewsWithIds.put(R.id.boost_gift_task_progress_arrow, 13);
        sViewsWithIds.put(R.id.boost_gift_task_progress_icon, 14);
        sViewsWithIds.put(R.id.boost_gift_task_text, 15);
        sViewsWithIds.put(R.id.boost_gift_task_daily, 16);
        sViewsWithIds.put(R.id.boost_gift_task_ad, 17);
        sViewsWithIds.put(R.id.boost_gift_task_turntable, 18);
        sViewsWithIds.put(R.id.boost_gift_task_slot, 19);
        sViewsWithIds.put(R.id.boost_gift_task_loading, 20);
        sViewsWithIds.put(R.id.boost_gift_progress_anim, 21);
    }
    /**
     * The root ConstraintLayout, held only so its tag can be cleared; it has no public field.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BoostRookiegiftTaskActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns 22 slots: one for the root plus one per id in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private BoostRookiegiftTaskActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks the slot that sViewsWithIds assigned to that id; for example,
        // boostGiftBack is bindings[1] because boost_gift_back maps to 1. Zero local fields means
        // nothing observable is tracked.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (step.counter.walkboost.android.main.present.PresentProgressAnimView) bindings[21]
            , (step.counter.walkboost.android.main.present.PresentTaskItemView) bindings[17]
            , (step.counter.walkboost.android.main.present.PresentTaskItemView) bindings[16]
            , (android.widget.ImageView) bindings[4]
            , (step.counter.walkboost.android.main.view.BoostImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[20]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (step.counter.walkboost.android.main.view.BoostImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (step.counter.walkboost.android.main.view.BoostTextView) bindings[9]
            , (step.counter.walkboost.android.main.present.PresentTaskItemView) bindings[19]
            , (step.counter.walkboost.android.main.view.BoostTextView) bindings[15]
            , (step.counter.walkboost.android.main.present.PresentCutDownView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (step.counter.walkboost.android.main.view.BoostTextView) bindings[2]
            , (step.counter.walkboost.android.main.present.PresentTaskItemView) bindings[18]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag that mapBindings read, since it is not needed after mapping.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind on that view returns this instance
        // instead of mapping again.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this layout uses; any non-zero value makes
                // hasPendingBindings true.
                mDirtyFlags = 0x1L;
        }
        // Schedules a later executeBindings rather than running it now.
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, running the bindings only resets the flags, which
            // makes hasPendingBindings false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
