package com.dalreria.reader.ui.bookcategory;

import android.view.ViewGroup;

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;

import common.mvp.BasePresenter;
import common.mvp.ViewProvider;
import category.list.CategoryItemPresenter;

import kotlin.jvm.internal.Intrinsics;

public final class BookCategoryAdapter extends BaseRecycleAdapter<BookCategoryItemModel> {

    @Override
    public BasePresenter<?, ?> createPresenter(ViewProvider baseView, int viewType) {
        if (baseView == null) {
            Intrinsics.throwParameterIsNullException("baseView");
            throw null;
        } else {
            return new CategoryItemPresenter((BookCategoryItemView) baseView);
        }
    }

    @Override
    public ViewProvider createItemView(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.throwParameterIsNullException("parent");
            throw null;
        } else {
            return BookCategoryItemView.Factory.inflate(parent);
        }
    }
}
