/*
 * Adapter that pairs each item view with a presenter. onCreateViewHolder asks subclasses for a
 * view and a presenter for the view type and keeps the presenter in the holder. onBindViewHolder
 * then hands the item at that position to the holder's presenter.
 */
package com.dalreria.android.ui.adapter.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalreria.android.ui.mvp.BaseModel;

import common.mvp.BasePresenter;
import common.mvp.ViewProvider;

public abstract class BaseRecycleAdapter<M extends BaseModel>
        extends DataRecycleViewAdapter<BaseRecycleAdapter.BaseViewHolder, M> {
    /**
     * Subclasses can override this to change how a model reaches the presenter.
     */
    public void bindModel(BasePresenter presenter, M model) {
        presenter.bindModel(model);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        BasePresenter presenter = holder.presenter;
        // Holders whose presenter is null are left unbound.
        if (presenter == null) {
            return;
        }
        // getItem returns null for a position past the end, and that null goes to the presenter
        // unchanged.
        M model = getItem(position);
        bindModel(presenter, model);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewProvider view = createItemView(parent, viewType);
        BasePresenter presenter = createPresenter(view, viewType);
        return new BaseViewHolder(view.getView(), presenter);
    }

    public abstract ViewProvider createItemView(@NonNull ViewGroup parent, int viewType);

    public abstract BasePresenter createPresenter(@NonNull ViewProvider view, int viewType);

    public static final class BaseViewHolder extends RecyclerView.ViewHolder {
        public final BasePresenter presenter;

        public BaseViewHolder(View itemViewHolder, BasePresenter presenter) {
            super(itemViewHolder);
            this.presenter = presenter;
        }
    }
}
