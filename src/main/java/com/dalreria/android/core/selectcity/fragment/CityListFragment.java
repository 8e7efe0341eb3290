/*
 * Shows every city from CityNameCodeMapping in a list with a search box. initViews copies the full
 * set into cityList once, and filterTask rebuilds the adapter's items from that full set each time
 * it runs, so cityList itself is never narrowed.
 */
package com.dalreria.android.core.selectcity.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalreria.android.R;
import com.dalreria.android.core.selectcity.CityNameCodeMapping;
import com.dalreria.android.ui.fragment.BaseFragment;

import ui.selectcity.adapter.CityInfoListBase;
import ui.selectcity.listener.CityItemClickListener;
import lib.android.toolkit.app.selectcity.listener.SearchTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class CityListFragment extends BaseFragment {

  public ListView listView;
  public EditText searchInput;
  public final List<CityNameCodeMapping.CityInfo> cityList = new ArrayList<>();
  public CityInfoListBase adapter;

  @Override
  public int getLayoutId() {
    return R.layout.core__city_list_fragment;
  }

  @Override
  public void initViews(View contentView, Bundle savedInstanceState) {
    listView = (ListView) findViewById(R.id.list_view);
    searchInput = (EditText) findViewById(R.id.edit);

    // The adapter is attached while cityList is still empty, and it holds that same list instance,
    // so after the later addAll only a refresh is needed.
    adapter = new CityInfoListBase();
    adapter.items = cityList;
    adapter.notifyDataSetChanged();
    listView.setAdapter(adapter);
    // Cities must be loaded before they are copied into cityList.
    CityNameCodeMapping.ensureLoaded();
    cityList.addAll(CityNameCodeMapping.cities);
    adapter.items = cityList;
    adapter.notifyDataSetChanged();
    searchInput.addTextChangedListener(new SearchTextWatcher(this));
    listView.setOnItemClickListener(new CityItemClickListener(this));
  }

  public Runnable filterTask = new Runnable() {
    @Override
    public void run() {
      // String.contains is case-sensitive, and an empty key matches every city, so clearing the
      // box restores the whole list; deleting characters widens the result because matching always
      // starts from cityList.
      String key = searchInput.getText().toString();
      List<CityNameCodeMapping.CityInfo> filterList = new ArrayList<>();
      for (CityNameCodeMapping.CityInfo city : cityList) {
        if (city.getName().contains(key)) {
          filterList.add(city);
        }
      }
      adapter.items = filterList;
      adapter.notifyDataSetChanged();
    }
  };
}
