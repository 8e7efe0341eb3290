/*
 * Binds CollBookBean items to history rows. Each row view comes from BookRecordItemView's factory
 * and is paired with a RecordItemHolder presenter that receives the click callback passed to the
 * constructor. The view type is never checked, so every row uses the same layout and presenter.
 */
package com.dalreria.reader.ui.bookshelf.record;

import android.view.ViewGroup;

import common.mvp.BasePresenter;
import common.mvp.ViewProvider;
import app.shelf.adapter.RecordItemHolder;

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.ui.bookshelf.mpv.BookRecordItemView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BookRecordAdapter extends BaseRecycleAdapter<CollBookBean> {

    public final Function1<CollBookBean, Unit> itemClicked;

    public BookRecordAdapter(Function1<? super CollBookBean, Unit> itemClicked) {
        // Narrows the wildcard type with an unchecked cast so the stored callback can be handed to
        // each holder.
        this.itemClicked = (Function1<CollBookBean, Unit>) itemClicked;
    }

    @Override
    public ViewProvider createItemView(ViewGroup parent, int viewType) {
        return BookRecordItemView.Factory.inflate(parent);
    }

    @Override
    public BasePresenter<?, ?> createPresenter(ViewProvider baseView, int viewType) {
        // The cast holds because createItemView always returns a BookRecordItemView.
        return new RecordItemHolder((BookRecordItemView) baseView, this.itemClicked);
    }
}
