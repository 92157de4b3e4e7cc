/*
 * A container that keeps exactly one BoostNavigationItem child selected by view id. After
 * inflation it registers itself as the click listener of each item child and maps the items by id.
 * A click or a call to setSelectedId deselects the old item, selects the new one, stores the id
 * and notifies the SelectListener.
 */
package step.counter.walkboost.android.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;

public class BoostNavigation extends ConstraintLayout implements View.OnClickListener {
    /**
     * Starts at 0, which also acts as the "previously selected" id the first time another id is
     * chosen.
     */
    private int mSelectedId = 0;
    private SelectListener mSelectListener;
    private HashMap<Integer, BoostNavigationItem> mNavigationItems = new HashMap<>();


    public BoostNavigation(@NonNull Context context) {
        super(context);
    }

    public BoostNavigation(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BoostNavigation(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BoostNavigation(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    private void setClickListener(){
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child instanceof BoostNavigationItem){
                child.setOnClickListener(this);
                // Keyed by view id, so items that share an id overwrite each other and only the
                // last one is kept.
                mNavigationItems.put(child.getId(),(BoostNavigationItem)child);
            }
        }
        // Passes the current id, so the equality check in setSelectedId returns at once: no item
        // is marked selected here and no listener fires.
        setSelectedId(mSelectedId);
    }

    public void setSelectListener(SelectListener selectListener) {
        mSelectListener = selectListener;
    }

    @Override
    public void onClick(View v) {
        if(v != null && v instanceof BoostNavigationItem){
            setSelectedId(v.getId());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation finishes, so they can be wired here and not in the
        // constructors.
        setClickListener();
    }

    public void setSelectedId(int selectedId) {
        // Choosing the id that is already selected does nothing and does not notify the listener.
        if(mSelectedId != selectedId){
            // Lookups allow ids that are not in the map; the stored id still changes and the
            // listener is still called.
            if(mNavigationItems.get(mSelectedId) != null){
                mNavigationItems.get(mSelectedId).setSelected(false);
            }
            if(mNavigationItems.get(selectedId) != null){
                mNavigationItems.get(selectedId).setSelected(true);
            }
            mSelectedId = selectedId;
            if(mSelectListener != null){
                mSelectListener.onSelected(selectedId);
            }
        }
    }

    public interface SelectListener {
        void onSelected(int selectedId);
    }
}
