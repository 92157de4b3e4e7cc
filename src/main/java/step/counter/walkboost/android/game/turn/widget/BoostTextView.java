/*
 * A TextView that reads three optional string attributes naming a text resource and left and right
 * icon resources, resolves them once inflation finishes, and paints its text along an arch instead
 * of the usual layout. onMeasure rebuilds the shared path from the measured size and onDraw draws
 * the text on it, so measurement has to run before drawing.
 */
package step.counter.walkboost.android.game.turn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.utils.ResourceHelper;

public class BoostTextView extends AppCompatTextView{

    String mReSourceText = null;

    String mResourceIconLeft = null;

    String mResourceIconRight = null;

    public BoostTextView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public BoostTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BoostTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){

        // Without attributes the three resource names stay null.
        if (attrs == null){
            return;
        }

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CustonResource, 0, 0);
        if (array.hasValue(R.styleable.CustonResource_resource_text)){
            mReSourceText = array.getString(R.styleable.CustonResource_resource_text);
        }
        if (array.hasValue(R.styleable.CustonResource_resource_text_left)){
            mResourceIconLeft = array.getString(R.styleable.CustonResource_resource_text_left);
        }
        if (array.hasValue(R.styleable.CustonResource_resource_text_right)){
            mResourceIconRight = array.getString(R.styleable.CustonResource_resource_text_right);
        }
        // Recycling hands the array back for reuse, so it comes only after every value has been
        // read.
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // super.onDraw is not called, so only this curved text is painted here, in the view's
        // current text color.
        getPaint().setColor(getCurrentTextColor());

        Paint.FontMetrics fm = getPaint().getFontMetrics();

        // The text sits below the path by a third of the font's full height; with top -30 and
        // bottom 9 the offset is 13 pixels.
        float basePosition = (fm.bottom - fm.top) / 3;

        if(canvas != null) {
            canvas.drawTextOnPath(getText().toString(), path, 0, basePosition, getPaint());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (mReSourceText != null){

            String packageStr = R.class.getPackage().getName();

            // getIdentifier returns 0 when the application package has no string resource by this
            // name, which selects the ResourceHelper fallback.
            int id = getResources().getIdentifier(mReSourceText, "string", packageStr);
            if (id != 0){
                setText(id);
            }else {
                setText(ResourceHelper.INSTANCE.getString(mReSourceText));
            }
        }

        {
            ResourceHelper helper = ResourceHelper.INSTANCE;
            Drawable iconLeft = helper.getDrawable(getContext(), mResourceIconLeft);
            if(iconLeft !=null) {
                // setCompoundDrawables does not size drawables itself, so each icon gets its
                // intrinsic size as bounds first.
                iconLeft.setBounds(0, 0, iconLeft.getIntrinsicWidth(), iconLeft.getIntrinsicHeight());
            }
            Drawable iconRight = helper.getDrawable(getContext(), mResourceIconRight);
            if(iconRight !=null) {
                iconRight.setBounds(0, 0, iconRight.getIntrinsicWidth(), iconRight.getIntrinsicHeight());
            }
            // When neither icon resolves, any drawables already set on the view are kept.
            if(iconLeft !=null || iconRight !=null) {
                setCompoundDrawables(iconLeft, null, iconRight, null);
            }
        }
    }

    private RectF rectF = new RectF();
    private Path path = new Path();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float width = getMeasuredWidth();
        float height = this.getMeasuredHeight();
        rectF.set(0,0, width, height);
        // Arched baseline along which the text is drawn
        path.reset();
        // For width 200 and height 100 the curve runs from (0,60) to (200,60) with control point
        // (100,-20), so its middle rises to y = 20.
        path.moveTo(0, height * 3 / 5);
        path.quadTo(width / 2, - (height / 5), width, height * 3 / 5);
    }
}
