/*
 * Base adapter for a city list made of CityListEntry rows, where type 0 rows are section headers
 * and type 1 rows are cities. For PinnedHeaderListView it reports an entry's position field as its
 * section and treats type 0 rows as headers. getView builds header rows through the subclass's
 * createSectionHeaderView and city rows from a layout, keeping child views in a ViewHolder tag for
 * reuse. headerCache is a per-section store of header names that subclasses may fill.
 */
package ui.selectcity.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalreria.android.R;
import com.dalreria.android.core.selectcity.Area;
import ui.selectcity.model.CityListEntry;
import com.dalreria.android.ui.widget.PinnedHeaderListView;

import java.util.List;

public abstract class CityListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
    public final Context context;
    /**
     * Entries in display order; every query indexes straight into this list, so positions must be
     * within its size.
     */
    public List<CityListEntry> cities = null;
    public SparseArray<String> headerCache;

    public static class ViewHolder {
        public View divider;
        public TextView title;
    }

    public CityListAdapter(Context context, List<CityListEntry> cities) {
        this.context = context;
        this.cities = cities;
        headerCache = new SparseArray<>();
    }

    @Override
    public int getSection(int position) {
        return this.cities.get(position).position;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return this.cities.get(position).type == 0;
    }

    @Override
    public int getCount() {
        return this.cities.size();
    }

    @Override
    public Object getItem(int position) {
        return this.cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types match the type values 0 and 1 that getItemViewType returns, so the list
        // recycles a view only into a row of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return this.cities.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        CityListEntry entry = this.cities.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            if (entry.type == 0) {
                // The row index is passed as the section argument, and no view is offered for
                // reuse.
                convertView = createSectionHeaderView(position, null, parent);
                // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT.
                convertView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                // The header must be a TextView for this cast; header holders never get a divider.
                holder.title = (TextView) convertView;
            } else {
                convertView = View.inflate(this.context, R.layout.select_city__list_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.item_title);
                holder.divider = convertView.findViewById(R.id.line);
            }
            v = convertView;
            convertView.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        if (entry.type == 0) {
            holder.title.setText(this.cities.get(position).header.name);
        } else {
            Area city = this.cities.get(position).area;
            holder.title.setText(city.getName());
            // hide the divider when the next entry starts a new section
            if (position == getCount() - 1 || this.cities.get(position + 1).type != 0) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        }
        return v;
    }

    @Override
    public int getHeaderState(int position) {
        return 0;
    }
}
