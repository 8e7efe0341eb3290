/*
 * Lists the cities under one province given in the EXTRA_PROVINCE extra. It returns the tapped
 * entry's Area as RESULT_CITY with result code -1, which is RESULT_OK. When
 * EXTRA_SHOW_WHOLE_PROVINCE is true, which is the default, the province itself is inserted first
 * under a renamed title, so tapping row 0 returns the province.
 */
package com.dalreria.android.core.selectcity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalreria.android.R;
import com.dalreria.android.core.config.ShiwenActivity;

import ui.selectcity.adapter.NoHeaderCityAdapter;
import ui.selectcity.model.CityListEntry;

import java.util.List;

import app.core.util.CoreUtils;

/**
 * 根据省选择城市
 */
public class SelectCityByProvinceActivity extends ShiwenActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public Area province;
    public ListView listView;

    public boolean showWholeProvince = true;

    @Override
    public String getPageName() {
        return "选择城市";
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle state) {
        int what = 0;
        super.onCreate(state);
        this.setContentView(R.layout.select_city__by_province_activity);
        View toBack = this.findViewById(R.id.back);
        toBack.setOnClickListener(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.province = (Area) bundle.getParcelable("EXTRA_PROVINCE");
            this.showWholeProvince = bundle.getBoolean("EXTRA_SHOW_WHOLE_PROVINCE", this.showWholeProvince);
        }

        // Requires EXTRA_PROVINCE: without extras or without that key, province is null and
        // getCode throws.
        List<CityListEntry> city = CoreUtils.queryCitiesByParent(this.province.getCode());
        this.listView = (ListView) this.findViewById(R.id.cities);
        // what is 0, so rows are drawn with no divider.
        this.listView.setDividerHeight(what);
        if (this.showWholeProvince) {
            String wholeProvince = this.getResources().getString(R.string.select_city__whole_province_title, this.province.getName());
            // Renames the Area received in the extras. The query above already used its code, so
            // only the shown and returned name change.
            this.province.setName(wholeProvince);
            city.add(0, new CityListEntry(this.province, 0));
        }

        this.listView.setAdapter(new NoHeaderCityAdapter(this, city));
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Reads from the adapter's own list, which holds the inserted province at index 0 when
        // present, so pos maps directly to an entry.
        CityListEntry entry = ((NoHeaderCityAdapter) this.listView.getAdapter()).cities.get(pos);
        Area area = entry.area;
        Intent intent = new Intent();
        intent.putExtra("RESULT_CITY", area);
        this.setResult(-1, intent);
        this.finish();
    }
}
