/*
 * Inflates the layout a subclass names, keeps it as rootView, and calls initViews once the
 * activity is created, marking viewCreated.
 */
package com.dalreria.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalreria.android.core.config.ShiwenFragment;
import com.dalreria.android.ui.activity.BaseTitleActivity;

public abstract class BaseFragment extends ShiwenFragment {

    public View rootView;
    public boolean viewCreated;

    /**
     * @param title 标题
     */
    public void setTitle(CharSequence title) {
        Activity activity = getActivity();
        // Hosts that are not BaseTitleActivity ignore the title.
        if (activity instanceof BaseTitleActivity) {
            activity.setTitle(title);
        }
    }

    @Override
    public String getFragmentName() {
        return this.getClass().getName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews waits until the activity exists and is skipped when no view was created.
        if (rootView != null) {
            initViews(rootView, savedInstanceState);
            viewCreated = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    /**
     * Only usable after onCreateView has set rootView.
     */
    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    public abstract void initViews(View rootView, Bundle savedInstanceState);

    public abstract int getLayoutId();

    /**
     * Off by default, and lazyLoad does nothing unless overridden.
     */
    public boolean isLazyLoadEnabled() {
        return false;
    }

    public void lazyLoad() {

    }
}
