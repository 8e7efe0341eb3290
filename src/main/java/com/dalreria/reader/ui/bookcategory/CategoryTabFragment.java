/*
 * Shows book categories as tabs. initViews starts loadCategories, which puts a progress bar in the
 * loading container, requests the category tree through CategoryApi and posts the result to the
 * main handler. On success, buildTabs turns the first two top-level categories into
 * CategoryListFragment tabs, each given its child categories as JSON, and the loading container is
 * hidden. On failure, showRetryView replaces the progress bar with a NetErrorView. findView caches
 * lookups by id in viewCache, which onDestroyView clears.
 */
package com.dalreria.reader.ui.bookcategory;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.ui.fragment.viewpager.tabhost.TabHostFragment;
import com.dalreria.android.ui.widget.tab.PagerSlidingTabStrip;
import com.dortadex.android.pocket.R;

import app.api.BaseApiClient;
import app.util.CommonUtils;
import app.util.ToastUtils;
import tab.TabFragmentInfo;
import widget.NetErrorView;
import app.api2.CategoryApi;
import category.list.CategoryTabCallback;
import app.util.text.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 分类
 */
public final class CategoryTabFragment extends TabHostFragment {
    public static final CategoryTabFragment.Companion Companion = new CategoryTabFragment.Companion(null);
    /**
     * Maps view ids to views found in the current view hierarchy; findView creates it on first
     * use.
     */
    public HashMap viewCache;

    @Override
    public void setSelectedPosition(int position) {
        // Stores the position first, then passes the title of the tab at that position to
        // CommonUtils.reportEvent.
        this.selectedPosition = position;
        StringBuilder builder = StringHelper.newBuilder("");
        PagerSlidingTabStrip.TabItem tab = this.getTabItem(position);
        Intrinsics.checkExpressionValueIsNotNull(tab, "getTab(position)");
        CommonUtils.reportEvent(builder.append(tab.title).toString());
    }

    /**
     * Needs the fragment's view to exist, since findView returns null without it. Removing old
     * children first means a reload shows one progress bar, not one per attempt.
     */
    public final void loadCategories() {
        ((FrameLayout) this.findView(R.id.loadingContainer)).removeAllViews();
        View view = CommonUtils.inflateView((FrameLayout) this.findView(R.id.loadingContainer),
                com.dalreria.pay.R.layout.view_loading_progress_bar);
        ((FrameLayout) this.findView(R.id.loadingContainer)).addView(view);
        FrameLayout loadingContainer = (FrameLayout) this.findView(R.id.loadingContainer);
        Intrinsics.checkExpressionValueIsNotNull(loadingContainer, "loadingContainer");
        loadingContainer.setVisibility(View.VISIBLE);
        // The request is handed to AppConfig.execute; only the view updates are posted back
        // through ToastUtils.mainHandler.
        AppConfig.execute(new Runnable() {
            public final void run() {
                BaseApiClient api = new CategoryApi();

                BookCategoryItemModel tree;
                try {
                    tree = api.get("/api/open/category/tree").getData(BookCategoryItemModel.class);
                } catch (InternalException | ApiException | HttpException e) {
                    e.printStackTrace();
                    tree = null;
                }

                // Copied into a final local so the inner Runnable can capture it.
                final BookCategoryItemModel trees = tree;
                Runnable showResult = new Runnable() {
                    public final void run() {
                        // The response can arrive after the fragment has left its activity;
                        // returning here avoids touching views that may no longer exist.
                        if (!CategoryTabFragment.this.isAdded()) {
                            return;
                        }

                        BookCategoryItemModel model = trees;
                        if (model != null) {
                            CategoryTabFragment.showCategories(CategoryTabFragment.this, model.getChildList());
                            FrameLayout loadingContainer = (FrameLayout) CategoryTabFragment.this.findView(R.id.loadingContainer);
                            Intrinsics.checkExpressionValueIsNotNull(loadingContainer, "loadingContainer");
                            loadingContainer.setVisibility(View.GONE);
                        } else {
                            CategoryTabFragment.showRetryView(CategoryTabFragment.this);
                        }

                    }
                };

                ToastUtils.mainHandler.post(showResult);
            }
        });
    }

    /**
     * Static entry point that restarts the whole load, progress bar included, for the given
     * fragment.
     */
    public static final void reloadCategories(CategoryTabFragment fragment) {
        fragment.loadCategories();
    }

    @Override
    public List<TabFragmentInfo> getFragmentList() {
        return null;
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        if (contentView == null) {
            throw null;
        } else {
            super.initViews(contentView, savedInstanceState);
            // super.initViews sets up the base views before the request starts; the tabs arrive
            // only when the posted result runs.
            this.loadCategories();
        }
    }

    public final void buildTabs(List<? extends BookCategoryItemModel> models) {
        List<TabFragmentInfo> topList = new ArrayList<>(2);
        if (models != null) {
            int n = 0;

            for (BookCategoryItemModel bookCategory : models) {
                // n grows by one per element, so it can turn negative only through int overflow,
                // which is reported as an index overflow.
                if (n < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }

                // Only the first two top-level categories become tabs
                if (n <= 1) {
                    // With three top-level categories, indexes 0 and 1 become tabs, and index 2 is
                    // counted but skipped.
                    final Class cls = CategoryListFragment.class;
                    final PagerSlidingTabStrip.TabItem tabItem = new PagerSlidingTabStrip.TabItem(bookCategory.getName(), bookCategory.getName());
                    Bundle bundle = new Bundle();
                    // Each tab's fragment receives only its own category's children, serialized
                    // with fastjson under the ex|category_list key.
                    bundle.putString("ex|category_list", JSON.toJSONString(bookCategory.getChildList()));
                    TabFragmentInfo info = new TabFragmentInfo(tabItem, cls, bundle);
                    topList.add(info);
                }
                n++;
            }
        }

        // Also runs when models is null, and then sets an empty tab list.
        this.setTabs(topList);
    }

    public static final void showCategories(CategoryTabFragment fragment, List models) {
        fragment.buildTabs(models);
    }

    /**
     * Clears the progress bar first, so the error view becomes the container's only child.
     */
    public static final void showRetryView(CategoryTabFragment fragment) {
        ((FrameLayout) fragment.findView(R.id.loadingContainer)).removeAllViews();
        NetErrorView errorView = new NetErrorView(fragment.getContext());
        errorView.setOnButtonClickListener(new CategoryTabCallback(fragment));
        ((FrameLayout) fragment.findView(R.id.loadingContainer)).addView(errorView);
        FrameLayout loadingContainer = (FrameLayout) fragment.findView(R.id.loadingContainer);
        Intrinsics.checkExpressionValueIsNotNull(loadingContainer, "loadingContainer");
        loadingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null without caching when the fragment has no view. A cached null is treated as a
     * miss, so the id is searched again on the next call.
     */
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.f_tab_categroy;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; clearing them makes lookups in the next
        // view start fresh.
        clearCachedViews();
    }

    public void clearCachedViews() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public static final class Companion {
        public static final CategoryTabFragment newInstance() {
            return new CategoryTabFragment();
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
