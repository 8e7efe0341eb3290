/*
 * Shared base for page-turn effects. It holds the view size, the target view, a listener and a
 * Scroller with a linear interpolator. Subclasses supply touch handling, drawing and
 * computeScroll. abortAnimation stops the scroller, clears isRunning and asks the view to redraw.
 * Both bitmap getters return nextBitmap.
 */
package com.dalreria.reader.lib.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * 翻页动画的基类：PageView 把触摸、绘制和滚动交给它，它通过 listener 询问能否翻到上一页/下一页
 */
public abstract class PageAnimation {
    public interface AnimationListener {
        boolean onNextPage();

        boolean onPrevPage();

        void onCancel();

        void onAnimStart();
    }

    /**
     * abortAnimation clears this; nothing in this class sets it to true.
     */
    public boolean isRunning;
    public AnimationListener listener;
    public final View view;
    public final Scroller scroller;
    public final int viewWidth;
    public final int viewHeight;
    // 静止时显示的那张位图，也是新页画进去的位图
    public Bitmap nextBitmap;

    public PageAnimation(int width, int height, View view, AnimationListener listener) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.view = view;
        this.listener = listener;
        // The linear interpolator makes the scroll move at a constant speed from start to end.
        this.scroller = new Scroller(view.getContext(), new LinearInterpolator());
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void draw(Canvas canvas);

    public abstract void computeScroll();

    /**
     * In this class, the background bitmap and the next bitmap are the same object, nextBitmap.
     */
    public Bitmap getBgBitmap() {
        return nextBitmap;
    }

    public Bitmap getNextBitmap() {
        return nextBitmap;
    }

    public void abortAnimation() {
        scroller.abortAnimation();
        isRunning = false;
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        view.postInvalidate();
    }
}
