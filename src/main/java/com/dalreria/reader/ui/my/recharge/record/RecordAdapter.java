/*
 * Recycler adapter for RecordModel rows. For every view type it inflates a RechargeRecordItemView
 * and pairs it with a RechargeRecordItemPresenter.
 */
package com.dalreria.reader.ui.my.recharge.record;

import android.view.ViewGroup;

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;

import app.recharge.record.RechargeRecordItemPresenter;

import common.mvp.BasePresenter;
import common.mvp.ViewProvider;

public final class RecordAdapter extends BaseRecycleAdapter<RecordModel> {
    @Override
    public ViewProvider createItemView(ViewGroup parent, int viewType) {
        return RechargeRecordItemView.Companion.inflate(parent);
    }

    @Override
    public BasePresenter<?, ?> createPresenter(ViewProvider baseView, int viewType) {
        // The cast relies on createItemView returning the view from RechargeRecordItemView.inflate
        // for every viewType.
        return new RechargeRecordItemPresenter((RechargeRecordItemView)baseView);
    }
}
