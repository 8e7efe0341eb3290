/*
 * A background job that fills the city selection activity's list data, then posts to the UI thread
 * to build the list and the letter index bar. In city mode it loads cities plus a fixed list of
 * hot cities. Otherwise it loads provinces and, if enabled, the recent cities. The activity's
 * fields are written on this thread and read by the posted runnable, so the post comes after all
 * of the writes.
 */
package app.city.select;

import com.dalreria.android.R;
import com.dalreria.android.core.selectcity.Area;
import com.dalreria.android.core.selectcity.SelectCityStartupActivity;
import com.dalreria.android.core.selectcity.ui.LetterIndexBar;

import app.core.util.CoreUtils;
import ui.selectcity.model.CityGroupHeader;
import ui.selectcity.model.CityListEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载城市信息，在子线程中完成
 */
public class CityListLoader implements Runnable {

    public final SelectCityStartupActivity activity;

    public CityListLoader(SelectCityStartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The placeholder current entry has the header "#". Its name becomes the first index
        // letter when the list view has header views.
        activity.currentItem = new CityListEntry(new CityGroupHeader("#"), -1);
        if (activity.onlyShowCity) {
            activity.allItems = CoreUtils.queryCities(activity.showWholeCountry);
            List<Area> list = new ArrayList<>();
            // Hot cities are hard-coded as code and name pairs in display order.
            list.add(new Area("310000", "上海"));
            list.add(new Area("110000", "北京"));
            list.add(new Area("440100", "广州"));
            list.add(new Area("440300", "深圳"));
            list.add(new Area("420100", "武汉"));
            list.add(new Area("120000", "天津"));
            list.add(new Area("610100", "西安"));
            list.add(new Area("320100", "南京"));
            list.add(new Area("330100", "杭州"));
            activity.hotCities = list;
        } else {
            activity.allItems = CoreUtils.queryProvinces(activity.showWholeCountry);
            if (activity.showRecentCities) {
                activity.recentCities = CoreUtils.getRecentCities(activity.showWholeCountry, activity.showWholeProvince);
            }
        }

        // UI work is skipped once the activity is finishing, so no views are touched during
        // teardown.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SelectCityStartupActivity.initProvinceList(CityListLoader.this.activity);
                    SelectCityStartupActivity activityT = CityListLoader.this.activity;
                    LetterIndexBar letterIndexBar = activityT.findViewById(R.id.letter_index_bar);
                    List<String> ll = new ArrayList<>();
                    CityListEntry current = activityT.currentItem;
                    // The index letters mirror the list: one letter for the header row, then one
                    // for each entry of type 0, whose group header name is used. For example, a
                    // header row and groups A and B give "#", "A", "B".
                    if (activityT.provinceListView.getHeaderViewsCount() > 0) {
                        ll.add(current.header.name);
                    }
                    for (CityListEntry item : activityT.allItems) {
                        if (item.type == 0) {
                            ll.add(item.header.name);
                        }
                    }
                    letterIndexBar.setLetterIdxData(ll);
                    // Each load creates a new overlay controller to handle letter touches.
                    letterIndexBar.setOnTouchingLetterChangedListener(new
                            SectionOverlayController(activityT));
                    letterIndexBar.invalidate();
                }
            });
        }
    }
}
