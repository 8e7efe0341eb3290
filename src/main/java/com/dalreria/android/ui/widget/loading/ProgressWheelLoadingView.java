/*
 * Adds no behaviour to ProgressBar. Its single constructor takes the (Context, AttributeSet) pair
 * that layout inflation passes.
 */
package com.dalreria.android.ui.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈
 */
public class ProgressWheelLoadingView extends ProgressBar {
    public ProgressWheelLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
