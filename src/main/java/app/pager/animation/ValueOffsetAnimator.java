/*
 * Produces a short bounce offset. After the given start delay, the value rises from 0 to 20 and
 * back to 0 over 200 ms. Each frame is mapped through CommonUtils.dpToPx and then announced to the
 * listener, which should read getOffset.
 */
package app.pager.animation;

import android.animation.ValueAnimator;

import app.util.CommonUtils;

/**
 * 基于ValueAnimator实现的偏移量动画(for simple useage)
 *
 */
public class ValueOffsetAnimator implements OffsetAnimator {

    public ValueAnimator animator;

    public int offset;

    public OnOffsetUpdateListener updateListener;

    public ValueOffsetAnimator() {
        animator = ValueAnimator.ofInt(0, 20, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedOffset = (int) animator.getAnimatedValue();
                offset = CommonUtils.dpToPx((float) animatedOffset);
                // Without a listener, frames still update the offset.
                if (updateListener != null) {
                    updateListener.onUpdate();
                }
            }
        });
    }

    @Override
    public void start(long delay) {
        // The delay is set again on every start.
        animator.setStartDelay(delay);
        animator.start();
    }

    @Override
    public void setUpdateListener(OnOffsetUpdateListener listener) {
        updateListener = listener;
    }

    @Override
    public int getOffset() {
        return offset;
    }
}
