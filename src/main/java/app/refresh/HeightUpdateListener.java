/*
 * Applies each animated height frame to a PullRefreshHeader, which clamps negative values to zero.
 */
package app.refresh;

import android.animation.ValueAnimator;

public class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final PullRefreshHeader header;

    public HeightUpdateListener(PullRefreshHeader header) {
        this.header = header;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes an integer animator such as ValueAnimator.ofInt.
        int height = (int) animation.getAnimatedValue();
        header.setVisibleHeight(height);
    }
}
