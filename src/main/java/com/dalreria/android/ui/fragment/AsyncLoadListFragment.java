/*
 * Paged list fragment in page-number mode starting at page 1, whose load callbacks do nothing once
 * the fragment is detached. Its empty state offers a tap that shows progress and reloads. Its name
 * comes from the host activity's title when that activity is a BaseTitleActivity.
 */
package com.dalreria.android.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalreria.android.R;
import com.dalreria.android.ui.activity.BaseTitleActivity;
import com.dalreria.android.ui.fetcher.page.PageModel;
import com.dalreria.android.ui.mvp.BaseModel;

import app.log.LogUtils;
import app.util.CommonUtils;

import java.util.List;

public abstract class AsyncLoadListFragment<M extends BaseModel>
        extends BaseAsyncLoadListFragment<M> {
    @Override
    public void showEmptyMessage() {
        if (!isAdded()) {
            return;
        }
        showEmptyView(
                R.drawable.img_no_result,
                CommonUtils.getStringRes(getEmptyTipsRes()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingProgress();
                        tryLoad();
                    }
                });
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
    }

    @Override
    public void onLoadFailed(PageModel pageModel) {
        if (!isAdded()) {
            return;
        }
        // Any exception from the base failure handling is logged at debug level and not rethrown.
        try {
            super.onLoadFailed(pageModel);
        } catch (Exception e) {
            LogUtils.debugWithThrowable("exception", e);
        }
    }

    @Override
    public String getFragmentName() {
        FragmentActivity activity = getActivity();
        // Inside a title activity, the fragment reports the page name, which is that activity's
        // title text.
        if (activity instanceof BaseTitleActivity) {
            return ((BaseTitleActivity) activity).getPageName();
        }
        return super.getFragmentName();
    }

    @Override
    public PageModel.PageMode getPageMode() {
        return PageModel.PageMode.PAGE;
    }

    @Override
    public void onPageLoaded(PageModel pageModel, List<M> models) {
        // Results arriving after the fragment is detached are dropped.
        if (!isAdded()) {
            return;
        }
        super.onPageLoaded(pageModel, models);
    }

    @Override
    public int getStartPage() {
        return 1;
    }
}
