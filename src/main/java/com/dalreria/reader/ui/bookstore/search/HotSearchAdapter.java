/*
 * A recycler adapter for HotSearchItemModel rows: each row gets a HotSearchItemView inflated into
 * the parent and a HotSearchItemPresenter bound to that view.
 */
package com.dalreria.reader.ui.bookstore.search;

import android.view.ViewGroup;

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.reader.ui.bookstore.search.mvp.HotSearchItemModel;
import com.dalreria.reader.ui.bookstore.search.mvp.HotSearchItemView;

import app.bookstore.search.item.HotSearchItemPresenter;

import common.mvp.BasePresenter;
import common.mvp.ViewProvider;

public final class HotSearchAdapter extends BaseRecycleAdapter<HotSearchItemModel> {
    @Override
    public BasePresenter<?, ?> createPresenter(ViewProvider baseView, int type) {
        // The cast holds because each view passed here comes from createItemView below; the type
        // argument is ignored, so every row is built the same way.
        return new HotSearchItemPresenter((HotSearchItemView)baseView);
    }

    @Override
    public ViewProvider createItemView(ViewGroup parent, int viewType) {
        return HotSearchItemView.Factory.inflate(parent);
    }
}
