/*
 * A recycler adapter that shows BookBean items with the bookshelf's BookItemView. Each view is
 * driven by a BookItemHolder presenter.
 */
package com.dalreria.reader.ui.bookstore.topic;

import android.view.ViewGroup;

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.ui.bookshelf.mpv.BookItemView;

import app.network.NamedParams;
import app.shelf.adapter.BookItemHolder;

import common.mvp.BasePresenter;
import common.mvp.ViewProvider;

public final class BookListAdapter extends BaseRecycleAdapter<BookBean> {
    @Override
    public BasePresenter<?, ?> createPresenter(ViewProvider baseView, int type) {
        // Each presenter gets its own NamedParams, built from an empty string and null.
        return new BookItemHolder((BookItemView)baseView, new NamedParams("",null));
    }

    @Override
    public ViewProvider createItemView(ViewGroup parent, int viewType) {
        return BookItemView.Factory.inflate(parent);
    }
}
