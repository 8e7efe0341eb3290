/*
 * Pull-to-refresh and load-more list built on a SmartRefreshLayout wrapping a RecyclerView, fed by
 * a Paginator created on first use. The inherited load path calls prepareLoad to swap in a loading
 * view and then loadData, which refreshes the paginator. A pull calls onPullRefresh, and a
 * load-more gesture calls loadMore. The paginator reports back through listener into onPageLoaded
 * or onPageError. These use the refreshing and loadingMore flags to end the matching animation,
 * then merge pages into the adapter's list or show an empty or error view in loadingContainer in
 * place of the hidden list.
 */
package com.dalreria.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dalreria.android.R;
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.android.ui.fetcher.page.PageModel;
import com.dalreria.android.ui.fragment.view.CommonRefreshFooter;
import com.dalreria.android.ui.fragment.view.CommonRefreshHeader;
import com.dalreria.android.ui.mvp.BaseModel;

import app.util.CommonUtils;
import app.util.NetworkUtils;
import listener.ReloadListener;
import pager.PageLoader;
import pager.Paginator;
import widget.NetErrorView;
import app.core.util.CoreUtils;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public abstract class AsyncLoadRecyclerListFragment<M extends BaseModel> extends AsyncLoadFragment {
    /**
     * Holds the adapter's list only while a page is merged, and is reset to null afterwards.
     */
    public List<M> items;
    public SmartRefreshLayout refreshLayout;
    public FrameLayout loadingContainer;
    public BaseRecycleAdapter<M> adapter;
    public RecyclerView recyclerView;
    public Paginator<M> pageLoader;
    /**
     * Replaced with the value of getPageMode when the paginator is built.
     */
    public PageModel.PageMode pageMode = PageModel.PageMode.CURSOR;
    /**
     * Set by onPullRefresh so that only a pull-started load finishes the header animation.
     */
    public boolean refreshing;
    /**
     * Set by loadMore so that only a load-more request finishes the footer animation.
     */
    public boolean loadingMore;
    public RefreshFooter footer;
    /**
     * Routes paginator results into this fragment's success and error handlers.
     */
    public PageLoader.LoadCallback<M> listener = new PageLoader.LoadCallback<M>() {

        @Override
        public void onSuccess(PageModel pageModel, List<M> modelList) {
            onPageLoaded(pageModel, modelList);
        }

        @Override
        public void onFailure(PageModel pageModel) {
            onPageError(pageModel);
        }
    };

    public void showNoData() {
        if (!isAdded()) {
            return;
        }
        showEmptyView(R.drawable.img_status_no_data,
                CommonUtils.getStringRes(getEmptyMessageId()), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the no-data view runs the load again.
                        tryLoad();
                    }
                });
    }

    public void disableLoadMore() {
        refreshLayout.setEnableLoadMore(false);
    }

    public void onPullRefresh() {
        refreshing = true;
        // Jumping back to the start page makes the refresh fetch the first page.
        getPageLoader().jumpToPage(getStartPage());
        getPageLoader().refresh();
        // A new first page can be followed by more pages, so any earlier end-of-list state is
        // cleared.
        refreshLayout.setEnableLoadMore(true);
        footer.setNoMoreData(false);
    }

    public void refreshList() {
        // tryLoad then shows the loading view and, if loading is allowed, refreshes from the start
        // page.
        getPageLoader().jumpToPage(getStartPage());
        scrollToTop();
        tryLoad();
    }

    public void showLoadingView() {
        if (null != loadingContainer && null != recyclerView) {
            // INVISIBLE keeps the list's layout while the loading view takes its place.
            recyclerView.setVisibility(View.INVISIBLE);
            loadingContainer.setVisibility(View.VISIBLE);
            View view = CommonUtils.inflateView(loadingContainer, R.layout.ui_framework__view_loading);
            loadingContainer.addView(view);
        }
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        loadingContainer = rootView.findViewById(R.id.ui_framework__loading_container);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(getLayoutManager());
        CommonRefreshHeader header;
        Context context = getContext();
        // Without a context, no custom header is set.
        if (context == null) {
            header = null;
        } else {
            header = new CommonRefreshHeader(context);
        }
        if (header != null) {
            refreshLayout.setRefreshHeader(header);
        }
        // Kept in a field so load results can switch its no-more-data state.
        footer = new CommonRefreshFooter(this.getContext());
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onPullRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more gestures are ignored unless the fragment is resumed.
                if (isResumed()) {
                    loadMore();
                }
            }
        });
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_fragment_async_load_recycler_view;
    }

    public LinearLayoutManager getLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    @Override
    public void prepareLoad() {
        // Clearing first keeps loading, empty or error views from piling up in the container,
        // since showLoadingView adds without removing.
        hideLoadingView();
        showLoadingView();
    }

    @Override
    public void loadData() {
        getPageLoader().refresh();
    }

    public int getEmptyMessageId() {
        return R.string.ui_framework__loading_empty_data_message;
    }

    /**
     * get the pager model loader.
     *
     * @return the pager model loader.
     */
    public Paginator<M> getPageLoader() {
        // Built once and cached; page mode, page size and start position come from the overridable
        // getters at that moment.
        if (pageLoader == null) {
            pageMode = getPageMode();
            Paginator<M> paginator;
            // A page size of 0 builds the initial model without a size argument.
            if (getPageSize() != 0) {
                paginator = new Paginator<M>(Paginator.initialModel(pageMode, getPageSize()), createPageListener(), listener);
            } else {
                paginator = new Paginator<M>(Paginator.initialModel(pageMode), createPageListener(), listener);
            }
            // A null cursor, like the start page in PAGE mode, is what isFirstPage treats as the
            // first page, so the first load counts as one.
            if (pageMode == PageModel.PageMode.CURSOR) {
                paginator.jumpToCursor((String) null);
            } else {
                paginator.jumpToPage(getStartPage());
            }
            pageLoader = paginator;
        }
        return pageLoader;
    }

    public void hideLoadingView() {
        if (null != loadingContainer && null != recyclerView) {
            loadingContainer.removeAllViews();
            loadingContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void scrollToTop() {
        if (null != recyclerView) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void loadMore() {
        if (isLoadMoreEnabled()) {
            loadingMore = true;
            getPageLoader().loadNext();
        }
    }

    public void showErrorView() {
        if (!isAdded()) {
            return;
        }
        // A failed load while connected shows the empty view with a tap to retry. Offline, a
        // network error view appears instead, and its button reloads through ReloadListener.
        if (NetworkUtils.isNetworkConnected()) {
            showEmptyView(R.drawable.img_status_no_data,
                    getString(getEmptyMessageId()), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tryLoad();
                        }
                    });
        } else {
            // Replaces whatever the container shows with the network error view and hides the
            // list.
            loadingContainer.removeAllViews();
            NetErrorView netErrorView = new NetErrorView(getContext());
            netErrorView.setOnButtonClickListener(new ReloadListener(this));
            loadingContainer.addView(netErrorView);
            loadingContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    public void showLoadMoreError() {
        // Shown over the list, which stays as loaded; the retry action requests the next page
        // again.
        Snackbar snackbar = CommonUtils.makeErrorSnackbar((View) recyclerView, R.string.ui_framework__loading_more_error);
        snackbar.setAction(R.string.ui_framework__retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageLoader.loadNext();
            }
        });
        snackbar.show();
    }

    public void onPageError(PageModel pageModel) {
        // A failed first page replaces the list with an error view, while a failed later page only
        // shows the snackbar.
        if (isFirstPage(pageModel)) {
            if (refreshing) {
                refreshing = false;
                refreshLayout.finishRefresh(false);
            }
            hideLoadingView();
            this.showErrorView();
        } else {
            if (loadingMore) {
                loadingMore = false;
                refreshLayout.finishLoadMore(false);
            }
            showLoadMoreError();
        }
    }

    public void onPageLoaded(PageModel pageModel, List<M> models) {
        hideLoadingView();
        if (refreshing) {
            refreshing = false;
            refreshLayout.finishRefresh();
        }
        if (loadingMore) {
            loadingMore = false;
            refreshLayout.finishLoadMore();
        }
        if (CoreUtils.isNotEmptyCollection(models)) {
            // The new page is merged into the list the adapter already shows, and the merged list
            // becomes the adapter's list.
            this.items = adapter.getItems();
            items = mergePage(items, models, pageModel);
            adapter.setItems(items);
            items = null;
            // A known hasMore of false marks the end of the list and turns off load-more.
            if (pageModel.hasMore() != null) {
                boolean more = pageModel.hasMore();
                footer.setNoMoreData(!pageModel.hasMore());
                if (!pageModel.hasMore()) {
                    disableLoadMore();
                }
            } else {
                int size = models.size();
                int pageSize = pageModel.getPageSize();
            }
            // A short page also turns off load-more: with a page size of 20 and 12 items returned,
            // no further page is offered.
            if (models.size() < pageModel.getPageSize()) {
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            // An empty first page shows the no-data view; an empty later page marks the end of the
            // list.
            if (isFirstPage(pageModel)) {
                showNoData();
            } else {
                footer.setNoMoreData(true);
                disableLoadMore();
            }
        }
    }

    public final boolean isFirstPage(PageModel pageModel) {
        // In CURSOR mode, a null cursor means the first page; in PAGE mode, page 1 is first when
        // getStartPage returns 1.
        if (pageModel.getPageMode() == PageModel.PageMode.CURSOR) {
            return pageModel.getCursor() == null;
        }
        return pageModel.getPage() == getStartPage();
    }

    public List<M> mergePage(List<M> items, List<M> modelList, PageModel pageModel) {
        int index = 0;
        // The index is where the new page starts in the merged list: page 3 with a page size of 20
        // and start page 1 gives (3 - 1) * 20 = 40.
        if (pageModel.getPageMode() == PageModel.PageMode.PAGE) {
            int pageSize = pageModel.getPageSize();
            int page = pageModel.getPage() - getStartPage();
            index = page * pageSize;
        } else {
            // A cursor page after the first goes after the existing items, while the first page
            // starts at 0.
            if (pageModel.getCursor() != null) {
                index = items.size();
            }
        }
        return CoreUtils.mergeLists(items, modelList, index);
    }

    public void showEmptyView(int imageId, String text, View.OnClickListener listener) {
        // Adds the empty view without removing existing children; callers in this class run
        // hideLoadingView first.
        if (null != loadingContainer && null != recyclerView) {
            recyclerView.setVisibility(View.INVISIBLE);
            loadingContainer.setVisibility(View.VISIBLE);
            View emptyView = CommonUtils.inflateView(loadingContainer, R.layout.ui_framework__empty);
            ImageView ivIcon = emptyView.findViewById(R.id.ui_framework__empty_view_image);
            TextView tvText = emptyView.findViewById(R.id.ui_framework__empty_view_text);
            // A non-positive image id hides the icon, and blank text keeps the layout's own text.
            if (imageId > 0) {
                ivIcon.setImageResource(imageId);
            } else {
                ivIcon.setVisibility(View.GONE);
            }
            if (CommonUtils.isNotBlank(text)) {
                tvText.setText(text);
            }
            // The whole empty view is the click target for the given listener.
            emptyView.setOnClickListener(listener);
            loadingContainer.addView(emptyView);
        }
    }

    public int getStartPage() {
        return 1;
    }

    public abstract PageModel.PageMode getPageMode();

    /**
     * Sent as the page size; 0 makes getPageLoader build the initial model without a size.
     */
    public int getPageSize() {
        return 20;
    }

    /**
     * Subclasses return false to keep loadMore from requesting further pages.
     */
    public boolean isLoadMoreEnabled() {
        return true;
    }

    public abstract BaseRecycleAdapter<M> createAdapter();

    public abstract PageLoader<M> createPageListener();
}
