/*
 * Draws one day of the sign-in week as a labeled tile that changes its background, text color and
 * icon by one of three status values. Each constructor runs init, which inflates the layout into
 * this view, sets the label from XML and starts the tile as normal.
 */
package step.counter.walkboost.android.main.sign;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import step.counter.walkboost.android.R;

public class BoostSignDayView extends ConstraintLayout {

    public static final int STATUS_MISSED = -1;
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_SIGNED = 1;

    private TextView tvName;
    private ImageView ivIcon;

    /**
     * Overwritten by init, so a newly built view is STATUS_NORMAL until setStatus is called again.
     */
    private int status = STATUS_MISSED;

    public BoostSignDayView(@NonNull Context context) {
        super(context);
        init(context,null);
    }

    public BoostSignDayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public BoostSignDayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public BoostSignDayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.boost_layout_sign_in_day,this);

        // Reads index 0 of the SignInDayView styleable as the label. With null attrs, as from the
        // one-argument constructor, nameString can be null. The TypedArray is recycled as soon as
        // the string has been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SignInDayView);
        String nameString = ta.getString(0);
        ta.recycle();

        tvName = findViewById(R.id.tv_name);
        tvName.setText(nameString);
        ivIcon = findViewById(R.id.iv_icon);

        // Must follow the findViewById calls, since setStatus writes to tvName and ivIcon.
        setStatus(STATUS_NORMAL);
    }

    /**
     * A value other than the three constants is stored but leaves the look unchanged. Missed and
     * signed show an icon; normal hides it with GONE, so it takes up no space.
     */
    public void setStatus(int status) {
        this.status = status;
        if (status == STATUS_MISSED) {
            setBackgroundResource(R.drawable.sign_bg_missed);
            tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.sign_missed_text_color));
            ivIcon.setVisibility(VISIBLE);
            ivIcon.setImageResource(R.drawable.sign_ic_missed);
        } else if (status == STATUS_NORMAL) {
            setBackgroundResource(R.drawable.sign_bg_normal);
            tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.sign_normal_text_color));
            ivIcon.setVisibility(GONE);
        } else if (status == STATUS_SIGNED) {
            setBackgroundResource(R.drawable.sign_bg_signed);
            tvName.setTextColor(Color.WHITE);
            ivIcon.setVisibility(VISIBLE);
            ivIcon.setImageResource(R.drawable.sign_ic_signed);
        }
    }

}
