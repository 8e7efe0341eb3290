/*
 * Adapter backed by a list that setItems stores by reference, so clear and removeItem change the
 * caller's list as well, each followed by the matching change notification.
 */
package com.dalreria.android.ui.adapter.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class DataRecycleViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    public List<T> items;

    public void removeItem(int position) {
        // Position -1 stands for the last item; with 5 items it becomes 4.
        if (position == -1 && getItemCount() > 0) {
            position = getItemCount() - 1;
        }

        if (position > -1 && position < getItemCount()) {
            items.remove(position);
            this.notifyItemRemoved(position);

            // Rows after the removed one are marked changed so they rebind with their new
            // positions; removing position 1 of 5 notifies positions 1 to 3.
            for (int i = position; i < this.getItemCount(); ++i) {
                this.notifyItemChanged(i);
            }
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        if (items == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = items;
        this.notifyDataSetChanged();
    }

    public T getItem(int position) {
        return (position >= items.size()) ? null : items.get(position);
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
