/*
 * Forwards every frame of a coin's spread animation to BoostCoinAnimView.applyCoinUpdate with
 * fixed values, so the coin moves to base plus fraction times delta on each axis.
 */
package step.counter.walkboost.android.main.view;

import android.animation.ValueAnimator;

// Internal class for updating coin positions

public final class CoinUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BoostCoinAnimView view;
    public final BoostCoinAnimView.CoinParticle coin;
    /**
     * The base is the burst's start point, and the delta is the offset to that coin's spread
     * point.
     */
    public final int baseX;
    public final float deltaX;
    public final int baseY;
    public final float deltaY;

    public CoinUpdateListener(BoostCoinAnimView view, BoostCoinAnimView.CoinParticle coin, int baseX, float deltaX, int baseY, float deltaY) {
        this.view = view;
        this.coin = coin;
        this.baseX = baseX;
        this.deltaX = deltaX;
        this.baseY = baseY;
        this.deltaY = deltaY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        BoostCoinAnimView.applyCoinUpdate(view, coin, baseX, deltaX, baseY, deltaY, animation);
    }
}
