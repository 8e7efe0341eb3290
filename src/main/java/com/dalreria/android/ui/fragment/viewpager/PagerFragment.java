/*
 * Abstract fragment hosting a pager of child fragments: subclasses supply the page list. initViews
 * finds or builds the pager container, attaches a FragmentPagerAdapter and selects a starting
 * page. Page listeners track the selected position and pass it to the adapter, whose loading
 * permission follows this fragment's prepareLoad and loadData and the pager's scroll state. The
 * current page is saved with the instance state and shown again on restore, with the saved bundle
 * merged into that page's arguments.
 */
package com.dalreria.android.ui.fragment.viewpager;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.CallSuper;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalreria.android.R;
import com.dalreria.android.ui.fragment.AsyncLoadFragment;
import com.dalreria.android.ui.widget.CommonViewPager;
import com.dalreria.android.ui.widget.tab.container.FakePagerContainer;

import fragment.FragmentInfo;
import scroll.FixedDurationScroller;
import app.pager.PagerContainer;
import app.pager.listener.PageChangeListener;
import app.pager.listener.PageSelectListener;
import app.pager.view.CommonPagerView;
import app.log.LogUtils;
import app.core.util.CoreUtils;

import java.lang.reflect.Field;
import java.util.List;

public abstract class PagerFragment extends AsyncLoadFragment {

    public PagerContainer pagerView;
    public FragmentPagerAdapter pagerAdapter;

    public int selectedPosition;
    /**
     * Attached to CommonPagerView containers: scroll state changes update page visibility, and
     * selections update selectedPosition.
     */
    public PageChangeListener pageChangeListener = new PageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            onPageStateChanged(state);
        }

        @Override
        public void onPageSelected(int position) {
            setSelectedPosition(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    /**
     * Attached to FakePagerContainer, which reports only selections.
     */
    public PageSelectListener pageSelectedListener = new PageSelectListener() {
        @Override
        public void onPageSelected(int position) {
            setSelectedPosition(position);
        }
    };

    @Override
    @CallSuper
    public void initViews(View root, Bundle savedInstanceState) {
        // A custom pager wins. It is requested a second time for the value kept, so each call
        // should return the same container. Otherwise a CommonViewPager found in the layout gets
        // wrapped, and any other view must already be a PagerContainer or the cast throws.
        if (createCustomPager() != null) {
            pagerView = createCustomPager();
        } else {
            View pager = root.findViewById(R.id.view_pager);

            if (pager instanceof CommonViewPager) {
                pagerView = new CommonPagerView((CommonViewPager) pager);
            } else {
                pagerView = (PagerContainer) pager;
            }
        }
        pagerAdapter = createPagerAdapter();
        // Set before pages are added, since instantiateItem applies saved states only while this
        // flag is on.
        pagerAdapter.setSaveStateEnabled(isSaveStateEnabled());

        List<? extends FragmentInfo> delegates = getFragmentList();

        pagerView.setAdapter(pagerAdapter);

        // Only a CommonPagerView wraps a ViewPager whose scroller can be swapped. A reflection
        // failure is logged and the default scroller stays.
        if (isScrollAnimated() && pagerView instanceof CommonPagerView) {
            FragmentActivity activity = getActivity();
            ViewPager viewPager = (ViewPager) pagerView.getView();
            // replace the ViewPager's private scroller through reflection
            try {
                Field mScroller;
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                FixedDurationScroller scroller = new FixedDurationScroller(activity,
                        new AccelerateDecelerateInterpolator());
                mScroller.set(viewPager, scroller);
            } catch (Exception e) {
                LogUtils.debugWithThrowable("Exception", e);
            }
        }

        // A null or empty list leaves the adapter without pages and selectedPosition unchanged.
        if (!CoreUtils.isEmptyCollection(delegates)) {
            pagerAdapter.setFragments2(getFragmentList());

            selectedPosition = getDefaultPosition();

            // A position passed in the arguments overrides getDefaultPosition and is shown without
            // animation.
            if (getArguments() != null && getArguments().containsKey("last_selected_item_pos")) {
                //如果Arguments里面有上一个选中的item下标，则选择上一个页面的下标
                selectedPosition = getArguments().getInt("last_selected_item_pos");
                pagerView.setCurrentItemSmooth(selectedPosition, false);
            } else {
                pagerView.setCurrentItem(selectedPosition);
            }

        }

        // selectedPosition was set directly above, so the first page does not depend on these
        // listeners.
        if (pagerView instanceof FakePagerContainer) {
            ((FakePagerContainer) pagerView).addPageListener(pageSelectedListener);
        } else if (pagerView instanceof CommonPagerView) {
            ((CommonPagerView) pagerView).addPageListener(pageChangeListener);
        }

        // By default the pager can be swiped; returning false from shouldShowInitially disables
        // swiping on a CommonPagerView.
        setScrollable(shouldShowInitially());
    }

    public void setScrollable(boolean scrollable) {
        if (pagerView instanceof CommonPagerView) {
            ((CommonPagerView) pagerView).viewPager.setScrollable(scrollable);
        }
    }

    public boolean isSaveStateEnabled() {
        return true;
    }

    public int getDefaultPosition() {
        return 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public abstract List<? extends FragmentInfo> getFragmentList();

    @Override
    public int getLayoutId() {
        return R.layout.ui_framework__fragment_common_view_pager;
    }

    @Override
    public void prepareLoad() {
        // Blocks loading in every AsyncLoadFragment page.
        pagerAdapter.setUserVisibleState(false, selectedPosition);
    }

    @Override
    public void loadData() {
        // Lets pages load again, limited to the selected page when the adapter restricts loading
        // to the current one.
        pagerAdapter.setUserVisibleState(true, selectedPosition);
    }

    public int getCurrentPosition() {
        // Falls back to the default position before initViews has set pagerView.
        if (pagerView != null) {
            return pagerView.getCurrentItem();
        }
        return getDefaultPosition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that initViews reads from the arguments and
        // onViewStateRestored reads back.
        outState.putInt("last_selected_item_pos", getCurrentPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // -1 marks a missing value. Otherwise the whole saved bundle is merged into that
            // page's arguments, and the page is shown without animation.
            int lastPos = savedInstanceState.getInt("last_selected_item_pos", -1);
            if (lastPos != -1) {
                showItem(lastPos, savedInstanceState);
            }
        }
        super.onViewStateRestored(savedInstanceState);
    }

    public FragmentPagerAdapter createPagerAdapter() {
        return new FragmentPagerAdapter(getActivity(), getChildFragmentManager());
    }

    public PagerContainer createCustomPager() {
        return null;
    }

    public void onPageStateChanged(int state) {
        // Uses selectedPosition, which the listeners keep up to date on each selection.
        pagerAdapter.updateVisibility(state, selectedPosition);
    }

    public void showItem(int position, Bundle arguments) {
        pagerAdapter.updatePageArguments(position, arguments);
        pagerView.setCurrentItemSmooth(position, false);
    }

    /**
     * Whether the ViewPager's scroller is replaced by a {@link FixedDurationScroller}.
     */
    public boolean isScrollAnimated() {
        return false;
    }

    public boolean shouldShowInitially() {
        return true;
    }
}
