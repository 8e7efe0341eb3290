/*
 * Binds BookCategoryItemModel rows by inflating a BookCategoryItemView through its Factory and
 * driving it with a CategoryItemPresenter. viewType is ignored, so every row uses that one view
 * and presenter pairing.
 */
package com.dalreria.reader.ui.bookcategory;

import android.view.ViewGroup;

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;

import common.mvp.BasePresenter;
import common.mvp.ViewProvider;
import category.list.CategoryItemPresenter;

public final class BookCategoryAdapter extends BaseRecycleAdapter<BookCategoryItemModel> {

    @Override
    public BasePresenter<?, ?> createPresenter(ViewProvider baseView, int viewType) {
        if (baseView == null) {
            throw null;
        } else {
            return new CategoryItemPresenter((BookCategoryItemView) baseView);
        }
    }

    @Override
    public ViewProvider createItemView(ViewGroup parent, int viewType) {
        if (parent == null) {
            throw null;
        } else {
            return BookCategoryItemView.Factory.inflate(parent);
        }
    }
}
