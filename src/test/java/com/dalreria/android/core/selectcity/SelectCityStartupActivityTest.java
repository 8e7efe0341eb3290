/*
 * Drives the city selection screen through Robolectric: its lists, search, multi-city chips, the
 * location panel with its permission answers, and the debug city list. The static helpers open the
 * screen and wait for its adapter, find rows by city name, and answer the system permission
 * request by feeding a result back to the activity. Results are read from the shadow activity's
 * result intent. Nested screens are built from the intents the parent started, and their results
 * are handed back with receiveResult.
 */
package com.dalreria.android.core.selectcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.dalreria.android.R;
import com.dalreria.android.core.selectcity.fragment.CityListFragment;
import com.dalreria.android.core.selectcity.ui.LetterIndexBar;
import com.dalreria.android.core.permission.dialog.PermissionGuideDialog;
import com.dortadex.android.pocket.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import ui.selectcity.model.CityListEntry;

/** City selection, its location panel and permission guide, and the debug city list. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityStartupActivityTest {

    /**
     * Builds the activity through create, start and resume, then idles the main looper for up to 5
     * s until cityAdapter is set, because every test reads the lists only after that.
     */
    static SelectCityStartupActivity open(Intent intent) {
        SelectCityStartupActivity a = Robolectric.buildActivity(SelectCityStartupActivity.class, intent).setup().get();
        AppTestSupport.idleUntil(() -> a.cityAdapter != null, 5000);
        return a;
    }

    /**
     * Intent with the location panel turned off; the list tests add their own extras to it, while
     * the location tests start from a plain intent instead.
     */
    static Intent noLocation() {
        return new Intent().putExtra("EXTRA_SHOW_LOCATION_PANEL", false);
    }

    /**
     * Returns the adapter position of the first entry whose area carries the given name. Entries
     * without an area are passed over, and an AssertionError names the city when none matches. The
     * result is an adapter position, so it can go straight to performItemClick.
     */
    static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CityListEntry && ((CityListEntry) item).area != null
                    && name.equals(((CityListEntry) item).area.getName())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Collects the names of type 1 entries in adapter order. Header rows, such as the type 0 row
     * above a province in the first test, are left out, so an empty result means no city matched.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CityListEntry && ((CityListEntry) item).type == 1) {
                names.add(((CityListEntry) item).area.getName());
            }
        }
        return names;
    }

    /** Answers the runtime permission request the screen made, as the system's dialog would. */
    static void answerPermission(Activity a, boolean grant) {
        // Pulls started-for-result intents off the shadow until one carries the permission request
        // action; any earlier ones are discarded.
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(a).getNextStartedActivityForResult();
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.intent.getAction()));
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // 0 and -1 are the platform's granted and denied codes, one per requested name.
        java.util.Arrays.fill(results, grant ? 0 : -1);
        if (grant) {
            // Granting in the shadow application as well makes later permission checks agree with
            // the result delivered below.
            shadowOf(a.getApplication()).grantPermissions(names);
        }
        // Delivers the answer the way the system's request activity would, with the names and
        // results in its extras.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void provinceThenCityReturnsItsCodeNameAndProvinceAndIsKeptAsRecent() {
        SelectCityStartupActivity a = open(noLocation().putExtra("EXTRA_SHOW_RECENT_CITIES", true));
        ListView list = a.provinceListView;
        // provinces under letter headers, the letter bar holding those letters
        assertEquals(0, ((CityListEntry) list.getAdapter().getItem(rowOf(list, "安徽") - 1)).type);
        List<String> letters = ((LetterIndexBar) a.findViewById(R.id.letter_index_bar)).letters;
        assertTrue(letters.contains("A") && letters.contains("G") && letters.contains("Z"));

        // Tapping a province starts the by-province screen for a result; that screen is built from
        // the exact intent, so it sees the same extras.
        list.performItemClick(null, rowOf(list, "广东"), 0);
        ShadowActivity.IntentForResult toProvince = shadowOf(a).getNextStartedActivityForResult();
        SelectCityByProvinceActivity p = Robolectric.buildActivity(SelectCityByProvinceActivity.class, toProvince.intent).setup().get();
        List<String> cities = new ArrayList<>();
        for (CityListEntry e : ((ui.selectcity.adapter.NoHeaderCityAdapter) p.listView.getAdapter()).cities) {
            cities.add(e.area.getName());
        }
        // The whole-province entry comes first. The adapter has no header rows, so the index of 深圳
        // in cities is also its list position.
        assertEquals("全省（广东）", cities.get(0));
        p.listView.performItemClick(null, cities.indexOf("深圳"), 0);
        // Hands the child's result code and intent back to the parent, which turns them into its
        // own result and finishes.
        shadowOf(a).receiveResult(toProvince.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());

        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("440300", result.getStringExtra("RESULT_CITY_CODE"));
        assertEquals("深圳", result.getStringExtra("RESULT_CITY_NAME"));
        assertEquals("广东", result.getStringExtra("RESULT_PROVINCE_NAME"));
        assertTrue(a.isFinishing());

        // the next visit shows it under the recent cities
        AppTestSupport.idleUntil(() -> a.getSharedPreferences("__select_city", Context.MODE_PRIVATE)
                .getString("recent_cities", "").contains("440300"), 5000);
        // The recent list is written to preferences in the background, hence the wait above. A new
        // screen then reads it and shows the city as the first chip under the recent header.
        SelectCityStartupActivity again = open(noLocation().putExtra("EXTRA_SHOW_RECENT_CITIES", true));
        assertEquals("最近访问城市", again.headerTitleView.titleView.getText().toString());
        assertEquals("深圳", ((TextView) again.cityFlowLayout.getChildAt(0)).getText().toString());

        // after a cleared search, a touched letter scrolls to its own section below that header
        again.searchInput.setText("广");
        // Typing and then clearing the search restores the full list; the letter jump below is
        // checked on that restored list.
        again.searchInput.setText("");
        LetterIndexBar bar = again.findViewById(R.id.letter_index_bar);
        // Drawing once onto an offscreen bitmap gives the bar its letter positions before
        // letterTops is read for the touch.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // The touch lands one pixel below the top of S, so it falls inside that letter's band.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, bar.letterTops[bar.letters.indexOf("S")] + 1, 0));
        // The scroll is posted to the main looper, so it takes effect only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = again.provinceListView;
        assertEquals("S", ((CityListEntry) rows.getItemAtPosition(rows.getFirstVisiblePosition())).header.name);
    }

    @Test
    public void searchFiltersByChineseTextOrPinyinAndSaysWhenNothingMatches() {
        // Only cities are listed here, so the search runs over city rows.
        SelectCityStartupActivity a = open(noLocation().putExtra("EXTRA_ONLY_SHOW_CITY", true));
        // A Chinese character matches anywhere in a name: 广州 and 杭州 both contain 州, while 深圳 does
        // not.
        a.searchInput.setText("州");
        List<String> found = names(a.provinceListView);
        assertTrue(found.contains("广州") && found.contains("杭州") && !found.contains("深圳"));
        // Pinyin input matches too: shenz picks out 深圳 alone.
        a.searchInput.setText("shenz");
        assertEquals(List.of("深圳"), names(a.provinceListView));
        // Upper-case pinyin matches as lower case does, and the chip area stays hidden while a
        // search is active.
        a.searchInput.setText("GUANGZ");
        assertEquals(List.of("广州"), names(a.provinceListView));
        assertEquals(View.GONE, a.cityFlowLayout.getVisibility());
        // With no match the list is empty and the empty view shows.
        a.searchInput.setText("xyz");
        assertTrue(names(a.provinceListView).isEmpty());
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        // Clearing the search brings back the full list of over 300 cities and the chip area.
        a.searchInput.setText("");
        assertTrue(names(a.provinceListView).size() > 300);
        assertEquals(View.VISIBLE, a.cityFlowLayout.getVisibility());
    }

    @Test
    public void multiCityModeCollectsChipsUpToItsLimitAndReturnsTheList() {
        // Multi mode with a limit of two selected cities.
        SelectCityStartupActivity a = open(noLocation().putExtra("EXTRA_ONLY_SHOW_CITY", true)
                .putExtra("__extra_support_mulit_city__", true).putExtra("__extra_max_city_count_in_multi_mode__", 2));
        // hot cities: 上海, 北京, 广州 ...
        a.cityFlowLayout.getChildAt(0).performClick();
        // Trace: the first tap selects 上海, and a second tap on the same chip adds nothing. 苏州 from
        // the list makes two, and 北京 is then turned away at the limit, leaving 上海 and 苏州.
        a.cityFlowLayout.getChildAt(0).performClick();
        a.provinceListView.performItemClick(null, rowOf(a.provinceListView, "苏州"), 0);
        a.cityFlowLayout.getChildAt(1).performClick();
        assertEquals(2, a.selectedCitiesContent.getChildCount());
        assertEquals("已选城市（2/2）", a.selectedCitiesInfo.titleView.getText().toString());
        // a chip taps away
        a.selectedCitiesContent.getChildAt(1).performClick();
        // Tapping the second chip drops 苏州, so the complete button returns only 上海 (310000) as a
        // parcelable list.
        assertEquals(1, a.selectedCitiesContent.getChildCount());
        a.findViewById(R.id.btn_complete).performClick();
        ArrayList<Area> chosen = shadowOf(a).getResultIntent().getParcelableArrayListExtra("RESULT_CITY_LIST");
        assertEquals(1, chosen.size());
        assertEquals("310000", chosen.get(0).getCode());
    }

    @Test
    public void grantedLocationFillsTheCurrentCityWhichCanBePicked() {
        // A plain intent shows the location panel, which starts in its locating state and asks for
        // location permission.
        SelectCityStartupActivity a = Robolectric.buildActivity(SelectCityStartupActivity.class, new Intent()).setup().get();
        assertEquals(View.VISIBLE, a.locatingView.getVisibility());
        answerPermission(a, true);
        // the device's fix, near Hangzhou
        LocationManager manager = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.21);
        fix.setTime(System.currentTimeMillis());
        // Each poll simulates the fix again, since the screen may start listening only after the
        // grant is processed; polling stops after 10 s.
        AppTestSupport.idleUntil(() -> {
            shadowOf(manager).simulateLocation(fix);
            return a.locationResultView.getVisibility() == View.VISIBLE;
        }, 10000);
        // A fix at 30.25, 120.21 resolves to 杭州. Tapping the result returns it with its code and
        // province, as a list pick would.
        assertEquals("杭州", a.locationResultView.getText().toString());
        a.locationResultView.performClick();
        assertEquals("330100", shadowOf(a).getResultIntent().getStringExtra("RESULT_CITY_CODE"));
        assertEquals("浙江", shadowOf(a).getResultIntent().getStringExtra("RESULT_PROVINCE_NAME"));
    }

    @Test
    public void locationRefusedForGoodShowsTheGuideWhoseButtonOpensTheAppSettings() {
        SelectCityStartupActivity a = Robolectric.buildActivity(SelectCityStartupActivity.class, new Intent()).setup().get();
        // A denied answer brings up the permission guide as the activity's first fragment, and the
        // panel switches to its tap-to-retry text.
        answerPermission(a, false);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment guide = (DialogFragment) a.getSupportFragmentManager().getFragments().get(0);
        assertTrue(guide instanceof PermissionGuideDialog);
        AppTestSupport.idleUntil(() -> a.locationResultView.getVisibility() == View.VISIBLE, 10000);
        assertEquals("定位失败，点击重试", a.locationResultView.getText().toString());
        // The guide's button opens the app details settings, addressed by a package URI whose
        // scheme-specific part is this app's package name.
        guide.getDialog().findViewById(R.id.permission_btn).performClick();
        Intent settings = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(a.getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    @Test
    public void debugCityListFiltersAndReturnsTheTappedCity() {
        // not yet loaded by another screen of this JVM
        CityNameCodeMapping.cities.clear();
        // With the list emptied and the flag reset, the mapping loads anew when the screen opens.
        CityNameCodeMapping.initialized = false;
        CityListActivity a = Robolectric.buildActivity(CityListActivity.class).setup().get();
        CityListFragment f = (CityListFragment) a.getSupportFragmentManager().getFragments().get(0);
        // 40 cities unfiltered; 州 narrows them to six, kept in list order.
        assertEquals(40, f.adapter.getCount());
        f.searchInput.setText("州");
        assertEquals(List.of("苏州", "杭州", "福州", "郑州", "广州", "兰州"), cityNames(f));
        // Position 4 of the filtered list is 广州. Its CityInfo is returned as JSON under
        // selected_city and parsed back to check the code and latitude.
        f.listView.performItemClick(null, 4, 0);
        CityNameCodeMapping.CityInfo city = JSON.parseObject(
                shadowOf(a).getResultIntent().getStringExtra("selected_city"), CityNameCodeMapping.CityInfo.class);
        assertEquals("440100", city.code);
        assertEquals("23.13", city.latitude);
        assertTrue(a.isFinishing());
    }

    /**
     * Reads the adapter's names in order, filtered or not, so the list equality above checks order
     * as well.
     */
    static List<String> cityNames(CityListFragment f) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < f.adapter.getCount(); i++) {
            names.add(f.adapter.getItem(i).name);
        }
        return names;
    }
}
