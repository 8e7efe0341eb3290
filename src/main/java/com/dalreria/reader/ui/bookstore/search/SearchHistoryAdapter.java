/*
 * A recycler adapter for search-history rows. It keeps two String callbacks from its constructor
 * and passes them to every SearchHistoryPresenter it creates, alongside a SearchHistoryItemView
 * inflated into the parent.
 */
package com.dalreria.reader.ui.bookstore.search;

import android.view.ViewGroup;

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.reader.ui.bookstore.search.mvp.SearchHistoryItemModel;
import com.dalreria.reader.ui.bookstore.search.mvp.SearchHistoryItemView;

import app.bookstore.search.item.SearchHistoryPresenter;

import common.mvp.BasePresenter;
import common.mvp.ViewProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchHistoryAdapter extends BaseRecycleAdapter<SearchHistoryItemModel> {
    /**
     * Both listeners are fixed at construction and shared by every row presenter.
     */
    public final Function1<String, Unit> closeClickListener;
    public final Function1<String, Unit> viewClickListener;

    @Override
    public BasePresenter<?, ?> createPresenter(ViewProvider baseView, int type) {
        // The presenter takes the view-click callback before the close-click callback, which is
        // the reverse of the order in this adapter's constructor.
        return new SearchHistoryPresenter((SearchHistoryItemView)baseView, viewClickListener, closeClickListener);
    }

    @Override
    public ViewProvider createItemView(ViewGroup parent, int viewType) {
        return SearchHistoryItemView.Factory.inflate(parent);
    }

    public SearchHistoryAdapter(Function1<? super String, Unit> viewClick, Function1<? super String, Unit> closeClick) {
        // The casts only narrow the wildcard types; the same function objects are stored.
        this.viewClickListener = (Function1<String, Unit>) viewClick;
        this.closeClickListener = (Function1<String, Unit>) closeClick;
    }
}
