/*
 * Debug page showing the current city, debug mode, user id, log level, channel, device id and
 * emulator status, with its rows and buttons wired to debug listeners. onCreate fills the city
 * fields from the cached location or blanks them, sets the radio button from AppConfig.debugBuild
 * and attaches the listeners. Four of them are DebugSettingsClickListener instances told apart by
 * codes 0 to 3, each given this activity. When a city result arrives, onActivityResult parses the
 * returned JSON and overwrites the four city fields. Every view lookup goes through
 * findViewCached, which keeps findViewById results in viewCache.
 */
package com.dalreria.android.core.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.R;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.location.LocationUtils;
import com.dalreria.android.core.selectcity.CityNameCodeMapping;

import app.location.LocationInfo;
import app.util.CommonUtils;
import app.util.EmulatorUtils;
import app.util.DebugConfig;

import java.util.HashMap;

import app.core.util.CoreUtils;

import unnamed.DebugClickListener;
import unnamed.DebugSettingsClickListener;

/**
 * 模块: 调试模块
 * 功能: 调试管理
 */
public final class God extends com.dalreria.android.core.config.ShiwenActivity {
  /**
   * Raw map from a view id, boxed to Integer, to the View found for it; findViewCached creates it
   * lazily, so it is null until the first lookup.
   */
  public HashMap viewCache;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result for request code 10086 that carries data is handled; anything else
    // returns right after the superclass call.
    if (requestCode != 10086 || resultCode != RESULT_OK || data == null) {
      return;
    }
    String selectedCityString = data.getStringExtra("selected_city");
    // The "selected_city" extra is parsed as JSON and converted to CityInfo; the null check below
    // leaves every field unchanged when no object results.
    JSONObject jsonObject = JSON.parseObject(selectedCityString);
    CityNameCodeMapping.CityInfo cityInfo = JSON.toJavaObject(jsonObject, CityNameCodeMapping.CityInfo.class);
    if (cityInfo == null) {
      return;
    }
    TextView tvCityName = (TextView) this.findViewCached(R.id.city_name);
    tvCityName.setText(cityInfo.name);
    EditText editText = (EditText) this.findViewCached(R.id.city_code);
    editText.setText(cityInfo.code);
    EditText lati = (EditText) this.findViewCached(R.id.city_latitude);
    lati.setText(cityInfo.latitude);
    EditText longi = (EditText) this.findViewCached(R.id.city_longitude);
    longi.setText(cityInfo.longitude);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    LocationInfo locationInfo;
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.core__god);
    // With a cached location, its name, code and coordinates fill the four fields, the coordinates
    // turned into text by String.valueOf; without one, each field is set to an empty string.
    locationInfo = LocationUtils.getCachedLocation();
    if (locationInfo != null) {
      TextView tvCityName = (TextView) this.findViewCached(R.id.city_name);
      tvCityName.setText(locationInfo.cityName);
      EditText editText = (EditText) this.findViewCached(R.id.city_code);
      editText.setText(locationInfo.cityCode);
      EditText longi = (EditText) this.findViewCached(R.id.city_longitude);
      longi.setText(String.valueOf(locationInfo.longitude));
      EditText lati = (EditText) this.findViewCached(R.id.city_latitude);
      lati.setText(String.valueOf(locationInfo.latitude));
    } else {
      TextView tvCityName = (TextView) this.findViewCached(R.id.city_name);
      tvCityName.setText("");
      EditText editText = (EditText) this.findViewCached(R.id.city_code);
      editText.setText("");
      EditText longi = (EditText) this.findViewCached(R.id.city_longitude);
      longi.setText("");
      EditText lati = (EditText) this.findViewCached(R.id.city_latitude);
      lati.setText("");
    }
    if (AppConfig.debugBuild) {
      RadioButton btDebugOn = (RadioButton) this.findViewCached(R.id.debugOn);
      btDebugOn.setChecked(true);
    } else {
      RadioButton btDebugOff = (RadioButton) this.findViewCached(R.id.debugOff);
      btDebugOff.setChecked(true);
    }
    TextView tvAppUser = (TextView) this.findViewCached(R.id.appuser);
    tvAppUser.setText(CoreUtils.getCoreId());
    EditText editText = (EditText) this.findViewCached(R.id.log_level_edit);
    // The log-level field starts from DebugConfig.Defaults.logLevel, converted to text.
    editText.setText(String.valueOf(DebugConfig.Defaults.logLevel));
    TextView tvQudao = (TextView) this.findViewCached(R.id.qudao);
    tvQudao.setText(CommonUtils.getChannel());
    TextView tvRenyuan = (TextView) this.findViewCached(R.id.renyuan);
    tvRenyuan.setText(CommonUtils.getChannelExtra());
    TextView tvAndroidId = (TextView) this.findViewCached(R.id.androidid);
    tvAndroidId.setText(CoreUtils.getDeviceId());
    TextView tvEmulator = (TextView) this.findViewCached(R.id.emulator);
    tvEmulator.setText(EmulatorUtils.isEmulator() ? "是" : "否");

    // These radio buttons were already looked up above, so findViewCached returns the same
    // instances from viewCache without calling findViewById again.
    RadioButton radioOn = (RadioButton) this.findViewCached(R.id.debugOn);
    radioOn.setOnClickListener(DebugClickListener.TOGGLE_ON);
    RadioButton radioOff = (RadioButton) this.findViewCached(R.id.debugOff);
    radioOff.setOnClickListener(DebugClickListener.TOGGLE_OFF);
    LinearLayout linearSelectCity = (LinearLayout) this.findViewCached(R.id.btn_select_city);
    // Codes 0, 1, 2 and 3 go to btn_select_city, btn_submit_city, btn_log_level and
    // remote_config_ok, in that order.
    linearSelectCity.setOnClickListener(new DebugSettingsClickListener(0, this));
    Button buttonSubmitCity = (Button) this.findViewCached(R.id.btn_submit_city);
    buttonSubmitCity.setOnClickListener(new DebugSettingsClickListener(1, this));
    LinearLayout linearUser = (LinearLayout) this.findViewCached(R.id.btn_appuser);
    linearUser.setOnClickListener(DebugClickListener.COPY_USER);
    Button buttonLogLevel = (Button) this.findViewCached(R.id.btn_log_level);
    buttonLogLevel.setOnClickListener(new DebugSettingsClickListener(2, this));
    LinearLayout linearDeviceiId = (LinearLayout) this.findViewCached(R.id.btn_androidid);
    linearDeviceiId.setOnClickListener(DebugClickListener.COPY_DEVICE_ID);
    Button buttonRemoteOk = (Button) this.findViewCached(R.id.remote_config_ok);
    buttonRemoteOk.setOnClickListener(new DebugSettingsClickListener(3, this));
  }

  // Looks up a view by id, caching the result
  public View findViewCached(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(id);
    // A miss is stored even when findViewById returns null; since get then returns null for that
    // id again, such an id is looked up afresh on every call.
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  @Override
  public String getPageName() {
    return "G";
  }

  /**
   * Shared launcher: start(context) opens this page with an explicit intent and does nothing when
   * the context is null.
   */
  public static final Launcher companion = new Launcher();

  public static final class Launcher {
    public final void start(Context context) {
      if (context != null) {
        Intent intent = new Intent(context, God.class);
        context.startActivity(intent);
      }
    }

    public Launcher() {
    }
  }
}
