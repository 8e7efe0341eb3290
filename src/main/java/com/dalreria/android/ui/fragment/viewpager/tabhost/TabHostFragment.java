/*
 * Hosts a tab strip over a view pager. createPagerAdapter supplies a TabFragmentPagerAdapter, and
 * initViews binds the strip to the pager and routes the strip's select and intercept callbacks
 * back into this fragment. getDefaultPosition turns the tag from getDefaultTag into a start page
 * through the adapter's tag lookup. setTabs swaps the page list at runtime, then repopulates the
 * strip and calls onTabsChanged, so the adapter already holds the new list when the strip reads
 * it. Registered interceptors are notified on each strip intercept while their set is locked.
 */
package com.dalreria.android.ui.fragment.viewpager.tabhost;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.dalreria.android.R;
import com.dalreria.android.ui.fragment.viewpager.FragmentPagerAdapter;
import com.dalreria.android.ui.fragment.viewpager.PagerFragment;
import com.dalreria.android.ui.fragment.viewpager.tabhost.bubble.BubbleView;
import com.dalreria.android.ui.widget.tab.PagerSlidingTabStrip;

import fragment.FragmentInfo;
import app.pager.view.CommonPagerView;
import app.core.util.CoreUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TabHostFragment extends PagerFragment {

    /**
     * Filled by outside code; notifyInterceptors holds this set's monitor while iterating it.
     */
    public final Set<PagerSlidingTabStrip.TabInterceptor> interceptors = new HashSet<>();
    /**
     * Assigned in initViews and null before that, so setTabs must not run earlier.
     */
    public PagerSlidingTabStrip tabStrip;

    /**
     * 动态改变tab
     * @param pair 动态的数组
     */
    public void setTabs(List<? extends FragmentInfo> pair) {
        // Clears the pager's child views before the adapter gets the new list, but only when the
        // pager view is a CommonPagerView that exposes its ViewPager.
        if ((pagerView instanceof CommonPagerView)) {
            ((CommonPagerView) pagerView).getViewPager().removeAllViews();
        }
        pagerAdapter.setFragments2(pair);
        tabStrip.populateTabs();
        onTabsChanged();
    }

    /**
     * 供子类覆盖
     */
    public void onTabsChanged() {
    }

    /**
     * 获取tab的key配置
     * @return 默认的的key
     */
    public String getDefaultTag() {
        // An empty tag makes indexOfTag return -1, so getDefaultPosition falls back to page 0.
        return "";
    }

    /**
     * 根据key获取position
     * @param tag tag配置
     * @return position，默认0
     */
    public int getPositionByTag(String tag) {
        // With the tab adapter an unknown tag gives -1, but with any other adapter type the result
        // is 0.
        if (pagerAdapter instanceof TabFragmentPagerAdapter) {
            return ((TabFragmentPagerAdapter) pagerAdapter).indexOfTag(tag);
        }
        return 0;
    }

    /**
     * 根据下标获取tabItem
     * @param position index
     * @return tabItem，没有时为null
     */
    public PagerSlidingTabStrip.TabItem getTabItem(int position) {
        if (pagerAdapter instanceof TabFragmentPagerAdapter) {
            return ((TabFragmentPagerAdapter) pagerAdapter).getTabItem(position);
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_framework__fragment_common_tab;
    }

    @Override
    public int getDefaultPosition() {
        final String defaultTag = getDefaultTag();
        // A null tag or an adapter not yet created gives page 0, and so does a tag that is not
        // found (pos -1).
        if (defaultTag != null && pagerAdapter != null) {
            int pos = getPositionByTag(defaultTag);
            if (pos >= 0) {
                return pos;
            }
        }
        return 0;
    }

    @Override
    public FragmentPagerAdapter createPagerAdapter() {
        return new TabFragmentPagerAdapter(getActivity(), getChildFragmentManager());
    }

    /**
     * Plays the select or unselect animation only when the tab view is a BubbleView; other view
     * types are left alone.
     */
    public void animateBubble(int position, View view, boolean isSelected) {
        if (!(view instanceof BubbleView)) {
            return;
        }
        if (isSelected) {
            view.startAnimation(
                AnimationUtils.loadAnimation(
                view.getContext(),
                R.anim.ui_framework__tab_bubble_text_anim_select
            )
            );
        } else {
            view.startAnimation(
                    AnimationUtils.loadAnimation(
                            view.getContext(),
                            R.anim.ui_framework__tab_bubble_text_anim_unselect
                    )
            );
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        tabStrip = view.findViewById(R.id.tabs);
        // 监听器
        tabStrip.setOnTabSelectChangeListener(new PagerSlidingTabStrip.OnTabSelectChangeListener() {
            @Override
            public void onTabSelected(int position, View view, boolean isTabSelected) {
                animateBubble(position, view, isTabSelected);
            }
        });
        // 拦截器
        tabStrip.setInterceptor(new PagerSlidingTabStrip.TabInterceptor() {
            @Override
            public boolean intercept(int position, View title) {
                // The result is always false, whatever the registered interceptors return.
                dispatchInterceptor(TabHostFragment.this, position, title);
                return false;
            }
        });
        // 点击监听器
        tabStrip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void refreshTab() {
            }
        });
        tabStrip.setViewPager(pagerView);
    }

    /**
     * Static entry used by the strip's interceptor callback; it forwards to notifyInterceptors on
     * the given fragment.
     */
    public static void dispatchInterceptor(TabHostFragment tabs, int position, View view) {
        tabs.notifyInterceptors(position, view);
    }

    /**
     * 通知拦截器
     * @param position position
     * @param view view
     */
    public final void notifyInterceptors(int position, View view) {
        synchronized (interceptors) {
            // An empty set returns early, and each interceptor's own return value is ignored.
            if (CoreUtils.isEmptyCollection(interceptors)) {
                return;
            }
            for (PagerSlidingTabStrip.TabInterceptor interceptor :
                    interceptors) {
                interceptor.intercept(position,view);
            }
        }
    }
}
