/*
 * Runs the city picker screen. onCreate reads the screen options from intent extras, fills the
 * location row from the last known fix or starts a permission request and location lookup, and in
 * multi-city mode seeds the selected strip from the located city and the default cities.
 * initProvinceList then builds the sectioned list, with one header view that holds the hot or
 * recent city grid and the search box; searchWatcher filters allItems into the adapter and
 * rebuilds the letter bar on each keystroke. A choice ends in finishWithCity with a single result,
 * or goes through addSelectedCity into the strip until the done button returns the list; both
 * paths hand the chosen cities to RecentCitiesSaver.
 */
package com.dalreria.android.core.selectcity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalreria.android.R;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.config.ShiwenActivity;
import com.dalreria.android.core.location.LocationUtils;
import com.dalreria.android.core.permission.model.PermissionsResult;
import com.dalreria.android.core.selectcity.ui.CityFlowLayout;
import com.dalreria.android.core.selectcity.ui.LetterIndexBar;
import com.dalreria.android.core.selectcity.ui.SectionHeaderView;
import com.dalreria.android.core.utils.PhoneInfoUtils$PhoneInfo;
import com.dalreria.android.ui.widget.EmptyView;
import com.dalreria.android.ui.widget.PinnedHeaderListView;

import app.core.util.CoreUtils;
import app.location.LocationInfo;
import app.log.LogUtils;
import app.permission.callback.PermissionCallback;
import app.city.select.CityDialogClickListener;
import app.city.select.CityListLoader;
import app.city.select.LetterBarLayoutListener;
import app.city.select.LocationPermissionCallback;
import ui.selectcity.adapter.SectionHeaderAdapter;
import ui.selectcity.model.CityListEntry;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import lib.app.core.base.util.PinyinHelper;
import app.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择城市，首页
 */
public class SelectCityStartupActivity extends ShiwenActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Tag passed to LogUtils for the parameter checks in onCreate.
     */
    public static final String TAG = SelectCityStartupActivity.class.getName();

    /**
     * Shown as the grid in the list header when non-empty; it takes priority over recentCities in
     * initProvinceList.
     */
    public List<Area> hotCities;//热门城市
    public List<Area> recentCities;//最近访问的城市
    public List<Area> defaultCities;//默认城市
    /**
     * Flat list mixing section headers (type 0, using header.name) and city rows (type 1, using
     * area); searchWatcher filters it and the adapter starts from it.
     */
    public List<CityListEntry> allItems;//所有城市
    /**
     * Created only in multi-city mode and stays null otherwise; it is kept in step with the child
     * views of selectedCitiesContent, which are added and removed together with it.
     */
    public List<Area> selectedCities;

    public TextView selectedCitiesTitle;

    public TextView locatingView;
    public TextView locationResultView;
    public TextView relocateView;
    /**
     * Last usable fix shown in the location row; clicking that row reads it, and only
     * updateLocationViews assigns it.
     */
    public LocationInfo currentLocation;
    public PinnedHeaderListView provinceListView;
    public CityListEntry currentItem;

    public SectionHeaderAdapter cityAdapter;
    public View rootView;//最外层
    public SparseIntArray indexMap;

    public EmptyView emptyView;

    //UI配置
    public boolean showWholeCountry = true;//是否显示全国
    /**
     * Each of these switches keeps its default unless onCreate finds a matching boolean extra in
     * the intent.
     */
    public boolean showWholeProvince = true;//是否显示全省
    public boolean showLocationDialog = true;//是否显示定位对话框
    public boolean showLocationPanel = true;//是否显示定位布局
    public boolean multiCityMode = false;//是否允许选择多个城市
    public boolean addAutoLocationCity = false;//是否需要自动添加定位到的城市
    public boolean showRecentCities = false;//是否显示最近访问的城市
    public boolean onlyShowCity = false;//是否只显示城市
    public boolean showSearchBar = true;//是否显示城市搜索栏
    public boolean onlySelectProvince = false;//是否只选择省份

    public SectionHeaderView selectedCitiesInfo;//已选择城市及数量

    public LinearLayout selectedCitiesContent;

    /**
     * Cap on selected cities in multi-city mode; a value of Integer.MAX_VALUE switches off both
     * the cap and the count in the title.
     */
    public int maxCityCount = 5; //默认5个城市
    public TextView titleView;
    public EditText searchInput;
    public CityFlowLayout cityFlowLayout;
    public SectionHeaderView headerTitleView;
    /**
     * Set to one third of the screen height at the end of onCreate, so a 1920 px tall screen gives
     * 640; it becomes 0 if the height could not be read.
     */
    public int maxListHeight = 0;
    public View searchLayout;
    /**
     * Filters the list on every edit of the search box; the box exists only after createHeaderView
     * has run, which also sets cityFlowLayout and headerTitleView used here.
     */
    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Hides any earlier "not found" message; it is shown again below only if this filter
            // leaves nothing.
            emptyView.setVisibility(View.GONE);
            List<CityListEntry> newCities = new ArrayList<>();
            String keyword = searchInput.getText().toString();
            // A blank query restores the full list and brings back the hot city grid and its
            // title, which are hidden while a query is active.
            if (CommonUtils.isBlank(keyword)) {
                newCities = allItems;
                cityFlowLayout.setVisibility(View.VISIBLE);
                headerTitleView.setVisibility(View.VISIBLE);
            } else {
                cityFlowLayout.setVisibility(View.GONE);
                headerTitleView.setVisibility(View.GONE);
                for (CityListEntry cityListEntry : allItems) {
                    // Header rows pass through unchanged; only city rows are tested, and headers
                    // left without cities are pruned after the loop.
                    if (cityListEntry.type == 1) {
                        String cityName = cityListEntry.area.getName();
                        boolean isContainChinese = true;
                        if (CommonUtils.isNotBlank(keyword)) {
                            // The keyword takes the direct name match only if every character lies
                            // in the range below; one character outside it, such as a Latin
                            // letter, sends the whole keyword to pinyin matching.
                            for (int i = 0; i < keyword.length(); i++) {
                                String word = keyword.substring(i, i + 1);
                                if (!word.matches("[\u0391-\uFFE5]")) {
                                    isContainChinese = false;
                                }
                            }
                        }
                        if (isContainChinese) {
                            if (cityName.contains(keyword)) {
                                newCities.add(cityListEntry);
                            }
                        } else {
                            // Builds a pinyin spelling of the name: tokens of type 2 add their
                            // pinyin, others add their raw text, and anything other than a-z is
                            // then dropped.
                            ArrayList<PinyinHelper.Token> tokens = PinyinHelper.getInstance().toTokens(cityName);
                            StringBuilder sb = new StringBuilder();
                            if (tokens.size() > 0) {
                                for (PinyinHelper.Token token : tokens) {
                                    if (2 == token.type) {
                                        sb.append(token.pinyin);
                                    } else {
                                        sb.append(token.text);
                                    }
                                }
                            }
                            // Matching is by prefix of the joined spelling, so "Bei" lowercased to
                            // "bei" matches a name whose spelling starts "beijing", while a
                            // keyword from the middle of the spelling does not.
                            String result = sb.toString().toLowerCase().replaceAll("[^a-z]+", "");
                            keyword = keyword.toLowerCase();
                            if (CommonUtils.isNotBlank(result) && result.startsWith(keyword)) {
                                newCities.add(cityListEntry);
                            }
                        }
                    } else {
                        newCities.add(cityListEntry);
                    }
                }
            }
            //去除组头为空的数据
            List<CityListEntry> toBeRemove = new ArrayList<>();
            // Drops a header that is directly followed by another header, and a header in the last
            // position: [A, city, B, C, city, D] becomes [A, city, C, city].
            for (int i = 0; i < newCities.size() - 1; i++) {
                if (newCities.get(i).type == 0 &&
                        newCities.get(i + 1).type == 0) {
                    toBeRemove.add(newCities.get(i));
                }
            }
            if (CoreUtils.isNotEmptyCollection(newCities) && newCities.get(newCities.size() - 1).type == 0) {
                toBeRemove.add(newCities.get(newCities.size() - 1));
            }

            if (CoreUtils.isNotEmptyCollection(toBeRemove)) {
                newCities.removeAll(toBeRemove);
            }

            if (cityAdapter != null) {
                // The adapter is still updated with the empty list, so the empty view shows over
                // an empty list rather than stale rows.
                if (CoreUtils.isEmptyCollection(newCities)) {
                    emptyView.setEmptyText(getString(R.string.ui_framework__city_not_found));
                    emptyView.setVisibility(View.VISIBLE);
                }
                cityAdapter.cities = newCities;
                cityAdapter.notifyDataSetChanged();
                // Jumps back to the top so the first surviving section is visible after the list
                // shrinks or grows.
                provinceListView.setSelection(0);
                LetterIndexBar letterIndexBar = (LetterIndexBar) findViewById(R.id.letter_index_bar);
                List<String> codes = new ArrayList<>();
                // The letter bar is rebuilt from the headers that survived, so it only offers
                // letters that can still be scrolled to, after the "#" of the header view that
                // holds this search box.
                codes.add(currentItem.header.name);
                for (CityListEntry cityListEntry : newCities) {
                    if (cityListEntry.type == 0)
                        codes.add(cityListEntry.header.name);
                }
                letterIndexBar.setLetterIdxData(codes);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city__start_up_activity);
        // 读取UI配置参数
        Bundle configParams = getIntent().getExtras();
        // Any of the eight options may be absent; getBoolean falls back to the field's current
        // value, so the defaults above hold.
        if (configParams != null) {
            showWholeCountry = configParams.getBoolean("EXTRA_SHOW_WHOLE_COUNTRY", showWholeCountry);
            showWholeProvince = configParams.getBoolean("EXTRA_SHOW_WHOLE_PROVINCE", showWholeProvince);
            showLocationDialog = configParams.getBoolean("EXTRA_SHOW_LOCATION_DIALOG", showLocationDialog);
            showLocationPanel = configParams.getBoolean("EXTRA_SHOW_LOCATION_PANEL", showLocationPanel);
            onlyShowCity = configParams.getBoolean("EXTRA_ONLY_SHOW_CITY", onlyShowCity);
            showRecentCities = configParams.getBoolean("EXTRA_SHOW_RECENT_CITIES", showRecentCities);
            showSearchBar = configParams.getBoolean("EXTRA_SHOW_SEARCH_BAR", showSearchBar);
            onlySelectProvince = configParams.getBoolean("EXTRA_ONLY_SELECT_PROVINCE", onlySelectProvince);
        }

        indexMap = new SparseIntArray();

        boolean isParamsValid = true;
        // Province-only selection cannot be combined with the location panel or with city-only
        // display.
        if (onlySelectProvince && (showLocationPanel || onlyShowCity)) {
            isParamsValid = false;
            LogUtils.error(TAG, "EXTRA_ONLY_SELECT_PROVINCE和(EXTRA_ONLY_SHOW_CITY或EXTRA_SHOW_LOCATION_PANEL)不能同时都为True");
        }
        // An invalid combination is only reported, as a toast in debug builds and a log line
        // otherwise; setup carries on with the given values.
        if (!isParamsValid) {
            if (AppConfig.debugBuild) {
                ToastUtils.showToast("选择城市参数不合法！！！", false);
            } else {
                LogUtils.error(TAG, "选择城市参数不合法！！！");
            }
        }

        selectedCitiesTitle = (TextView) findViewById(R.id.selected_cities_bar_title);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        findViewById(R.id.back).setOnClickListener(this);
        locatingView = (TextView) findViewById(R.id.locating);
        locationResultView = (TextView) findViewById(R.id.location_result);
        locationResultView.setOnClickListener(this);
        relocateView = (TextView) findViewById(R.id.relocate);
        relocateView.setOnClickListener(this);

        rootView = findViewById(R.id.root);
        // LetterBarLayoutListener receives this activity and is told of every layout change of the
        // root view.
        rootView.addOnLayoutChangeListener(new LetterBarLayoutListener(this));

        // The last known fix is read only when the location panel is shown; with the panel hidden,
        // locationInfo stays null and no auto-location city can be added below.
        LocationInfo locationInfo = showLocationPanel ? LocationUtils.getLastLocation() : null;
        if (!showLocationPanel) {
            findViewById(R.id.gps_locating_header).setVisibility(View.GONE);
            findViewById(R.id.gps_locating_row).setVisibility(View.GONE);
        } else {
            // A usable cached fix is shown at once, with an optional confirm dialog whose positive
            // button goes to CityDialogClickListener; without one, a fresh lookup starts through
            // the permission request.
            if (isLocationUsable(locationInfo)) {
                if (showLocationDialog) {
                    String cityName = locationInfo.cityName;
                    String msg = getResources().getString(R.string.select_city__location_dialog_title, cityName);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(msg).setTitle("确认").setPositiveButton("确定", new CityDialogClickListener(this, locationInfo))
                            .setNegativeButton("取消", null).setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                updateLocationViews(false, locationInfo);
            } else {
                requestLocationPermission();
            }
        }

        //多个城市选择支持
        multiCityMode = getIntent().getBooleanExtra("__extra_support_mulit_city__", false);
        // Multi-city extras are read only when this flag is set; otherwise selectedCities stays
        // null and the done button stays hidden.
        if (multiCityMode) {
            selectedCities = new ArrayList<>();
            addAutoLocationCity = getIntent().getBooleanExtra("__extra_add_auto_location_city__", false);
            // A missing extra gives 5, and zero or a negative value is also reset to 5.
            maxCityCount = getIntent().getIntExtra("__extra_max_city_count_in_multi_mode__", 5);
            if (maxCityCount <= 0) {
                maxCityCount = 5;
            }
            defaultCities = getIntent().getParcelableArrayListExtra("__extra_default_cities__");

            selectedCitiesContent = (LinearLayout) findViewById(R.id.selected_cities_content);
            selectedCitiesInfo = (SectionHeaderView) findViewById(R.id.selected_cities_info);

            findViewById(R.id.btn_complete).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_complete).setOnClickListener(this);

            // add auto location city
            if (addAutoLocationCity && isLocationUsable(locationInfo)) {
                // The located city goes in first, so it takes a slot before any default city.
                String cityName = locationInfo.cityName;
                String cityCode = locationInfo.cityCode;
                addSelectedCity(new Area(cityCode, cityName));
            }

            if (CoreUtils.isNotEmptyCollection(defaultCities)) {
                int selectedCityCount = selectedCitiesContent.getChildCount();
                // Defaults fill only the remaining slots: with a cap of 5, one located city and 6
                // defaults, end is 4; addSelectedCity may still skip duplicates, so fewer can be
                // added.
                int numCityAllowed = maxCityCount - selectedCityCount;
                int end = defaultCities.size() <= numCityAllowed ? defaultCities.size() : numCityAllowed;
                for (int i = 0; i < end; i++) {
                    addSelectedCity(defaultCities.get(i));
                }
            }

            //显示已选择城市信息
            selectedCitiesInfo.setVisibility(View.VISIBLE);
            findViewById(R.id.horizontal_scrollview).setVisibility(View.VISIBLE);
            // Title shows the count after seeding, for example "（2/5）".
            updateSelectedTitle(selectedCitiesContent.getChildCount());
        }

        // The city list is loaded through AppConfig.execute by a CityListLoader that holds this
        // activity.
        AppConfig.execute(new CityListLoader(this));

        selectedCitiesTitle.setText(onlySelectProvince ? R.string.select_city__top_bar_title_province : R.string.select_city__top_bar_title);

        PhoneInfoUtils$PhoneInfo phoneInfo = new PhoneInfoUtils$PhoneInfo();

        // Device metrics are collected into phoneInfo; only its screen height is read back here,
        // for maxListHeight.
        float pixelRatio = AppConfig.getContext().getResources().getDisplayMetrics().density;

        WindowManager windowManager = (WindowManager) AppConfig.getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = DeviceInfo.getScreenWidth(windowManager);
        Display display = windowManager.getDefaultDisplay();

        // The screen height source depends on the API level, and a failed lookup leaves it at 0.
        int screenHeight = 0;
        if (DeviceInfo.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                && !DeviceInfo.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            // 通过反射读取屏幕真实高度
            try {
                // Between ICE_CREAM_SANDWICH and before JELLY_BEAN_MR1, getRawHeight is looked up
                // by reflection; any failure falls back to 0.
                Method mGetRawHeight = Display.class.getMethod("getRawHeight");
                screenHeight = (Integer) mGetRawHeight.invoke(display);
            } catch (Exception e) {
                LogUtils.debugWithThrowable("默认替换", e);
                screenHeight = 0;
            }
        } else if (DeviceInfo.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            // From JELLY_BEAN_MR1 on, getRealSize gives the full display height.
            Point realSize = new Point();
            display.getRealSize(realSize);
            screenHeight = realSize.y;
        } else {
            // Below ICE_CREAM_SANDWICH, getMetrics gives the display height.
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            screenHeight = metrics.heightPixels;
        }

        phoneInfo.setPixelRatio(pixelRatio);
        phoneInfo.setScreenWidth(screenWidth);
        phoneInfo.setScreenHeight(screenHeight);

        // Color and pixel depth are both taken from the bits per pixel of RGBA_8888.
        PixelFormat pixelFormat = new PixelFormat();
        PixelFormat.getPixelFormatInfo(PixelFormat.RGBA_8888, pixelFormat);
        phoneInfo.setColorDepth(pixelFormat.bitsPerPixel);
        phoneInfo.setPixelDepth(pixelFormat.bitsPerPixel);

        // Build.SUPPORTED_ABIS exists only from API 21, so older devices read Build.CPU_ABI.
        if (Build.VERSION.SDK_INT < 21) {
            phoneInfo.setPlatform(Build.CPU_ABI);
        } else {
            phoneInfo.setPlatform(Build.SUPPORTED_ABIS[0]);
        }

        phoneInfo.setHardwareConcurrency(Runtime.getRuntime().availableProcessors());

        phoneInfo.setLanguage(Locale.getDefault().getLanguage());
        maxListHeight = phoneInfo.getScreenHeight() / 3;
    }

    /**
     * Sets up the province list with its header view and adapter.
     */
    public static void initProvinceList(SelectCityStartupActivity activity) {
        // Static entry point that builds the list from the activity's fields; hotCities,
        // recentCities and allItems must be filled before it runs.
        activity.provinceListView = (PinnedHeaderListView) activity.findViewById(R.id.provinces);
        activity.provinceListView.setDividerHeight(0);

        // At most one header view is added, with hot cities before recent ones; with neither,
        // there is no header view, so no search box, grid or header title is created.
        if (CoreUtils.isNotEmptyCollection(activity.hotCities)) {
            final View hotView = activity.createHeaderView("热门城市", activity.hotCities);
            activity.provinceListView.addHeaderView(hotView, null, false);
        } else if (CoreUtils.isNotEmptyCollection(activity.recentCities)) {
            final View hotView = activity.createHeaderView("最近访问城市", activity.recentCities);
            activity.provinceListView.addHeaderView(hotView, null, false);
        }

        // The adapter is built on allItems itself; searchWatcher later swaps its cities list
        // directly.
        activity.cityAdapter = new SectionHeaderAdapter(activity, activity.allItems);
        activity.provinceListView.setAdapter(activity.cityAdapter);
        activity.provinceListView.setOnItemClickListener(activity);
    }

    /**
     * Static pass-through that ends the screen with the given location as the chosen city.
     */
    public static void forwardLocation(SelectCityStartupActivity activity, final LocationInfo locationInfo) {
        activity.finishWithLocation(locationInfo);
    }

    /**
     * Static pass-through to updateLocationViews, used by LocationFetcher from the UI thread.
     */
    public static void forwardLocationUpdate(SelectCityStartupActivity activity, final boolean inLocating, final LocationInfo locationInfo) {
        activity.updateLocationViews(inLocating, locationInfo);
    }

    /**
     * Inflates the header that holds the grid, its title and the search box, and stores those
     * views in the activity's fields, which searchWatcher then toggles.
     */
    public final View createHeaderView(String txt, List<Area> cities) {
        final View hotView = View.inflate(this, R.layout.select_city__city_list_header, null);
        // Taps in the grid go to a CityClickHandler that holds this activity.
        cityFlowLayout = (CityFlowLayout) hotView.findViewById(R.id.city_flow_layout);
        cityFlowLayout.setListener(new CityClickHandler(this));
        cityFlowLayout.setCities(cities);
        headerTitleView = (SectionHeaderView) hotView.findViewById(R.id.header_title);
        headerTitleView.setHeaderTitle(txt);

        // The watcher is attached here, so searching works only after a header view has been
        // created.
        searchInput = ((EditText) hotView.findViewById(R.id.edt_search_q));
        searchInput.addTextChangedListener(searchWatcher);
        searchLayout = hotView.findViewById(R.id.search_layout);
        // The search row is hidden, not removed, when the option is off.
        if (!showSearchBar) {
            searchLayout.setVisibility(View.GONE);
        }
        return hotView;
    }

    @Override
    public void onClick(View v) {
        // One handler serves the back button, the relocate and location result views, and the done
        // button in multi-city mode.
        int id = v.getId();
        if (id == R.id.back) {
            // With cities already picked, leaving asks for confirmation, using the custom tips
            // extra if it is not blank; otherwise the screen closes at once.
            if (CoreUtils.isNotEmptyCollection(selectedCities)) {
                String tips = getIntent().getStringExtra("EXTRA_CUSTOM_EXIT_TIPS_MESSAGE");
                AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
                dlgBuilder.setTitle("温馨提示");
                if (CommonUtils.isNotBlank(tips)) {
                    dlgBuilder.setMessage(tips);
                } else {
                    dlgBuilder.setMessage("您已选择城市，确定退出吗？");
                }

                dlgBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SelectCityStartupActivity.this.finish();
                    }
                });
                dlgBuilder.setNegativeButton("取消", null);
                AlertDialog dlg = dlgBuilder.create();
                dlg.show();
            } else {
                finish();
            }
        } else if (id == R.id.relocate) {
            // A relocate click goes through the full permission request and lookup again.
            requestLocationPermission();
        } else if (id == R.id.location_result) {
            // A click on the result row does nothing until a usable fix has been stored.
            if (!isLocationUsable(currentLocation)) {
                return;
            }
            // In multi-city mode the located city joins the strip; otherwise it becomes the single
            // result.
            if (multiCityMode) {
                addSelectedCity(new Area(currentLocation.cityCode, currentLocation.cityName));
            } else {
                finishWithCity(new Area(currentLocation.cityCode, currentLocation.cityName));
            }
        } else if (id == R.id.btn_complete) {
            // selectedCities is always an ArrayList, so the cast holds; the recent-city save runs
            // after finish with the same list.
            Intent result = new Intent();
            result.putParcelableArrayListExtra("RESULT_CITY_LIST", (ArrayList<Area>) selectedCities);
            setResult(RESULT_OK, result);
            finish();
            AppConfig.execute(new RecentCitiesSaver(selectedCities));
        }
    }

    /**
     * Puts the row into its locating state first, then requests fine location; the callback does
     * not inspect the permission result and starts LocationFetcher either way.
     */
    public final void requestLocationPermission() {
        updateLocationViews(true, null);

        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onResult(PermissionsResult permissionsResult) {
                AppConfig.execute(new LocationFetcher(SelectCityStartupActivity.this));
            }
        };

        // LocationPermissionCallback wraps the callback together with this activity.
        CommonUtils.requestPermissions(this, new LocationPermissionCallback(this, callback), "android.permission.ACCESS_FINE_LOCATION");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any OK result that carries a RESULT_CITY extra is taken
        // as a chosen city.
        if (resultCode == RESULT_OK) {
            Area area = data.getParcelableExtra("RESULT_CITY");
            if (area != null) {
                if (multiCityMode) {
                    addSelectedCity(area);
                } else {
                    finishWithCity(area);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // Rows are read through the list's own adapter, so positions line up with what the list
        // shows.
        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        CityListEntry item = (CityListEntry) adapter.getItem(pos);
        // Null items and header rows (type 0) cannot be selected.
        if (item == null) {
            return;
        }
        if (item.type == 0) {
            return;
        }
        Area area = item.area;

        // A non-leaf area opens the city screen for that province with request code 1, and its
        // choice returns through onActivityResult; in province-only mode any area is chosen
        // directly.
        if (!onlySelectProvince && !area.isLeaf()) {
            // 非叶子结点，打开区级城市列表
            Intent intent = new Intent(this, SelectCityByProvinceActivity.class);
            intent.putExtra("EXTRA_PROVINCE", area);
            intent.putExtra("EXTRA_SHOW_WHOLE_PROVINCE", showWholeProvince);
            startActivityForResult(intent, 1);
        } else {
            onCityChosen(area);
        }
    }

    /**
     * Single point where a chosen city either joins the strip or ends the screen, depending on the
     * mode.
     */
    public final void onCityChosen(Area city) {
        if (multiCityMode) {
            addSelectedCity(city);
        } else {
            finishWithCity(city);
        }
    }

    public final void updateSelectedTitle(int citiesCount) {
        StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.append("已选城市");

        // The count suffix is dropped only for the Integer.MAX_VALUE cap; otherwise the title
        // reads like "已选城市（3/5）".
        boolean isUnlimitedMode = multiCityMode && maxCityCount >= Integer.MAX_VALUE;
        if (!isUnlimitedMode) {
            titleBuilder.append("（").append(citiesCount).append("/").append(maxCityCount).append("）");
        }
        selectedCitiesInfo.setHeaderTitle(titleBuilder.toString());
    }

    /**
     * Only used in multi-city mode, since selectedCities is null otherwise.
     */
    public final void addSelectedCity(Area area) {
        // Duplicates are found with Area.equals through contains; a repeat only raises a toast and
        // adds nothing.
        boolean isDup = selectedCities.contains(area);
        if (isDup) {
            Toast.makeText(this, "您已经选择了该城市", Toast.LENGTH_SHORT).show();
        }

        if (isDup) {
            return;
        }

        boolean isUnlimitedMode = multiCityMode && maxCityCount >= Integer.MAX_VALUE;
        // The cap is checked against the strip's view count, which matches selectedCities because
        // both change together.
        if (!isUnlimitedMode && selectedCitiesContent.getChildCount() >= maxCityCount) {
            Toast.makeText(this, new StringBuilder("最多只能添加").append(maxCityCount).append("个城市").toString(), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        final View cityView = View.inflate(this, R.layout.select_city__selected_city_item, null);
        TextView cityTxt = (TextView) cityView.findViewById(R.id.city_item);
        final View deleteBtn = cityView.findViewById(R.id.iv_delete);
        String cityName = area.getName();
        // Hot cities with a non-blank remark show name followed by remark; other cities show the
        // bare name.
        if (area.isHot() && CommonUtils.isNotBlank(area.getRemark())) {
            String remark = area.getRemark();
            cityName = new StringBuilder(cityName).append(remark).toString();
        }
        cityTxt.setText(cityName);

        // The list, the strip and the title are updated together, and the removal listener below
        // undoes all three in the same way.
        selectedCities.add(area);
        selectedCitiesContent.addView(cityView);
        updateSelectedTitle(selectedCitiesContent.getChildCount());

        // if it is the hot city, it can not be deleted
        if (area.isHot()) {
            // Hot cities get a hidden delete icon and no click listener, so they stay until the
            // screen closes.
            deleteBtn.setVisibility(View.INVISIBLE);
        } else {
            deleteBtn.setVisibility(View.VISIBLE);
            // Tapping anywhere on a removable item drops it from the strip and the list and
            // refreshes the count.
            cityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedCitiesContent.removeView(cityView);
                    selectedCities.remove(area);
                    updateSelectedTitle(selectedCitiesContent.getChildCount());
                }
            });
        }
    }

    /**
     * In the locating state only the locating text is shown; afterwards the result view shows the
     * city name or a failure message.
     */
    public final void updateLocationViews(final boolean inLocating, final LocationInfo locationInfo) {
        locatingView.setVisibility(inLocating ? View.VISIBLE : View.GONE);
        locationResultView.setVisibility(inLocating ? View.GONE : View.VISIBLE);
        if (inLocating) {
            return;
        }
        // An unusable fix only changes the text; it does not clear the currentLocation stored
        // earlier.
        if (isLocationUsable(locationInfo)) {
            currentLocation = locationInfo;
            locationResultView.setText(locationInfo.cityName);
        } else {
            locationResultView.setText(getResources().getString(R.string.select_city__locating_failed_title));
        }
    }

    /**
     * Caller must pass a non-null fix; its code and name become the chosen city.
     */
    public final void finishWithLocation(final LocationInfo locationInfo) {
        finishWithCity(new Area(locationInfo.cityCode, locationInfo.cityName));
    }

    /**
     * The result carries the city code and name, and the province name is found by looking the
     * code up in the area data and then its parent code.
     */
    public final void finishWithCity(final Area chosenCity) {
        Intent result = new Intent();
        result.putExtra("RESULT_CITY_CODE", chosenCity.getCode());
        result.putExtra("RESULT_CITY_NAME", chosenCity.getName());

        Area city = CoreUtils.getAreaByCode(chosenCity.getCode());
        Area province = null;
        if (city != null) {
            province = CoreUtils.getAreaByCode(city.getParentCode());
        }
        // If the city or its parent is not found, the fixed area named 全国 supplies the province
        // name.
        if (province == null) {
            province = new Area("000000", "全国");
        }
        result.putExtra("RESULT_PROVINCE_NAME", province.getName());
        // setResult must come before finish for the result to reach the caller.
        setResult(RESULT_OK, result);
        finish();

        //save recent cities in background
        AppConfig.execute(new RecentCitiesSaver(chosenCity));
    }

    /**
     * A fix counts only when location is not globally disabled, the object is non-null, and both
     * city code and city name are non-empty.
     */
    public static boolean isLocationUsable(final LocationInfo locationInfo) {
        return !LocationUtils.locationDisabled
                && locationInfo != null
                && !TextUtils.isEmpty(locationInfo.cityCode)
                && !TextUtils.isEmpty(locationInfo.cityName);
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the on-screen back button, including the
        // confirmation when cities are selected.
        findViewById(R.id.back).performClick();
    }

    @Override
    public void onDestroy() {
        // Closes the area database through CoreUtils before the framework teardown.
        CoreUtils.closeAreaDatabase();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        // Page label this screen reports through getPageName.
        return "选择城市首页";
    }

    /**
     * The hot-city buttons' listener: CityFlowLayout reaches the activity through it.
     */
    public static class CityClickHandler implements CityFlowLayout.OnCityClickListener {

        /**
         * Strong reference to the activity it was created for.
         */
        public final SelectCityStartupActivity activity;

        public CityClickHandler(SelectCityStartupActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Fetches a fresh fix through LocationUtils.requestLocation, then hands it to the activity on
     * the UI thread.
     */
    public static class LocationFetcher implements Runnable {

        /**
         * Weak, so a pending lookup does not keep a closed activity alive; if it has been
         * collected, the result is dropped.
         */
        public WeakReference<SelectCityStartupActivity> activityRef;

        public LocationFetcher(SelectCityStartupActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            final LocationInfo locationInfo = LocationUtils.requestLocation(5_000L);
            final SelectCityStartupActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // View updates must run on the UI thread; a null or unusable fix shows the failure
            // text.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SelectCityStartupActivity.forwardLocationUpdate(activity, false, locationInfo);
                }
            });
        }
    }

    /**
     * Merges the given cities into the stored recent list and writes it back to preferences as
     * JSON.
     */
    public static class RecentCitiesSaver implements Runnable {

        public final List<Area> cities;

        /**
         * Single-city form, used by finishWithCity.
         */
        public RecentCitiesSaver(final Area city) {
            cities = new ArrayList<>();
            cities.add(city);
        }

        /**
         * Takes its own copy of the list, so later changes to the caller's list do not affect the
         * save; null gives an empty list.
         */
        public RecentCitiesSaver(final List<Area> chosenCities) {
            this.cities = new ArrayList<>(chosenCities == null ? new ArrayList<Area>() : chosenCities);
        }

        @Override
        public void run() {

            List<Area> toBeInserted = cities;
            List<Area> existingCities = CoreUtils.getRecentCities(true, true);
            // New cities are put at the front so they rank above older entries.
            existingCities.addAll(0, toBeInserted);

            // Keeps the first copy of each city and stops at 9: stored [A, B, C] plus new [C, D]
            // gives [C, D, A, B, C], saved as [C, D, A, B].
            List<Area> toBeSaved = new ArrayList<>();
            for (Area city : existingCities) {
                if (!toBeSaved.contains(city)) {
                    if (toBeSaved.size() < 9) {
                        toBeSaved.add(city);
                    } else {
                        break;
                    }
                }
            }

            // A failed write is swallowed, so the stored list simply stays as it was.
            try {
                CommonUtils.savePref("__select_city", "recent_cities", JSON.toJSONString(toBeSaved));
            } catch (Exception x) {
                //ignored
            }
        }
    }
}
