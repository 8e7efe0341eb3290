/*
 * A ViewPager whose swipe handling can be turned off with setScrollable. It swallows exceptions
 * thrown by the base touch handling, logs them and reports the event as not handled.
 */
package com.dalreria.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.log.LogUtils;

public class CommonViewPager extends ViewPager {

    public static final String TAG = CommonViewPager.class.getSimpleName();

    public boolean scrollable = true;

    public CommonViewPager(Context context) {
        super(context);
    }

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // When scrollable is false, short-circuiting skips the base call, so no paging gesture
            // starts; only IllegalArgumentException is caught here.
            return scrollable && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtils.errorWithThrowable(TAG, "Exception in onInterceptTouchEvent", e);
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Unlike the intercept path, this catches any Exception and logs it without the
            // throwable.
            return scrollable && super.onTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception in onTouchEvent");
        }
        return false;
    }
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
