/*
 * Concrete binding for boost_fragment_rotarytable that locates every view once and hands them to
 * the parent constructor. The public constructor asks mapBindings to fill a 13-slot array: the
 * root ConstraintLayout goes to index 0, plus one slot for each id in sViewsWithIds. The private
 * constructor then casts each slot to its field type. Pending-bind state lives in mDirtyFlags,
 * which invalidateAll sets, hasPendingBindings reads and executeBindings clears, each under the
 * instance lock.
 */
package step.counter.walkboost.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import step.counter.walkboost.android.R;

public class BoostFragmentRotarytableBindingImpl extends BoostFragmentRotarytableBinding {

    /**
     * There are no included layouts, so mapBindings has no include slots to fill.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back_rotray_fg, 1);
        sViewsWithIds.put(R.id.iv_top_decor_rotray_fg, 2);
        sViewsWithIds.put(R.id.lottie_view_top_light_rotary_fg, 3);
        sViewsWithIds.put(R.id.space_out_ring_top_rotary_fg, 4);
        sViewsWithIds.put(R.id.view_out_ring_rotary_fg, 5);
        sViewsWithIds.put(R.id.rotary_table_view_fg, 6);
        sViewsWithIds.put(R.id.lottie_view_bottom_light_rotary_fg, 7);
        sViewsWithIds.put(R.id.tv_game_free_time_tip_rotary_fg, 8);
        sViewsWithIds.put(R.id.btn_start_rotary_fg, 9);
        sViewsWithIds.put(R.id.btn_more_chances_rotary_fg, 10);
        sViewsWithIds.put(R.id.lottie_view_bg_flower_rotary_fg, 11);
        sViewsWithIds.put(R.id.tv_no_more_chances_rotary_fg, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BoostFragmentRotarytableBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 13 must exceed the largest slot number, 12; adding an id without raising it
        // would put that slot out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private BoostFragmentRotarytableBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange, which handles no change; the arguments
        // follow the parent constructor's order, not the slot numbers.
        super(bindingComponent, root, 0
            , (step.counter.walkboost.android.game.view.GameAnimateButton) bindings[10]
            , (step.counter.walkboost.android.game.view.GameAnimateButton) bindings[9]
            , (step.counter.walkboost.android.main.view.BoostImageView) bindings[1]
            , (step.counter.walkboost.android.main.view.BoostImageView) bindings[2]
            , (step.counter.walkboost.android.main.view.BoostLottieView) bindings[11]
            , (step.counter.walkboost.android.main.view.BoostLottieView) bindings[7]
            , (step.counter.walkboost.android.main.view.BoostLottieView) bindings[3]
            , (step.counter.walkboost.android.game.turn.widget.RotaryTableView) bindings[6]
            , (androidx.legacy.widget.Space) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (step.counter.walkboost.android.main.view.BoostTextView) bindings[12]
            , (step.counter.walkboost.android.main.view.BoostImageView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's layout tag is only needed while mapping, so it is cleared before setRootTag
        // stores this binding against the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty after every field is assigned, so the rebind it requests runs
        // only on complete state.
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
        // Returns true for any id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change is ever acted on.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the pending state, because no expressions apply values to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
