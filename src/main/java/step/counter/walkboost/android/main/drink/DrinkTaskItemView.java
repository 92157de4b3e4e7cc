/*
 * Draws one water cup as a compound view. The constructor inflates the cup layout into this view
 * and caches its parts, and updateState switches backgrounds and visibility according to the cup
 * state from the drink list. States 1 and 2 show drinkClickLayout, 3 shows the cup icon, 4 shows
 * the coin click layout with the amount, 5 shows the coin icon, and 6 shows the drink_finish_cup
 * background.
 */
package step.counter.walkboost.android.main.drink;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.utils.ResourceHelper;

public class DrinkTaskItemView extends RelativeLayout {

    private RelativeLayout itemLayout;

    private RelativeLayout coinClickLayout,drinkClickLayout;

    private ImageView cupIcon, drinkCupIcon, coinIcon;

    private TextView coinClickText;

    private LottieAnimationView cupLottie;

    /**
     * Only the XML constructor exists, so the view is created by layout inflation.
     */
    public DrinkTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        // Inflating with this as root attaches the cup layout as children of this view, so
        // rootView is this view itself.
        View rootView  = LayoutInflater.from(this.getContext()).inflate(R.layout.boost_layout_drink_item,this);

        itemLayout = rootView.findViewById(R.id.boost_layout_item);
        cupIcon = rootView.findViewById(R.id.boost_iv_cup_icon);
        coinIcon = rootView.findViewById(R.id.boost_iv_coin_icon);
        coinClickLayout = rootView.findViewById(R.id.boost_layout_coin_click);
        drinkClickLayout = rootView.findViewById(R.id.boost_layout_drink_click);
        cupLottie = rootView.findViewById(R.id.boost_lottie_cup);
        drinkCupIcon = rootView.findViewById(R.id.boost_iv_drink_cup);
        coinClickText = rootView.findViewById(R.id.boost_tv_coin_click);
    }

    /**
     * coinCount is only shown in state 4; a state outside 1 to 6 leaves every child as it was.
     */
    public void updateState(int state,int coinCount){
        switch (state){
            // State 1 differs from state 2 only in showing the Lottie cup instead of the static
            // drink cup image.
            case 1:{
                itemLayout.setBackgroundResource(R.drawable.drink_normal_cup_bg);
                cupIcon.setVisibility(GONE);
                coinIcon.setVisibility(GONE);
                coinClickLayout.setVisibility(GONE);
                drinkClickLayout.setVisibility(VISIBLE);
                cupLottie.setVisibility(VISIBLE);
                drinkCupIcon.setVisibility(GONE);
                break;
            }
            case 2:{
                itemLayout.setBackgroundResource(R.drawable.drink_normal_cup_bg);
                cupIcon.setVisibility(GONE);
                coinIcon.setVisibility(GONE);
                coinClickLayout.setVisibility(GONE);
                drinkClickLayout.setVisibility(VISIBLE);
                cupLottie.setVisibility(GONE);
                drinkCupIcon.setVisibility(VISIBLE);
                break;
            }
            // drinkCupIcon is only set in states 1 and 2; states 3 to 6 leave it as the previous
            // call set it.
            case 3:{
                itemLayout.setBackgroundResource(R.drawable.drink_normal_cup_bg);
                cupIcon.setVisibility(VISIBLE);
                coinIcon.setVisibility(GONE);
                coinClickLayout.setVisibility(GONE);
                drinkClickLayout.setVisibility(GONE);
                cupLottie.setVisibility(GONE);
                break;
            }
            case 4:{
                // States 4 to 6 load the background by drawable name through ResourceHelper
                // instead of by resource id.
                itemLayout.setBackground(ResourceHelper.INSTANCE.getDrawable(this.getContext(),"drink_coin_icon_bg"));
                cupIcon.setVisibility(GONE);
                coinIcon.setVisibility(GONE);
                cupLottie.setVisibility(GONE);
                coinClickLayout.setVisibility(VISIBLE);
                // The amount is the view model's drink coin, passed in by the activity's adapter.
                coinClickText.setText(coinCount+"");
                drinkClickLayout.setVisibility(GONE);
                break;
            }
            case 5:{
                itemLayout.setBackground(ResourceHelper.INSTANCE.getDrawable(this.getContext(),"drink_coin_icon_bg"));
                cupIcon.setVisibility(GONE);
                coinIcon.setVisibility(VISIBLE);
                cupLottie.setVisibility(GONE);
                coinClickLayout.setVisibility(GONE);
                drinkClickLayout.setVisibility(GONE);
                break;
            }
            case 6:{
                // State 6 hides the icons, the Lottie cup and both click layouts, leaving the
                // drink_finish_cup background.
                itemLayout.setBackground(ResourceHelper.INSTANCE.getDrawable(this.getContext(),"drink_finish_cup"));
                cupIcon.setVisibility(GONE);
                coinIcon.setVisibility(GONE);
                cupLottie.setVisibility(GONE);
                coinClickLayout.setVisibility(GONE);
                drinkClickLayout.setVisibility(GONE);
                break;
            }
        }
    }
}
