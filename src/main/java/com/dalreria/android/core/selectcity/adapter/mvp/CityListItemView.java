/*
 * Row view for the city list. The layout's root is this class, so inflate casts the inflated root
 * to it, and onFinishInflate binds the name label that getCityName returns; getView returns the
 * row itself.
 */
package com.dalreria.android.core.selectcity.adapter.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreria.android.R;

import app.util.CommonUtils;
import common.mvp.ViewProvider;

public class CityListItemView extends LinearLayout implements ViewProvider {

  public TextView cityName;

  public CityListItemView(Context context) {
    super(context);
  }

  public CityListItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public View getView() {
    return this;
  }

  /**
   * The cast holds only while the root of core__select_city_list_item is a CityListItemView.
   */
  public static CityListItemView inflate(ViewGroup parent) {
    return (CityListItemView) CommonUtils.inflateView(parent,
        R.layout.core__select_city_list_item);
  }

  /**
   * Null until onFinishInflate has run.
   */
  public TextView getCityName() {
    return cityName;
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    cityName = (TextView) findViewById(R.id.city_name);
  }
}
