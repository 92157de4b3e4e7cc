/*
 * Draws a burst of eight coin images that fade in while spreading out from a start point, then
 * slow to a stop at a fixed target and vanish. playFrom checks the start point and calls
 * spawnCoins, which adds each CoinParticle to the shared coins list and gives it two animators in
 * turn: a 400 ms spread stage driven through CoinUpdateListener and updateCoin, and then a 700 ms
 * move stage. Each frame calls invalidate, and onDraw paints every particle in the list. When a
 * coin's move ends it is removed, and once the list is empty hideWhenIdle hides the view and
 * clears active, so dispatchTouchEvent stops taking touches.
 */
package step.counter.walkboost.android.main.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Random;

import utils.AppContextHolder;
import step.counter.walkboost.android.R;
import step.counter.walkboost.android.utils.ResourceHelper;

/**
 * 粒子动画（金币飞入目标坐标）
 *
 */
public class BoostCoinAnimView extends View {

    /**
     * 目标金币坐标
     */

    public static int[] DEFAULT_TARGET = new int[]{106, 147};

    //金币绘制
    private Drawable coinDrawable;       //金币图片
    /**
     * Width and height both come from anim_coin_size; onDraw subtracts half of each so that a
     * particle's x and y mark the coin's center.
     */
    private int coinWidth = 0;           //金币宽度
    private int coinHeight = 0;          //金币高度

    //界面控制
    private boolean active = false;      //是否运行状态

    //金币列表
    private ArrayList<CoinParticle> coins;  //金币对象列表



    /**
     * 使用粒子参数对象
     */
    public class CoinParticle {

        //透明度 0~1
        public float alpha = 0f;
        //可见性
        boolean visible = true;
        //中心坐标
        float x = 0f;
        /**
         * Center in the view's own coordinates; onDraw adds padding and margins when drawing.
         */
        float y = 0f;

        public CoinParticle() { }
    }


    public BoostCoinAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The list must exist before any animation or onDraw runs, because both iterate or modify
        // it.
        coins = new ArrayList<>();
        loadCoinDrawable();
    }

    /**
     * 只有在空闲状态的时候，设为不可见
     */
    private void hideWhenIdle(){
        // Called after each coin is removed, so the view hides only after the last coin of every
        // running burst has landed. With active false, dispatchTouchEvent no longer handles
        // touches.
        if(coins.isEmpty()){
            setVisibility(INVISIBLE);
            active = false;
        }
    }

    //加载coin可绘制对象
    private void loadCoinDrawable(){
        coinWidth = getResources().getDimensionPixelSize(R.dimen.anim_coin_size);
        coinHeight = getResources().getDimensionPixelSize(R.dimen.anim_coin_size);
        coinDrawable = ResourceHelper.INSTANCE.getDrawable(AppContextHolder.getContext(),"anim_earn_coin");
        // Bounds sit at the origin because onDraw translates the canvas to each coin's top-left
        // corner before drawing.
        coinDrawable.setBounds(0, 0, coinWidth, coinHeight);
    }

    /**
     * 粒子坐标更新
     */
    private void updateCoin(CoinParticle coin,
                            int center_x, float x_range,
                            int center_y, float y_range,
                            ValueAnimator animation){
        // Linear in the animated fraction. With center_x 100, x_range 40 and fraction 0.5, x is
        // 120. Alpha follows the same fraction, so the coin fades in as it spreads.
        coin.x = center_x + animation.getAnimatedFraction() * x_range;
        coin.y = center_y + animation.getAnimatedFraction() * y_range;
        coin.alpha = animation.getAnimatedFraction();
        invalidate();
    }

    //粒子从渐现再飞入金币固定坐标；

    private void setActive(Boolean start){
        active = start;
        // Makes the view visible whatever the argument is; only hideWhenIdle hides it.
        setVisibility(VISIBLE);
    }
    private int getMarginLeft() {
        // Returns 0 when the layout params are not margin params; instanceof is also false for
        // null params.
        if(getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            return params.leftMargin;
        }
        return 0;
    }
    private int getMarginTop() {
        if(getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            return params.topMargin;
        }
        return 0;
    }

    /**
     *  金币生成器（关心目标坐标）
     */

    private void spawnCoins(final int cx, final int cy, final int target_x, final int target_y){
        //激活View
        setActive(true);

        //创建粒子
        for(int j=0; j<8; j++) {
            //随机数
            long wait = (new Random().nextInt(15)+1)*30;
            // The delay above is 30 to 450 ms in 30 ms steps. The angle is one of 18 multiples of
            // 20 degrees, from 20 to 360.
            double coin_slope = (new Random().nextInt(18)+1)*20;
            // The distance is the min size plus a random extra in [0, anim_coin_maxsize), so the
            // max dimension bounds only the extra part.
            int coin_dist = getResources().getDimensionPixelSize(R.dimen.anim_coin_minsize)+(new Random().nextInt(getResources().getDimensionPixelSize(R.dimen.anim_coin_maxsize)));

            //得到扩散坐标
            float x = (float)(cx + coin_dist * Math.cos(Math.toRadians(coin_slope)));
            // Screen y grows downward, so an angle of 90 with cx 100, cy 100 and distance 50 gives
            // about (100, 150), straight below the start.
            float y = (float)(cy + coin_dist * Math.sin(Math.toRadians(coin_slope)));
            float ax = cx;
            float ay = cy;

            //移动距离（坐标）
            float x_range = target_x - x;
            // Measured from the spread point, not from the start, because the move stage begins
            // where the spread stage ends.
            float y_range = target_y - y;

            //扩散距离
            float spread_x = x - ax;
            // Offset from the start to the spread point, used by the fade-in stage.
            float spread_y = y - ay;

            //创建Coin对象
            CoinParticle coin = new CoinParticle();
            coin.x = ax;
            coin.y = ay;
            // Added at once with alpha still 0, so during its start delay the coin is in the list
            // but invisible.
            coins.add(coin);

            //金币渐现并扩散
            ValueAnimator anim1 = ValueAnimator.ofFloat(0f, 1f);
            // No interpolator is set, so ValueAnimator's default ease-in/ease-out curve applies.
            anim1.setDuration(400);

            //添加监听器
            anim1.addUpdateListener(new CoinUpdateListener(this, coin,cx, spread_x,cy, spread_y));

            //动画监听器
            anim1.addListener(new Animator.AnimatorListener() {

                //抽象移动动画
                private void moveParticle(CoinParticle particle, float x_deltarate, float half_x, float y_deltarate, float half_y, ValueAnimator animator) {
                    // Starts at the spread point. Since half_x equals the spread x, at fraction 1
                    // this gives half_x + target_x - x = target_x, so the coin lands exactly on
                    // the target.
                    particle.x = half_x + animator.getAnimatedFraction() * x_deltarate;
                    particle.y = half_y + animator.getAnimatedFraction() * y_deltarate;
                    // Alpha is not touched here, so the coin stays fully opaque while it flies.
                    invalidate();
                }

                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) { }

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation) {
                    invalidate();

                    //扩散终点
                    float half_x = cx + spread_x;
                    float half_y = cy + spread_y;
                    // Snaps to the exact spread end and full alpha, because the last frame may not
                    // have reached fraction 1; the move stage then starts from known values.
                    coin.x = half_x;
                    coin.y = half_y;
                    coin.alpha = 1f;

                    //向目标坐标移动的动画方法
                    final ValueAnimator move = ValueAnimator.ofFloat(0f, 1f);
                    // The coin leaves fast and slows as it nears the target.
                    move.setInterpolator(new DecelerateInterpolator());
                    move.setDuration(700);

                    //数据变更监听器
                    move.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            moveParticle(coin, x_range, half_x, y_range, half_y, animator);
                        }
                    });

                    move.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) { } //开始

                        @Override
                        public void onAnimationCancel(Animator animation) { } //结束（被取消）

                        //结束
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            invalidate();
                            // Removal must come before hideWhenIdle, or the empty check could
                            // never pass after the last coin.
                            coins.remove(coin);
                            hideWhenIdle();
                        }

                        //重复
                        @Override
                        public void onAnimationRepeat(Animator animation) { }
                    });
                    // The move stage starts as soon as the spread ends, with no further delay.
                    move.start();
                }
            });
            //随机延迟
            anim1.setStartDelay(wait);
            // Random delays stagger the eight coins so they do not appear all at once.
            anim1.start();
        }
    }

    //处理触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While idle, the touch is reported as not handled, so it is not consumed here.
        if(!active){ return false; }
        else {
            return super.dispatchTouchEvent(event);
        }
    }

    public void playFrom(int[] startXY) {
        try {
            // A null array, or one with fewer than two values, does nothing.
            if (startXY == null || startXY.length < 2) {
                return;
            }
            // The target is always the static DEFAULT_TARGET, so assigning that array changes the
            // target of every later burst.
            spawnCoins(startXY[0], startXY[1], DEFAULT_TARGET[0], DEFAULT_TARGET[1]);
        }catch (Exception e){
        }
    }

    //绘制金币
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for(CoinParticle p : coins){
            // Skipped particles are not drawn, but they stay in the list.
            if(!p.visible || coinDrawable==null) { continue; }
            canvas.save();
            // The canvas is moved to the top-left corner: center minus half size, plus padding and
            // margin. With x 120, width 40, padding 0 and left margin 10, it translates to 110.
            canvas.translate((p.x - coinWidth / 2f + getPaddingLeft() + getMarginLeft()),(p.y - coinHeight / 2f + getPaddingTop() + getMarginTop())); //中心偏移
            // One drawable is shared by all particles, so its alpha is set again, scaled from 0–1
            // to 0–255, before each draw.
            coinDrawable.setAlpha((int) (p.alpha * 255f));                                           //透明度
            coinDrawable.draw(canvas);
            canvas.restore();
        }
    }

    //供外部监听器更新粒子坐标
    public static void applyCoinUpdate(BoostCoinAnimView view, CoinParticle coin,
                                       int center_x, float x_range,
                                       int center_y, float y_range,
                                       ValueAnimator animation) {
        // Lets the separate listener class reach the private updateCoin.
        view.updateCoin(coin, center_x, x_range, center_y, y_range, animation);
    }

}
