/*
 * Section header holding a single title TextView inflated from select_city__section_header; the
 * title comes from android:text in XML or from setHeaderTitle.
 */
package com.dalreria.android.core.selectcity.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalreria.android.R;

public class SectionHeaderView extends FrameLayout {
  public TextView titleView;

  public SectionHeaderView(Context context) {
    this(context, null);
  }

  public SectionHeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SectionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflating with attachToRoot false returns the layout's root TextView itself, which is then
    // added by hand.
    titleView =
        (TextView) LayoutInflater.from(context).inflate(R.layout.select_city__section_header, this, false);
    addView(titleView);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SectionHeaderView, defStyleAttr, 0);
    if (typedArray.hasValue(R.styleable.SectionHeaderView_android_text)) {
      String headerTitle = typedArray.getString(R.styleable.SectionHeaderView_android_text);
      titleView.setText(headerTitle);
    }
    // The TypedArray must be recycled once the attribute has been read.
    typedArray.recycle();
  }

  public void setHeaderTitle(String title) {
    titleView.setText(title);
  }
}
