/*
 * A RecyclerView adapter base that keeps its own item list instead of the paging list it inherits.
 * It leaves holder creation and binding to subclasses through createItemViewHolder and
 * bindItemViewHolder.
 */
package com.dalreria.reader.common.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecycleAdapter<T, VH extends RecyclerView.ViewHolder> extends PagedListAdapter<T, VH> {

    public List<T> items;
    public LayoutInflater layoutInflater;

    protected BaseRecycleAdapter() {
        super((AsyncDifferConfig) null);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never reads it.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The old listener is cleared first, so a click listener set on itemView during binding
        // stays.
        holder.itemView.setOnClickListener(null);
        bindItemViewHolder(items.get(position), holder, holder.getItemViewType());
        // The position tag is set after binding, so it overwrites any tag that bindItemViewHolder
        // put on itemView.
        holder.itemView.setTag(position);
    }

    public abstract void bindItemViewHolder(T data, VH holder, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken lazily from the first parent's context and kept for subclasses to
        // reuse.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        return createItemViewHolder(parent, viewType);
    }

    public abstract VH createItemViewHolder(ViewGroup parent, int viewType);
}
