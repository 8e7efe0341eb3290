/*
 * Base for list adapters over a public items list that is set from outside; a null list counts as
 * empty.
 */
package app.ui.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    public List<T> items;

    public BaseListAdapter() {
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public T getItem(int position) {
        // Positions at or beyond the count yield null.
        return this.getCount() <= position ? null : this.items.get(position);
    }

    public long getItemId(int position) {
        return (long)position;
    }

}
