/*
 * A recycler adapter for BookSearchPackage results. Each row pairs a SearchResultItemView with a
 * SearchResultPresenter that gets the add-to-shelf callback and the item-click callback. The
 * add-to-shelf callback receives the whole package, and the item-click callback receives a
 * BookBean.
 */
package com.dalreria.reader.ui.bookstore.search;

import android.view.ViewGroup;

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.pack.BookSearchPackage;
import com.dalreria.reader.ui.bookstore.search.mvp.SearchResultItemView;

import app.bookstore.search.item.SearchResultPresenter;

import common.mvp.BasePresenter;
import common.mvp.ViewProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchResultAdapter extends BaseRecycleAdapter<BookSearchPackage> {
    /**
     * Both callbacks are set once in the constructor and shared by all row presenters.
     */
    public final Function1<BookBean, Unit> itemClickListener;
    public final Function1<BookSearchPackage, Unit> addShelfListener;

    @Override
    public BasePresenter<?, ?> createPresenter(ViewProvider baseView, int type) {
        // Argument order matters: add-to-shelf comes first, then item click, matching the
        // constructor's order.
        return new SearchResultPresenter((SearchResultItemView)baseView, addShelfListener, itemClickListener);
    }

    @Override
    public ViewProvider createItemView(ViewGroup parent, int viewType) {
        return SearchResultItemView.Factory.inflate(parent);
    }

    public SearchResultAdapter(Function1<? super BookSearchPackage, Unit> addShelf, Function1<? super BookBean, Unit> onItemClick) {
        // The casts only narrow the wildcard types; the stored functions are the ones passed in.
        addShelfListener = (Function1<BookSearchPackage, Unit>) addShelf;
        itemClickListener = (Function1<BookBean, Unit>) onItemClick;
    }
}
