/*
 * Lays out Area entries as equal-width, centred text buttons, three to a row. Each button carries
 * its Area as a tag. onClick passes that Area to the SelectCityStartupActivity reached through the
 * listener, which either adds it to a multi-city selection or finishes with it.
 */
package com.dalreria.android.core.selectcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreria.android.R;
import com.dalreria.android.core.selectcity.Area;
import com.dalreria.android.core.selectcity.SelectCityStartupActivity;
import com.dalreria.android.core.selectcity.SelectCityStartupActivity.CityClickHandler;

import ui.widget.flow.FlowLayout2;
import app.util.CommonUtils;
import app.util.FileUtils;

import java.util.List;

public class CityFlowLayout extends FlowLayout2 implements View.OnClickListener {

  public OnCityClickListener listener;

  public interface OnCityClickListener {

  }

  public CityFlowLayout(Context context) {
    super(context);
  }

  public CityFlowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Clicks do nothing until a listener is set. The listener must be a CityClickHandler, or the
   * cast throws ClassCastException.
   */
  @Override public void onClick(View v) {
    Object tag = v.getTag();
    if (listener != null && tag != null) {
      Area city = (Area) v.getTag();
      CityClickHandler clickHandler = (CityClickHandler)listener;
      SelectCityStartupActivity handler = clickHandler.activity;
      if (handler.multiCityMode) {
        handler.addSelectedCity(city);
      } else {
        handler.finishWithCity(city);
      }
    }
  }

  public void setCities(List<Area> cities) {
    // Old buttons are removed first, so each call replaces the previous set.
    removeAllViews();
    int screenWidth = FileUtils.getDisplayMetrics().widthPixels;
    int horizontalMargin = CommonUtils.dpToPx(15.0F);
    // The four margins cover the two gaps between three columns plus both outer edges; for
    // example, a 1080px screen with 15dp at 45px gives (1080 - 180) / 3 = 300px per button.
    int itemWidth = (int)(1f * (screenWidth - 4 * horizontalMargin) / 3);
    setColumnSpacing(horizontalMargin);
    setLineSpacing(CommonUtils.dpToPx(10.0F));

    for (Area city : cities) {
      TextView cityName = new TextView(getContext());
      cityName.setTextColor(getResources().getColor(
          R.color.select_city__list_item_title_color));
      cityName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          getResources().getDimensionPixelSize(
              R.dimen.select_city__list_item_title_size));
      cityName.setGravity(Gravity.CENTER);
      cityName.setBackgroundResource(
          R.drawable.select_city__hot_city_item_bg);
      cityName.setTag(city);
      cityName.setText(city.getName());

      // Only the width is fixed; the height wraps the text plus the 10dp vertical padding set
      // below.
      ViewGroup.LayoutParams params =
          new ViewGroup.LayoutParams(itemWidth,
              LinearLayout.LayoutParams.WRAP_CONTENT);
      cityName.setLayoutParams(params);
      cityName.setPadding(0, CommonUtils.dpToPx(10.0F), 0,
          CommonUtils.dpToPx(10.0F));
      cityName.setOnClickListener(this);
      addView(cityName);
    }
  }

  public void setListener(OnCityClickListener listener) {
    this.listener = listener;
  }
}
