/*
 * Concrete binding for boost_fragment_slot_ma. It finds 26 views by id, plus the root
 * ConstraintLayout, in the inflated tree and hands them to the parent constructor. The static
 * table assigns each id a slot in the array that mapBindings fills, and the private constructor
 * reads the array back by those same slots. The layout has no variables and no observed fields, so
 * the bind cycle tracks a single dirty bit: invalidateAll sets it and requests a rebind,
 * executeBindings clears it without touching any view, and hasPendingBindings reports it.
 */
package step.counter.walkboost.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import step.counter.walkboost.android.R;

public class BoostFragmentSlotMaBindingImpl extends BoostFragmentSlotMaBinding {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no include entries
     * to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so ids take 1 through 26. Each number must match a cast in
        // the private constructor. For example, btn_more_chances_slot_fg goes to slot 9, and the
        // constructor reads bindings[9] as a GameAnimateButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_slot_fg_back, 1);
        sViewsWithIds.put(R.id.view_ma_bg, 2);
        sViewsWithIds.put(R.id.tv_solt_fg_title, 3);
        sViewsWithIds.put(R.id.lottie_view_top_light_slot_fg, 4);
        sViewsWithIds.put(R.id.slot_ma_view, 5);
        sViewsWithIds.put(R.id.lottie_view_bottom_light_slot_fg, 6);
        sViewsWithIds.put(R.id.tv_game_free_time_tip_slot_fg, 7);
        sViewsWithIds.put(R.id.btn_start_slot_fg, 8);
        sViewsWithIds.put(R.id.btn_more_chances_slot_fg, 9);
        sViewsWithIds.put(R.id.tv_rules_slot_fg, 10);
        sViewsWithIds.put(R.id.view_bottom_reward_slot_fg, 11);
        sViewsWithIds.put(R.id.view_coin_first_slot_fg, 12);
        sViewsWithIds.put(R.id.tv_reward_first_slot_fg, 13);
        sViewsWithIds.put(R.id.view_coin_second_slot_fg, 14);
        sViewsWithIds.put(R.id.tv_reward_second_slot_fg, 15);
        sViewsWithIds.put(R.id.view_coin_third_slot_fg, 16);
        sViewsWithIds.put(R.id.tv_reward_third_slot_fg, 17);
        sViewsWithIds.put(R.id.view_coin_four_slot_fg, 18);
        sViewsWithIds.put(R.id.tv_reward_four_slot_fg, 19);
        sViewsWithIds.put(R.id.view_coin_fif_slot_fg, 20);
        sViewsWithIds.put(R.id.tv_reward_fif_slot_fg, 21);
        sViewsWithIds.put(R.id.tv_random_rewar_slot_fg, 22);
        sViewsWithIds.put(R.id.view_coin_six_slot_fg, 23);
        sViewsWithIds.put(R.id.tv_reward_six_slot_fg, 24);
        sViewsWithIds.put(R.id.lottie_view_bg_flower_slot_fg, 25);
        sViewsWithIds.put(R.id.tv_no_more_chances_slot_fg, 26);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BoostFragmentSlotMaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the array size: 26 id slots plus slot 0 for the root. mapBindings walks the tree
        // under root and stores each view found at its mapped slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private BoostFragmentSlotMaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields and the views in the parent's parameter order. That is why
        // the indices jump around (9, 8, 1, 25, ...) instead of counting up.
        super(bindingComponent, root, 0
            , (step.counter.walkboost.android.game.view.GameAnimateButton) bindings[9]
            , (step.counter.walkboost.android.game.view.GameAnimateButton) bindings[8]
            , (step.counter.walkboost.android.main.view.BoostImageView) bindings[1]
            , (step.counter.walkboost.android.main.view.BoostLottieView) bindings[25]
            , (step.counter.walkboost.android.main.view.BoostLottieView) bindings[6]
            , (step.counter.walkboost.android.main.view.BoostLottieView) bindings[4]
            , (step.counter.walkboost.android.game.slot.widget.MachineView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (step.counter.walkboost.android.main.view.BoostTextView) bindings[26]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[10]
            , (step.counter.walkboost.android.main.view.BoostTextView) bindings[3]
            , (step.counter.walkboost.android.main.view.BoostImageView) bindings[11]
            , (step.counter.walkboost.android.main.view.BoostImageView) bindings[20]
            , (step.counter.walkboost.android.main.view.BoostImageView) bindings[12]
            , (step.counter.walkboost.android.main.view.BoostImageView) bindings[18]
            , (step.counter.walkboost.android.main.view.BoostImageView) bindings[14]
            , (step.counter.walkboost.android.main.view.BoostImageView) bindings[23]
            , (step.counter.walkboost.android.main.view.BoostImageView) bindings[16]
            , (step.counter.walkboost.android.main.view.BoostImageView) bindings[2]
            );
        // Slot 0 always holds the root view, which the layout declares as a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root. Later lookups
        // on the root view then find this object.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initialisers run after super(), so mDirtyFlags is first all ones and then reset
        // here to 0x1. hasPendingBindings therefore stays true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock on this binding keeps writes from any thread consistent with the clear done in
        // executeBindings.
        synchronized(this) {
                // 0x1 is the only flag this binding uses, since no variable or field exists that
                // needs its own bit.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule a pending bind, which ends in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value means a bind is outstanding. For example, it reads 0x1 right
            // after construction and 0 after executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored, and the result is true whatever variableId is passed.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a change notification never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag. No view is written, because the layout has no binding expressions.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
