/*
 * CityListAdapter variant that reports no sections to the pinned-header list: every row is in
 * section 0, none counts as a header, and no header view is built.
 */
package ui.selectcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ui.selectcity.model.CityListEntry;

import java.util.List;

public class NoHeaderCityAdapter extends CityListAdapter {
    public NoHeaderCityAdapter(Context context, List<CityListEntry> cities) {
        super(context, cities);
    }

    @Override
    public int getHeaderState(int position) {
        return 0;
    }

    @Override
    public int getSection(int position) {
        return 0;
    }

    @Override
    public boolean isSectionHeader(int position) {
        // This only affects the pinned-header queries; getView still chooses the row layout from
        // each entry's own type.
        return false;
    }

    @Override
    public View createSectionHeaderView(int section, View view, ViewGroup parent) {
        return null;
    }
}
