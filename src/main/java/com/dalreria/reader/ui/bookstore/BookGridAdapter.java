/*
 * Grid adapter for BookBean cells. Every cell view is inflated by BookCellView and bound by a
 * BookCellPresenter that receives this adapter's source name and extra parameter map. The view
 * type is not checked, so all cells share one layout and presenter.
 */
package com.dalreria.reader.ui.bookstore;

import android.view.ViewGroup;

import common.mvp.BasePresenter;
import common.mvp.ViewProvider;
import app.bookstore.title.BookCellPresenter;

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.ui.bookstore.mvp.view.BookCellView;

import java.util.Map;

/**
 * 宫格列表使用类
 */
public final class BookGridAdapter extends BaseRecycleAdapter<BookBean> {
    public final String sourceName;
    public final Map<String, Object> extraParams;

    public BookGridAdapter(String sourceName, Map<String, ? extends Object> extraParams) {
        this.sourceName = sourceName;
        // Unchecked cast from the wildcard map; the same map reference is passed to every
        // presenter created below.
        this.extraParams = (Map<String, Object>) extraParams;
    }

    @Override
    public ViewProvider createItemView(ViewGroup parent, int viewType) {
        return BookCellView.Companion.inflate(parent);
    }

    @Override
    public BasePresenter<?, ?> createPresenter(ViewProvider baseView, int viewType) {
        // The cast holds because createItemView always returns a BookCellView.
        return new BookCellPresenter((BookCellView) baseView, this.sourceName, extraParams);
    }
}
