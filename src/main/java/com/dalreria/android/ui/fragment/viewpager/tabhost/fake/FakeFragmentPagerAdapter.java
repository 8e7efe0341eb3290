/*
 * Keeps one fragment per position in the fragments map. When destroyDisabled is set, it hides and
 * shows these fragments in a shared transaction instead of tearing them down. instantiateItem
 * reuses a cached fragment, or creates one from the delegate's class and saved arguments, then
 * marks it visible. destroyItem marks it invisible and then either hides it or drops it from the
 * cache. Visibility changes are passed to fragments that accept load toggling or change callbacks.
 */
package com.dalreria.android.ui.fragment.viewpager.tabhost.fake;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalreria.android.ui.fragment.AsyncLoadFragment;
import com.dalreria.android.ui.fragment.viewpager.tabhost.TabFragmentPagerAdapter;

import fragment.FragmentInfo;
import callback.FragmentChangeCallback;

/**
 * 通过FragmentManager缓存同一个Fragment
 */
public class FakeFragmentPagerAdapter extends TabFragmentPagerAdapter {

    public FakeFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    /**
     * A fragment that is both an AsyncLoadFragment and a FragmentChangeCallback gets both calls,
     * and loading is allowed only while it is visible.
     */
    public final void setFragmentVisible(boolean isVisible, Fragment fragment) {
        if (fragment instanceof AsyncLoadFragment) {
            ((AsyncLoadFragment) fragment).setAllowLoad(isVisible);
        }

        if (fragment instanceof FragmentChangeCallback) {
            ((FragmentChangeCallback) fragment).onFragmentChanged(fragment, isVisible);
        }
    }

    @Override
    public Fragment createFragment(int position) {
        FragmentInfo fragmentInfo = delegates.get(position);
        return Fragment.instantiate(
                context,
                fragmentInfo.fragmentClass.getName(),
                savedArguments.get(position)
        );
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        setFragmentVisible(false, fragment);
        // The hide is queued on the shared curTransaction, which is created lazily here just as in
        // instantiateItem.
        if (destroyDisabled) {
            if (curTransaction == null) {
                curTransaction = fragmentManager.beginTransaction();
            }
            curTransaction.hide(fragment);
        } else {
            fragments.remove(position);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Only empties the cache, so the next instantiateItem for each position builds a fresh
        // fragment.
        fragments.clear();
    }

    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        // A missing entry means this position is used for the first time: the new fragment is
        // cached and, with destroyDisabled, added to the container, while an existing one is only
        // shown.
        boolean shouldCache = fragment == null;

        if (shouldCache) {
            fragment = createFragment(position);
            fragments.put(position, fragment);
        }

        if (destroyDisabled) {
            if (shouldCache) {
                curTransaction.add(container.getId(), fragment);
            } else {
                curTransaction.show(fragment);
            }
        } else {
            // Without destroyDisabled, the container's fragment is replaced on every call.
            curTransaction.replace(container.getId(), fragment);
        }

        setFragmentVisible(true, fragment);
        return fragment;
    }
}
