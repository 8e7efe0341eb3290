/*
 * Title bar inflated from a layout whose root is this class. Once inflation finishes, it binds its
 * title text, back button and right-side container, and gives the back button a BackClickListener
 * bound to this view. Callers set the title text and may put one extra view on the right.
 */
package com.dalreria.android.ui.activity.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalreria.android.R;

import app.util.CommonUtils;
import common.mvp.ViewProvider;
import app.ui.titlebar.BackClickListener;
import app.ui.titlebar.TitleHost;

public class CommonTitleView extends RelativeLayout implements ViewProvider, TitleHost {
    public ImageView leftButton;
    public LinearLayout rightContainer;
    public TextView titleText;

    public CommonTitleView(Context context) {
        super(context);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The cast needs the layout's root element to be a CommonTitleView.
     */
    public static CommonTitleView createTitleView(Context context) {
        return (CommonTitleView) CommonUtils.inflateLayout(
                context, R.layout.ui_framework__view_common_title);
    }

    @Override
    public void addTitleView(final View view, ViewGroup.LayoutParams layoutParams) {
        // A null view is ignored and leaves the current right-side view in place.
        if (null == view) {
            return;
        }
        // Each call replaces whatever the right container held, so it shows only the latest view
        // added here.
        rightContainer.removeAllViews();
        // Without layout params, the container's default params are used.
        if (layoutParams == null) {
            rightContainer.addView(view);
        } else {
            rightContainer.addView(view, layoutParams);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        // The child fields are assigned only here, so they stay null in an instance not built by
        // inflation, and both setTitle overloads need titleText.
        super.onFinishInflate();
        titleText = (TextView) this.findViewById(R.id.ui_framework__common_title_view_title);
        leftButton = (ImageView) this.findViewById(R.id.ui_framework__common_title_view_left_button);
        LinearLayout leftContainer = (LinearLayout) this.findViewById(R.id.ui_framework__common_title_view_left_container);
        rightContainer = (LinearLayout) this.findViewById(R.id.ui_framework__common_title_view_right_container);
        leftButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void setTitle(CharSequence chars) {
        this.titleText.setText(chars);
    }

    public void setTitle(int resId) {
        // Resolves the string resource through CommonUtils before setting it.
        this.titleText.setText(CommonUtils.getStringRes(resId));
    }
}
