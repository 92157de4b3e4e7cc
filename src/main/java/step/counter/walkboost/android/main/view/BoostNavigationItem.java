/*
 * A navigation cell that reads an icon, a title, a title color and two flags from the
 * NavigationItem styleable attributes. It inflates its own child layout into itself, sets the red
 * point and badge visibility right away, and applies the icon, title and color in onFinishInflate.
 */
package step.counter.walkboost.android.main.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import step.counter.walkboost.android.R;

public class BoostNavigationItem extends RelativeLayout {
    private Drawable icon;
    private String title;
    private ColorStateList titleColor ;
    public BoostNavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // With no attributes, nothing is read and the child layout is not inflated.
        if(attrs==null){
            return;
        }
        // The values are read by their position in the styleable array; position 1 is not read
        // here.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationItem, 0, 0);
        if(a.hasValue(0)){
            icon = a.getDrawable(0);
        }
        if(a.hasValue(4)){
            title = a.getString(4);
        }
        if(a.hasValue(5)){
            titleColor = a.getColorStateList(5);
        }
        // Both flags default to hidden when the attribute is absent.
        boolean isShowRedPoint = a.getBoolean(3,false);
        boolean isShowBadge = a.getBoolean(2,false);
        // The TypedArray is recycled only after every value has been taken out of it.
        a.recycle();
        // Attached directly to this view, and done before the visibility setters below, because
        // they look up the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.boost_layout_navigation_item,this,true);

        setRedPointVisible(isShowRedPoint);
        setBadgeVisible(isShowBadge);
    }

    private void setBadgeVisible(Boolean visible) {
        if(visible){
            findViewById(R.id.item_badge).setVisibility(VISIBLE);
        }else{
            findViewById(R.id.item_badge).setVisibility(GONE);
        }
    }

    private void setItemDrawable(Drawable drawable) {
        ((ImageView) findViewById(R.id.item_icon)).setImageDrawable(drawable);
    }

    private void setItemText(String text) {
        ((TextView) findViewById(R.id.item_text)).setText(text);
    }

    private void setRedPointVisible(Boolean visible) {
        if(visible){
            findViewById(R.id.item_red_point).setVisibility(VISIBLE);
        }else{
            findViewById(R.id.item_red_point).setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the constructor, so the icon and title read there are ready; a missing icon
        // or title clears the child view.
        super.onFinishInflate();
        ((ImageView) findViewById(R.id.item_icon)).setImageDrawable(icon);
        ((TextView) findViewById(R.id.item_text)).setText(title);
        // Without a color attribute, the text keeps the color from the layout.
        if(titleColor != null){
            ((TextView) findViewById(R.id.item_text)).setTextColor(titleColor);
        }
    }
}
