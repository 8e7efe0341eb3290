/*
 * Shows a paged list inside a pull-to-refresh layout, with a footer that shows a loading-more view
 * while further pages can be fetched. The paginator is built lazily by getPageLoader from the
 * subclass's page mode, page size, starting cursor or page, and data source. Its results come back
 * through loadCallback to onPageLoaded or onLoadFailed. Scroll events drive checkLoadMore, which
 * requests the next page at the end of the list, or within a prefetch window in cache mode. When
 * shouldUseCache is true, merged results wait in pendingItems while the list scrolls.
 * loadingContainer swaps a spinner, empty view or network error view in place of the list.
 */
package com.dalreria.android.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dalreria.android.R;
import com.dalreria.android.ui.fetcher.page.PageModel;
import com.dalreria.android.ui.fragment.view.ListBottomView;
import com.dalreria.android.ui.mvp.BaseModel;

import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.ui.adapter.BaseListAdapter;
import listener.LoadMoreListener;
import listener.RetryListener;
import pager.PageLoader;
import pager.Paginator;
import widget.NetErrorView;
import app.core.util.CoreUtils;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * M is the item type; subclasses supply the adapter, page mode and data source.
 */
public abstract class BaseAsyncLoadListFragment<M extends BaseModel> extends AsyncLoadFragment {

    /**
     * Copied from getPageMode() when the paginator is first built and read by mergeItems and
     * resetPaging; until then it stays CURSOR.
     */
    public PageModel.PageMode pageMode = PageModel.PageMode.CURSOR;

    public SmartRefreshLayout refreshLayout;
    public ListView listView;

    /**
     * Holds the spinner, empty view or network error view and is shown in place of the list.
     */
    public FrameLayout loadingContainer;

    public BaseListAdapter<M> adapter;

    //加载more的footer
    public ListBottomView bottomView;
    /**
     * Created on first use by getPageLoader, so read it through that method.
     */
    public Paginator<M> pageLoader;
    /**
     * Updated from every non-empty page; a page with no hasMore flag counts as the last one.
     */
    public boolean hasMore = true;
    /**
     * Total item count when the last load-more was requested; checkLoadMore sends no new request
     * until the count grows past it. resetPaging sets it to 0, and a recovered failure lowers it
     * by one page size so the same spot can ask again.
     */
    public int loadOffset;
    /**
     * Cleared on every success or failure; checkLoadMore's end-of-list branch in cache mode will
     * not request while it is true.
     */
    public boolean loadingMore;
    /**
     * When true, the next loaded page ends the refresh header's animation and calls
     * onRefreshComplete.
     */
    public boolean refreshing;
    public boolean scrolling;
    /**
     * Merged list not yet handed to the adapter in cache mode; null when nothing is waiting.
     */
    public List<M> pendingItems;

    /**
     * Set when a page after the first fails; checkLoadMore clears it once the user scrolls more
     * than two rows back from the end.
     */
    public boolean loadError;
    /**
     * Set by hideBottomView after it empties the footer, so showBottomView knows to inflate the
     * loading-more view again.
     */
    public boolean bottomPending;
    /**
     * Scroll position to restore after the next page loads, then cleared.
     */
    public Parcelable listState;

    @Override
    public int getLayoutId() {
        return R.layout.ui_framework__fragment_base_async_list;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Init
        refreshLayout = view.findViewById(R.id.refresh_layout);
        listView = view.findViewById(R.id.list_view);
        loadingContainer = view.findViewById(R.id.loading_container);

        // A null header leaves the layout's default header in place.
        RefreshHeader headerRefreshView = CommonUtils.createRefreshHeader(getContext());
        if (headerRefreshView != null) {
            refreshLayout.setRefreshHeader(headerRefreshView);
        }
        // The layout's own load-more is off because paging is driven by the scroll listener and
        // the footer.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshListener(new LoadMoreListener(this));

        // The footer must exist before addLoadingMoreView inflates into it.
        bottomView = ListBottomView.inflate(view.getContext());

        addLoadingMoreView();

        // The adapter is created before onListCreated so the hook can use it.
        adapter = createAdapter();
        //刚创建view 回调
        onListCreated();

        // Older Android versions require footers to be added to a ListView before setAdapter.
        listView.addFooterView(bottomView);
        listView.setAdapter(adapter);

        listView.setVerticalScrollBarEnabled(false);
        listView.setOnScrollListener(scrollListener);

        // initViews runs again each time the view is recreated on the same fragment, so these
        // flags start fresh.
        scrolling = false;
        loadingMore = false;
    }

    @Override
    public void prepareLoad() {
        // showLoadingProgress adds a view without clearing, so old content is removed first.
        hideLoadingState();
        showLoadingProgress();
    }

    /**
     * isForceLoad lets a subclass keep paging after a page reports no more.
     */
    public boolean canLoadMore() {
        return hasMore || isForceLoad();
    }

    public void showEmptyState() {
        // Online, an empty list shows the no-data image and tip, and tapping it calls tryLoad;
        // offline, a network error view with a retry button replaces the refresh layout.
        if (NetworkUtils.isNetworkConnected()) {
            showEmptyView(
                    R.drawable.img_status_no_data,
                    getString(getEmptyTipsRes()),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tryLoad();
                        }
                    });
        } else {
            // Views are added rather than replaced, so the container is cleared first.
            loadingContainer.removeAllViews();
            NetErrorView netErrorView = new NetErrorView(getContext());
            netErrorView.setOnButtonClickListener(new RetryListener(this));
            loadingContainer.addView(netErrorView);
            loadingContainer.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.INVISIBLE);
        }
    }

    public abstract BaseListAdapter<M> createAdapter();

    public void onListCreated() {
        //view 初始化完成了
    }

    @Override
    public void loadData() {
        // Refreshes from the paginator's current position; reload also rewinds to the start first.
        getPageLoader().refresh();
    }

    public void loadNextPage() {
        // canTriggerLoad lets a subclass veto a load-more.
        if (canTriggerLoad()) {
            getPageLoader().loadNext();
        }
    }

    public boolean isForceLoad() {
        return false;
    }

    public boolean canTriggerLoad() {
        return true;
    }

    public int getEmptyTipsRes() {
        return R.string.mars_core_list_empty_tips;
    }

    public ListView getListView() {
        return listView;
    }

    public void showLoadingProgress() {
        // Does nothing before initViews has found the views.
        if (loadingContainer == null || listView == null) {
            return;
        }
        refreshLayout.setVisibility(View.INVISIBLE);

        loadingContainer.setVisibility(View.VISIBLE);
        View loadingProgress = CommonUtils.inflateView(loadingContainer, R.layout.view_loading_progress_bar);
        loadingContainer.addView(loadingProgress);
    }

    public void hideLoadingState() {
        if (loadingContainer == null || listView == null) {
            return;
        }

        loadingContainer.removeAllViews();
        loadingContainer.setVisibility(View.GONE);

        refreshLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Re-inflates the loading-more view once if hideBottomView removed it.
     */
    public void showBottomView() {
        if (bottomPending) {
            bottomPending = false;
            this.addLoadingMoreView();
        }

        this.bottomView.getBottomView().setVisibility(View.VISIBLE);
    }

    public void showEmptyMessage() {
        this.showEmptyView(-1, CommonUtils.getStringRes(getEmptyTipsRes()), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tryLoad();
            }
        });
    }

    /**
     * Appends to the footer without clearing it; it is called once from initViews and again only
     * after hideBottomView emptied the footer.
     */
    public void addLoadingMoreView() {
        FrameLayout bottomView = this.bottomView.getBottomView();
        View loadingMoreView = CommonUtils.inflateView(bottomView, R.layout.core_list_loading_more);
        bottomView.addView(loadingMoreView);
    }

    /**
     * Rewinds to the starting cursor or page and zeroes loadOffset before refreshing.
     */
    public void reload() {
        resetPaging();
        getPageLoader().refresh();
    }

    /**
     * Hide the loading more footer.
     */
    public void hideBottomView() {
        this.bottomView.getBottomView().removeAllViews();
        // Lets showBottomView restore the loading-more view that was just removed.
        this.bottomPending = true;
        this.bottomView.getBottomView().setVisibility(View.GONE);
    }

    public void onRefreshComplete() {

    }

    /**
     * The adapter must hold more than this many items before scrolling can trigger a load; with 0,
     * at least one item is needed.
     */
    public int getMinItemCount() {
        return 0;
    }

    /**
     * Builds the paginator once, then positions it at the starting cursor or page depending on the
     * mode.
     */
    public Paginator<M> getPageLoader() {
        if (pageLoader == null) {
            pageMode = getPageMode();
            // A page size of 0 builds the initial model without a size.
            if (getPageSize() != 0) {
                pageLoader = new Paginator<M>(Paginator.initialModel(pageMode, getPageSize()), createDataSource(), loadCallback);
            } else {
                pageLoader = new Paginator<M>(Paginator.initialModel(pageMode), createDataSource(), loadCallback);
            }
            if (pageMode == PageModel.PageMode.CURSOR) {
                pageLoader.jumpToCursor(getCursor());
            } else {
                pageLoader.jumpToPage(getStartPage());
            }
        }

        return pageLoader;
    }

    public abstract PageModel.PageMode getPageMode();

    public String getCursor() {
        return null;
    }

    public int getStartPage() {
        return 0;
    }

    public int getPageSize() {
        // Also the amount loadOffset is lowered by after a failed load is recovered.
        return 20;
    }

    public void resetPaging() {
        // Moves the paginator back to the starting cursor or page, the same positioning
        // getPageLoader does on creation.
        if (pageMode == PageModel.PageMode.CURSOR) {
            getPageLoader().jumpToCursor(getCursor());
        } else {
            getPageLoader().jumpToPage(getStartPage());
        }

        loadOffset = 0;
    }

    /**
     * How many items to prefetch before reaching the bottom of the list.
     */
    public int getPrefetchOffset() {
        // In cache mode, loading starts when the last visible row is within this many of the
        // total: with 40 rows, a last visible row of 25 triggers it.
        return 15;
    }

    public abstract PageLoader<M> createDataSource();

    public boolean shouldUseCache() {
        return false;
    }

    public void onScrollIdle() {

    }

    public void onScrollActive() {

    }

    public boolean shouldRestoreState() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restoring is off, saved state is ignored and listState stays null.
        if (savedInstanceState != null && shouldRestoreState()) {
            listState = savedInstanceState.getParcelable("wanda.feifan.intent.extra.LIST_STATE");
        } else {
            listState = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && listView != null) {
            // Saved whenever the list exists, under a fixed key that onCreate reads back.
            outState.putParcelable("wanda.feifan.intent.extra.LIST_STATE", listView.onSaveInstanceState());
        }
        super.onSaveInstanceState(outState);
    }

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A fling counts as scrolling but does not call onScrollActive; only a touch scroll
            // does.
            handleScrollState(scrollState == SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL == scrollState);
        }
    };

    public void handleScrollState(boolean isIdle, boolean isTouchScroll) {
        if (isIdle) {
            scrolling = false;
            if (shouldUseCache()) {
                if (pendingItems != null) {
                    // In cache mode, merged items held back during scrolling are applied when the
                    // list comes to rest, so rows do not change under a fling.
                    this.adapter.items = pendingItems;
                    this.adapter.notifyDataSetChanged();
                    pendingItems = null;
                }
            }

            onScrollIdle();
        } else {
            scrolling = true;
            if (isTouchScroll) {
                onScrollActive();
            }
        }
    }

    public PageLoader.LoadCallback<M> loadCallback = new PageLoader.LoadCallback<M>() {
        @Override
        public void onSuccess(PageModel page, List<M> items) {
            onPageLoaded(page, items);
        }

        @Override
        public void onFailure(PageModel current) {
            onLoadFailed(current);
        }
    };

    /**
     * Ends the loading and refresh states, merges the page into a copy of the adapter's items,
     * applies it now or holds it in pendingItems, and then updates hasMore and the footer.
     */
    public void onPageLoaded(final PageModel page, final List<M> items) {
        hideLoadingState();
        loadingMore = false;
        if (refreshing) {
            refreshing = false;
            this.refreshLayout.finishRefresh();
            this.onRefreshComplete();
        }

        if (CoreUtils.isNotEmptyCollection(items)) {
            // The copy keeps mergeItems' in-place addAll from changing the adapter's list before
            // notifyDataSetChanged.
            this.pendingItems = this.adapter.items != null ? new ArrayList<>(this.adapter.items) : null;
            this.pendingItems = this.mergeItems(this.pendingItems, items, page);
            if (this.shouldUseCache()) {
                // The first page is always shown at once; later pages wait while the list is
                // scrolling.
                if (this.isCurrentPage(page) || !this.scrolling) {
                    this.adapter.items = this.pendingItems;
                    this.adapter.notifyDataSetChanged();
                    this.pendingItems = null;
                }
            } else {
                this.adapter.items = this.pendingItems;
                this.adapter.notifyDataSetChanged();
                this.pendingItems = null;
            }

            if (page.hasMore() != null) {
                this.hasMore = page.hasMore();
            } else {
                this.hasMore = false;
            }

            if (this.canLoadMore()) {
                this.showBottomView();
            } else {
                this.hideBottomView();
            }
        } else if (this.isCurrentPage(page)) {
            this.showEmptyMessage();
        } else {
            this.hideBottomView();
        }

        // The saved scroll position is restored once, after data has arrived to scroll through.
        if (listState != null) {
            getListView().onRestoreInstanceState(listState);
            listState = null;
        }
    }

    /**
     * A failed first page shows the empty or network error view; a failed later page shows a
     * snackbar and sets loadError.
     */
    public void onLoadFailed(PageModel current) {
        this.loadingMore = false;
        if (this.isCurrentPage(current)) {
            this.hideLoadingState();
            this.showEmptyState();
        } else {
            this.showLoadMoreError();
            this.loadError = true;
        }
    }

    public void showLoadMoreError() {
        this.bottomView.getBottomView().setVisibility(View.GONE);
        Snackbar snackbar = CommonUtils.makeErrorSnackbar(this.listView, R.string.ui_framework__loading_more_error);
        snackbar.setAction(R.string.ui_framework__retry, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry asks for the next page again and brings the footer back.
                pageLoader.loadNext();
                BaseAsyncLoadListFragment.this.showBottomView();
            }
        });
        snackbar.show();
    }

    /**
     * In cursor mode, a page whose cursor matches the starting cursor (null matches null) replaces
     * the list. Any other page is appended in place to currentItems, which onPageLoaded passes as
     * a copy of the adapter's list.
     */
    public List<M> mergeItems(@Nullable List<M> currentItems, List<M> items, PageModel page) {
        if (this.pageMode == PageModel.PageMode.CURSOR) {
            String currentCursor = getCursor();
            String newItemsFirstCursor = page.getCursor();
            if (currentCursor == null && newItemsFirstCursor == null) {
                currentItems = items;
            } else if (currentCursor != null && currentCursor.equals(newItemsFirstCursor)) {
                currentItems = items;
            } else {
                if (currentItems == null) {
                    currentItems = new ArrayList<>();
                }
                currentItems.addAll(items);
            }

            return currentItems;
        } else {
            // Page mode computes the number of items the earlier pages take: starting page 1, page
            // 3 and size 20 give offset (3-1)*20 = 40.
            int offset;
            if (page.getPageMode() == PageModel.PageMode.PAGE) {
                int pageSize = page.getPageSize();
                int startPage = this.getStartPage();
                int currPage = page.getPage();
                offset = (currPage - startPage) * pageSize;
            } else {
                String cursor = page.getCursor();
                // With a cursor the offset is the current list size; with no cursor it is 0.
                offset = cursor != null ? currentItems.size() : 0;
            }
            return CoreUtils.mergeLists(currentItems, items, offset);
        }
    }

    public void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // First plus visible count is one past the last visible index, so it equals totalItemCount
        // (footer included) only at the very end.
        int lastVisibleItem = firstVisibleItem + visibleItemCount;

        // With 42 rows, a last visible row of 35 is below 40, so the error is cleared and
        // loadOffset drops by one page so the same spot can ask again.
        if (this.loadError && lastVisibleItem < (totalItemCount - 2)) {
            this.loadError = false;
            this.loadOffset -= this.getPageSize();
            this.showBottomView();
        }
        if (this.canLoadMore()) {
            int minItemCount = this.getMinItemCount();
            if (this.shouldUseCache()) {
                // In cache mode, reaching the very end flushes pending items and loads unless a
                // load is already running.
                if (lastVisibleItem == totalItemCount && this.adapter.getCount() > minItemCount) {
                    if (this.pendingItems != null) {
                        this.adapter.items = this.pendingItems;
                        this.adapter.notifyDataSetChanged();
                        this.pendingItems = null;
                    }

                    if (!this.loadingMore) {
                        this.loadNextPage();
                    }
                } else if (lastVisibleItem >= totalItemCount - this.getPrefetchOffset() && this.adapter.getCount() > minItemCount) {
                    // If loadOffset is 40 and the total is still 40, the request was already made;
                    // only a larger total passes.
                    if (totalItemCount <= this.loadOffset) {
                        return;
                    }

                    this.loadingMore = true;
                    this.loadOffset = totalItemCount;
                    this.loadNextPage();
                }
            } else if (lastVisibleItem == totalItemCount && this.adapter.getCount() > minItemCount) {
                if (totalItemCount <= this.loadOffset) {
                    return;
                }

                this.loadOffset = totalItemCount;
                this.loadNextPage();
            }
        }
    }

    /**
     * The current page is the starting one: in cursor mode its cursor equals getCursor(), with
     * null matching null; otherwise its page number equals getStartPage().
     */
    public final boolean isCurrentPage(PageModel pageModel) {
        if (pageModel.getPageMode() == PageModel.PageMode.CURSOR) {
            if (getCursor() != null) {
                return getCursor().equals(pageModel.getCursor());
            }
            return pageModel.getCursor() == null;
        }

        if (pageModel.getPage() != getStartPage()) {
            return false;
        }
        return true;
    }

    public void showEmptyView(int imgId, String tips, View.OnClickListener clickListener) {
        // Hides the list rather than the refresh layout and adds to the container without clearing
        // it; an imgId of 0 or less hides the image, and a null tip keeps the layout's text.
        if (loadingContainer == null || listView == null) {
            return;
        }

        listView.setVisibility(View.INVISIBLE);

        loadingContainer.setVisibility(View.VISIBLE);
        View emptyView = CommonUtils.inflateView(loadingContainer, R.layout.ui_framework__empty);
        ImageView imageView = emptyView.findViewById(R.id.ui_framework__empty_view_image);
        TextView textView = emptyView.findViewById(R.id.ui_framework__empty_view_text);

        if (imgId > 0) {
            imageView.setImageResource(imgId);
        } else {
            imageView.setVisibility(View.GONE);
        }

        if (tips != null) {
            textView.setText(tips);
        }
        emptyView.setOnClickListener(clickListener);
        loadingContainer.addView(emptyView);
    }
}
