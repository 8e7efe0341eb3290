/*
 * A LinearLayout tab view that looks up its text child with id tab_bubble once inflation finishes;
 * TabHostFragment animates this view when the selection changes.
 */
package com.dalreria.android.ui.fragment.viewpager.tabhost.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreria.android.R;

public class BubbleView extends LinearLayout {

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView textView;

    public TextView getTextView() {
        return textView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Stays null until inflation completes, so getTextView returns null before then.
        textView = findViewById(R.id.tab_bubble);
    }
}
