/*
 * Adds a title bar to the fragment host. onCreate loads a layout with a title container, builds
 * the default title view, places it in that container and shows getTitleText in it. The same title
 * text also serves as the page name.
 */
package com.dalreria.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dalreria.android.R;
import com.dalreria.android.ui.activity.title.CommonTitleView;

import app.ui.titlebar.TitleHost;

public abstract class BaseTitleActivity extends BaseActivity {
    public FrameLayout titleContainer;
    public TitleHost titleView;

    public abstract String getTitleText();

    /**
     * The TitleHost is cast to View, so it must be a View; any earlier title view is removed
     * first.
     */
    public <V extends TitleHost> void setTitleView(V view) {
        this.titleView = view;
        titleContainer.removeAllViews();
        titleContainer.addView((View) view);
    }

    @Override
    public String getPageName() {
        return getTitleText();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_framework__activity_base_title;
    }

    public TitleHost getTitleView() {
        return titleView;
    }

    public void initTitleView() {
        titleView = CommonTitleView.createTitleView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: super sets the content view, which must exist before the container
        // lookup, and titleView must be set before setTitle forwards to it.
        super.onCreate(savedInstanceState);
        titleContainer = (FrameLayout) findViewById(R.id.ui_framework__base_title_container);
        initTitleView();
        setTitleView(titleView);
        setTitle(getTitleText());
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setTitle(title);
    }
}
