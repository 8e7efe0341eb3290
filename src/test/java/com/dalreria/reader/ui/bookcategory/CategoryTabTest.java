/*
 * Tests the category tab by adding CategoryFragment, or a bare CategoryListFragment, to a plain
 * FragmentActivity. show() builds that host and commits the fragment at once. loadedTabs() waits
 * until the child CategoryTabFragment in frag_container has pager pages. layout() drains the main
 * looper and measures the content at 1080×1920 so that grid rows exist as children. The tests read
 * the tab strip, pager and page grids through their fields, and check cell routing, the error
 * retry, recreation, the search hint and the hiding of child categories that have no books.
 */
package com.dalreria.reader.ui.bookcategory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalreria.reader.SwitchTextView;
import com.dalreria.reader.ui.bookstore.search.SearchBookActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dortadex.android.pocket.R;
import com.dortadex.android.pocket.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import widget.NetErrorView;

/** The category tab, hosted on its own as MainActivity hosts it as its page 1. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

    /**
     * Kept so that the recreation test can call recreate(). After that call, activity is
     * reassigned because recreation yields a new instance.
     */
    private ActivityController<FragmentActivity> host;
    private FragmentActivity activity;

    /** ARouter keeps the first test's app in a static: route from this test's app. */
    @Before
    public void routeFromThisApp() {
        AppTestSupport.endRouting();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    private CategoryFragment show(Fragment fragment) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = host.get();
        // commitNow makes the fragment's view exist when the call returns, so callers can look up
        // views without idling first.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Returns null for any fragment that is not a CategoryFragment. The grid test passes a
        // CategoryListFragment and ignores the result.
        return fragment instanceof CategoryFragment ? (CategoryFragment) fragment : null;
    }

    private CategoryTabFragment tabs(CategoryFragment fragment) {
        // This stays null until CategoryFragment has loaded the tree and placed the tab fragment
        // in frag_container, which is why every wait checks for null first.
        return (CategoryTabFragment) fragment.getChildFragmentManager().findFragmentById(R.id.frag_container);
    }

    private CategoryTabFragment loadedTabs() {
        AppTestSupport.server();
        CategoryFragment fragment = show(new CategoryFragment());
        // Waits up to 10 s for both the tab fragment and at least one pager page. Only then does
        // layout run, so the first grid gets measured.
        AppTestSupport.idleUntil(() -> tabs(fragment) != null && tabs(fragment).pagerAdapter.getCount() > 0, 10000);
        layout();
        return tabs(fragment);
    }

    private void layout() {
        // Runs pending main-thread work, such as posted adapter updates, before the fixed-size
        // layout pass.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppTestSupport.layout(activity.findViewById(android.R.id.content), 1080, 1920);
    }

    private static List<String> cellNames(Fragment page) {
        RecyclerView grid = page.requireView().findViewById(R.id.recycleView);
        List<String> names = new ArrayList<>();
        // Reads only the children the RecyclerView has laid out, so the result depends on the
        // 1080×1920 layout being tall enough for every cell.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.category)).getText().toString());
        }
        return names;
    }

    private Fragment page(CategoryTabFragment tabs, int position) {
        // Takes the page fragment from the adapter rather than from the view hierarchy.
        return tabs.pagerAdapter.getActiveFragment(position);
    }

    @Test
    public void treeShowsFirstTwoCategoriesAsTabsWithTheirChildrenInGrids() {
        CategoryTabFragment tabs = loadedTabs();
        // Exactly two tabs are expected, one for each of the two top-level categories "男生" and
        // "女生".
        assertEquals(2, tabs.tabStrip.tabContainer.getChildCount());
        assertEquals("男生", ((TextView) tabs.tabStrip.tabContainer.getChildAt(0)).getText().toString());
        assertEquals("女生", ((TextView) tabs.tabStrip.tabContainer.getChildAt(1)).getText().toString());
        assertEquals(List.of("玄幻", "都市", "仙侠"), cellNames(page(tabs, 0)));

        // Clicking the second tab must move the pager to item 1, and the layout pass that follows
        // builds that page's grid.
        tabs.tabStrip.tabContainer.getChildAt(1).performClick();
        layout();
        assertEquals(1, tabs.pagerView.getCurrentItem());
        assertEquals(List.of("古言", "现言"), cellNames(page(tabs, 1)));
    }

    @Test
    public void cellOpensCategoryListWithItsIdNameAndEventProperties() {
        CategoryTabFragment tabs = loadedTabs();
        RecyclerView grid = page(tabs, 0).requireView().findViewById(R.id.recycleView);
        // Cell 0 is "玄幻". The started intent must carry id 11 and the name, plus its parent id 1
        // as JSON under ex|event_properties.
        grid.getChildAt(0).performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookCategoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(11L, started.getLongExtra("categoryID", 0));
        assertEquals("玄幻", started.getStringExtra("categoryName"));
        // withObject went through the app's JSON service
        assertEquals("{\"parentId\":\"1\",\"classifyName\":\"玄幻\"}", started.getStringExtra("ex|event_properties"));
    }

    @Test
    public void failedLoadOfflineOrOnlineShowsNetErrorViewAndRetryLoadsTheTree() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is saved so it can be put back after the offline phase.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With the server stopped, every load fails. The finally block restarts the server even
        // when an assertion fails, so the rest of the test can load again.
        AppTestSupport.server().stop();
        try {
            // With no active network, the first load fails and a NetErrorView becomes the first
            // child of the loading container.
            shadowOf(cm).setActiveNetworkInfo(null);
            show(new CategoryFragment());
            FrameLayout loading = activity.findViewById(R.id.loadingContainer);
            AppTestSupport.idleUntil(() -> loading.getChildAt(0) instanceof NetErrorView, 10000);
            assertEquals(View.VISIBLE, loading.getVisibility());
            // online with the server still down: the retry fails again and offers another retry
            shadowOf(cm).setActiveNetworkInfo(online);
            View offlineError = loading.getChildAt(0);
            offlineError.findViewById(com.dalreria.android.R.id.try_again).performClick();
            // The wait requires a NetErrorView instance different from the offline one, which
            // proves the retry really reloaded and failed again.
            AppTestSupport.idleUntil(() -> loading.getChildAt(0) instanceof NetErrorView && loading.getChildAt(0) != offlineError, 10000);
        } finally {
            AppTestSupport.server().start();
        }
        FrameLayout loading = activity.findViewById(R.id.loadingContainer);
        // With the server back up, a retry on the current error view loads the tree, and the
        // loading container goes GONE.
        loading.getChildAt(0).findViewById(com.dalreria.android.R.id.try_again).performClick();
        AppTestSupport.idleUntil(() -> loading.getVisibility() == View.GONE, 10000);
        // The CategoryFragment is the host's first fragment, and its tab child is found the same
        // way tabs() finds it.
        CategoryTabFragment tabs = (CategoryTabFragment) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.frag_container);
        assertEquals(2, tabs.pagerAdapter.getCount());
    }

    @Test
    public void theTabsComeBackWhenTheScreenIsRecreated() {
        // Tab 1 is selected first, so recreation starts from a page other than the first one. Only
        // the tab count is checked afterwards.
        loadedTabs().tabStrip.tabContainer.getChildAt(1).performClick();
        layout();
        host.recreate();
        activity = host.get();
        // After recreation the CategoryFragment is a new instance taken from the new activity's
        // fragment manager. The fragment returned by loadedTabs belongs to the old activity.
        CategoryFragment restored = (CategoryFragment) activity.getSupportFragmentManager().getFragments().get(0);
        AppTestSupport.idleUntil(() -> tabs(restored) != null && tabs(restored).pagerAdapter.getCount() > 0, 10000);
        layout();
        assertEquals(2, tabs(restored).tabStrip.tabContainer.getChildCount());
    }

    @Test
    public void searchBarShowsHotWordAndOpensSearch() {
        loadedTabs();
        SwitchTextView hint = activity.findViewById(R.id.search);
        // The hint view switches between texts, so the wait polls until its current view shows
        // "星河剑主".
        AppTestSupport.idleUntil(() -> hint.getCurrentView() != null
                && "星河剑主".contentEquals(((TextView) hint.getCurrentView()).getText()), 10000);
        activity.findViewById(R.id.searchLayout).performClick();
        assertEquals(SearchBookActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridLeavesOutChildCategoriesWithoutBooks() {
        CategoryListFragment page = new CategoryListFragment();
        Bundle args = new Bundle();
        // The page reads its children from a JSON string under ex|category_list. The child with
        // bookCount 0 must not become a cell, which leaves only "悬疑".
        args.putString("ex|category_list", "[{\"id\":31,\"name\":\"悬疑\",\"bookCount\":2},{\"id\":32,\"name\":\"科幻\",\"bookCount\":0}]");
        page.setArguments(args);
        show(page);
        layout();
        assertEquals(List.of("悬疑"), cellNames(page));
    }
}
