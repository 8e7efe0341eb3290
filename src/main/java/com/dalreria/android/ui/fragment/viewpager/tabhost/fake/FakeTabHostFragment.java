/*
 * A tab host variant with its own layout whose pages come from FakeFragmentPagerAdapter, so page
 * fragments are cached and reused; its prepareLoad and loadData overrides do nothing.
 */
package com.dalreria.android.ui.fragment.viewpager.tabhost.fake;

import com.dalreria.android.R;
import com.dalreria.android.ui.fragment.viewpager.tabhost.TabHostFragment;

/**
 * 总是是缓存的结构（同一个fragment）的Tabs
 */
public abstract class FakeTabHostFragment extends TabHostFragment {

    @Override
    public int getLayoutId() {
        return R.layout.ui_framework__fragment_common_fake_tab;
    }

    @Override
    public FakeFragmentPagerAdapter createPagerAdapter() {
        return new FakeFragmentPagerAdapter(getContext(), getChildFragmentManager());
    }

    @Override
    public void prepareLoad() {

    }

    @Override
    public void loadData() {

    }

}
