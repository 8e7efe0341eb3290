/*
 * Extends the pager adapter so each page can also give the tab strip a tab item. getTabItem
 * returns the item at a position, and indexOfTag searches the same delegates list for a tag. Only
 * TabFragmentInfo entries carry an item: plain FragmentInfo entries give null or are skipped.
 */
package com.dalreria.android.ui.fragment.viewpager.tabhost;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.dalreria.android.ui.fragment.viewpager.FragmentPagerAdapter;
import com.dalreria.android.ui.widget.tab.PagerSlidingTabStrip;

import app.util.CommonUtils;
import fragment.FragmentInfo;
import tab.TabFragmentInfo;
import app.core.util.CoreUtils;

/**
 * 带Tab key的FragmentPagerAdapter
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter implements
        PagerSlidingTabStrip.TabItemProvider {

    public TabFragmentPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    @Override
    public PagerSlidingTabStrip.TabItem getTabItem(int position) {
        if (CoreUtils.isEmptyCollection(delegates)) {
            return null;
        }
        // A position outside 0..size-1 returns null instead of throwing; for example, position 3
        // with three delegates returns null.
        if (position >= 0 && position < delegates.size()) {
            FragmentInfo pair = delegates.get(position);
            if (pair instanceof TabFragmentInfo) {
                return ((TabFragmentInfo) pair).tabItem;
            }
        }
        return null;
    }

    public int indexOfTag(String tag) {
        if (CoreUtils.isEmptyCollection(delegates) || CommonUtils.isBlank(tag)) {
            return -1;
        }
        // The scan returns the first matching index, so with duplicate tags the earlier page wins.
        // It returns -1 for a blank tag, an empty list or no match.
        for (int i = 0; i < delegates.size(); i++) {
            FragmentInfo pair = delegates.get(i);
            if (pair instanceof TabFragmentInfo) {
                PagerSlidingTabStrip.TabItem tabItem = ((TabFragmentInfo) pair).tabItem;
                if ((tabItem != null) && tag.equals(tabItem.tag)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
