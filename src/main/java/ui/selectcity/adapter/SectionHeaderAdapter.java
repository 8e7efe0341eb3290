/*
 * CityListAdapter that inflates section header views from a layout and fills their text with the
 * name of the group whose header entry carries the given section number.
 */
package ui.selectcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalreria.android.R;
import app.util.CommonUtils;
import ui.selectcity.model.CityListEntry;

import java.util.List;

public class SectionHeaderAdapter extends CityListAdapter {
    public SectionHeaderAdapter(Context context, List<CityListEntry> cities) {
        super(context, cities);
    }

    @Override
    public View createSectionHeaderView(int section, View view, ViewGroup parent) {
        // A view passed in is reused as it is; a new one is inflated only when none is given.
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.select_city__list_section_header, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }
        TextView tv = (TextView) view;
        String headerName = this.headerCache.get(section);
        // On a cache miss, every entry is scanned for a header whose position equals the section.
        // If several match, the last one wins and is cached. If none match, the text is set from a
        // null name.
        if (CommonUtils.isBlank(headerName)) {
            for (CityListEntry e : this.cities) {
                if (e.type == 0 && e.position == section) {
                    headerName = e.header.name;
                    this.headerCache.put(section, headerName);
                }
            }
        }
        tv.setText(headerName);
        return tv;
    }
}
