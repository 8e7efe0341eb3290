/*
 * Serves the pages of a ViewPager as child fragments built from a list of FragmentInfo entries. It
 * keeps live fragments, their saved instance states and their argument bundles in sparse arrays
 * keyed by page position. instantiateItem and destroyItem only queue adds and removes on one
 * shared transaction, which finishUpdate commits and runs. A userVisible flag, changed through
 * setUserVisibleState, decides whether AsyncLoadFragment pages may load. saveState and
 * restoreState carry the saved states and attached fragments across recreation.
 */
package com.dalreria.android.ui.fragment.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalreria.android.ui.fragment.AsyncLoadFragment;

import fragment.FragmentInfo;
import callback.ArgumentsCallback;
import callback.FragmentChangeCallback;
import app.log.LogUtils;
import app.core.util.CoreUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapter extends PagerAdapter {

    public final FragmentManager fragmentManager;
    public final Context context;
    /**
     * Page descriptors in page order; the size of this list is the page count.
     */
    public final List<FragmentInfo> delegates = new ArrayList<>();
    /**
     * The shared pending transaction: instantiateItem or destroyItem creates it when needed, and
     * finishUpdate resets it to null after committing it.
     */
    public FragmentTransaction curTransaction = null;
    /**
     * Fragments currently held for each position; instantiateItem reuses an entry here instead of
     * creating a new fragment.
     */
    public SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * The 'saved' states wrapped in a SparseArray.
     */
    public SparseArray<Fragment.SavedState> savedStates = new SparseArray<>();
    /**
     * Argument bundle for each position, handed to each newly created fragment and merged into by
     * updatePageArguments.
     */
    public SparseArray<Bundle> savedArguments = new SparseArray<>();
    public Fragment currentFragment = null;
    public boolean saveStateEnabled = true;
    /**
     * Whether pages may load now. createFragment gives new AsyncLoadFragment pages this value, and
     * setUserVisibleState compares against it to skip calls that change nothing.
     */
    public boolean userVisible = true;
    /**
     * When true, destroyItem returns at once, so pages scrolled away stay added and cached.
     */
    public boolean destroyDisabled = false;

    /**
     * When true, setUserVisibleState lets only the fragment at the given position load and blocks
     * all others.
     */
    public boolean restrictToCurrent = false;
    /**
     * Positions that destroyItem skips, which keeps their fragments attached.
     */
    public List<Integer> keepAlivePositions = new ArrayList<>();
    /**
     * Set by setFragments2 so that the first AsyncLoadFragment instantiated afterwards may load;
     * instantiateItem clears it after that one page.
     */
    public boolean needsInitialLoad = false;

    public FragmentPagerAdapter(final Context context, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.context = context;
    }


    /**
     * Replaces all pages: old descriptors, saved states and cached fragments are dropped, then the
     * new list is appended starting at position zero, and addFragments overwrites the argument
     * entries for every new position.
     */
    public void setFragments2(final List<? extends FragmentInfo> newDelegates) {
        delegates.clear();
        savedStates.clear();
        fragments.clear();
        needsInitialLoad = true;
        this.addFragments(newDelegates);
    }

    public void addFragments(final List<? extends FragmentInfo> newDelegates) {
        if (newDelegates == null) {
            throw new RuntimeException("delegates should not be null for setFragments()");
        }
        // New pages go after the existing ones. For example, with 3 pages and 2 new entries, the
        // loop runs for i = 3 and 4, storing arguments of entries 0 and 1.
        final int oldSize = delegates.size();
        final int newNeededCap = oldSize + newDelegates.size();
        for (int i = oldSize; i < newNeededCap; i++) {
            FragmentInfo cursor = newDelegates.get(i - oldSize);
            savedArguments.put(i, cursor.arguments);
        }
        delegates.addAll(newDelegates);
        // Because getItemPosition returns POSITION_NONE, this change makes the pager drop and
        // re-instantiate every page.
        notifyDataSetChanged();
    }

    public Fragment getActiveFragment(int position) {
        return fragments.get(position);
    }

    public Fragment createFragment(int position) {
        // Builds the fragment from the class name and stored arguments of that position. An
        // AsyncLoadFragment may load only if pages are currently visible, though instantiateItem
        // then overrides this.
        Fragment fragment = Fragment.instantiate(context,
                delegates.get(position).fragmentClass.getName(),
                savedArguments.get(position));
        if (fragment instanceof AsyncLoadFragment) {
            ((AsyncLoadFragment) fragment).setAllowLoad(userVisible);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.destroyDisabled) {
            return;
        }

        // Kept-alive positions return before saving or removing, so the fragment stays added and
        // cached for reuse.
        if (CoreUtils.isNotEmptyCollection(keepAlivePositions) && keepAlivePositions.contains(position)) {
            return;
        }

        Fragment fragment = (Fragment) object;

        // Saving before removal lets instantiateItem give a later fragment at this position its
        // previous state.
        if (saveStateEnabled) {
            try {
                Fragment.SavedState savedState = fragmentManager.saveFragmentInstanceState(
                        fragment);
                savedStates.put(position, savedState);
            } catch (IllegalStateException ignored) {
                // the fragment is not attached to this manager, so its state can't be saved
            }
        }

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // The remove is only queued until finishUpdate. Dropping the cache entry makes the next
        // instantiateItem for this position create a fresh fragment.
        curTransaction.remove(fragment);
        fragments.remove(position);
    }

    @SuppressWarnings("ReferenceEquality")
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Moves menu visibility and the user-visible hint from the previous primary fragment to
        // the new one. The same fragment reported again changes nothing.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }

            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }

            currentFragment = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @SuppressWarnings("ReferenceEquality")
    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {
        // A cached fragment is returned without touching the transaction; this covers pages kept
        // by destroyDisabled or keepAlivePositions.
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment;
        }

        fragment = createFragment(position);
        Fragment.SavedState savedState = savedStates.get(position);
        if (saveStateEnabled && savedState != null) {
            fragment.setInitialSavedState(savedState);
        }
        // This replaces the flag createFragment set. Only the first AsyncLoadFragment after
        // setFragments2 may load at once; later ones start blocked until setUserVisibleState
        // changes the visible state.
        if (fragment instanceof AsyncLoadFragment) {
            ((AsyncLoadFragment) fragment).setAllowLoad(needsInitialLoad);
            needsInitialLoad = false;
        }

        // New pages start hidden; setPrimaryItem then shows the selected one.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);

        fragments.put(position, fragment);
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // Added into the pager's own container id, so the fragment's view becomes a child of the
        // pager.
        curTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            // Commits with state loss allowed, then runs pending transactions so the queued adds
            // and removes take effect before this returns. Any exception is logged and swallowed.
            if (curTransaction != null) {
                curTransaction.commitAllowingStateLoss();
                curTransaction = null;

                if (fragmentManager != null) {
                    fragmentManager.executePendingTransactions();
                }
            }
        } catch (Exception e) {
            LogUtils.errorWithThrowable("", "崩溃了? 什么鬼...", e);
        }
    }

    @Override
    public int getCount() {
        return delegates.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every item is reported as gone, so each data change rebuilds all pages.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is matched by the fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Returns null when there are neither saved states nor cached fragments. Saved states go
        // under the "state" key, and the manager stores each cached fragment under a key built
        // from its position, which restoreState parses back.
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            state.putSparseParcelableArray("state", savedStates);
        }

        for (int i = 0; i < this.fragments.size(); i++) {

            Fragment f = fragments.get(fragments.keyAt(i));
            if (f != null) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = new StringBuilder("")
                        .append(fragments.keyAt(i)).toString();
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Nothing is restored when the manager reports no fragments, and the current maps stay as
        // they are.
        if (state == null || fragmentManager == null || CoreUtils.isEmptyCollection(
                fragmentManager.getFragments())) {
            return;
        }
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        SparseArray<Fragment.SavedState> fss = bundle.getSparseParcelableArray("state");
        // Both maps are cleared first, so positions missing from the bundle leave no old pages
        // behind.
        savedStates.clear();
        fragments.clear();
        if (fss != null) {
            savedStates = fss;
        }
        Iterable<String> keys = bundle.keySet();
        for (String key : keys) {
            // saveState keys each page by its index after the same prefix; "state" holds the saved states
            if (key.startsWith("") && !key.equals("state")) {

                // The rest of the key is parsed as the page position. A key that is not a number
                // throws NumberFormatException here.
                int i = Integer.parseInt(key.substring("".length()));
                Fragment f = fragmentManager.getFragment(bundle, key);
                if (f != null) {
                    // Restored fragments start with their menu hidden until setPrimaryItem selects
                    // one.
                    f.setMenuVisibility(false);
                    fragments.put(i, f);
                }
            }
        }
    }

    public void setSaveStateEnabled(boolean saveStateEnabled) {
        this.saveStateEnabled = saveStateEnabled;
    }

    // pages are only treated as visible while the pager is not being dragged or settling
    public final void updateVisibility(int state, int position) {
        // For example, SCROLL_STATE_SETTLING gives false, which blocks loading until the next idle
        // state turns it back to true.
        boolean restoreToVisible =
                state == ViewPager.SCROLL_STATE_IDLE || (state != ViewPager.SCROLL_STATE_DRAGGING
                        && state != ViewPager.SCROLL_STATE_SETTLING);
        setUserVisibleState(restoreToVisible, position);
    }

    public final void setUserVisibleState(boolean visible, int position) {
        // Repeated calls with the same value return here, so pages are only told about a change.
        if (userVisible == visible) {
            return;
        }

        userVisible = visible;
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.valueAt(i);

            if (fragment instanceof AsyncLoadFragment) {
                // With restrictToCurrent, showing only unblocks the page at position, while hiding
                // blocks every page.
                if (restrictToCurrent) {
                    if (fragment == getActiveFragment(position)) {
                        ((AsyncLoadFragment) fragment).setAllowLoad(visible);
                    } else {
                        ((AsyncLoadFragment) fragment).setAllowLoad(false);
                    }
                } else {
                    ((AsyncLoadFragment) fragment).setAllowLoad(visible);
                }
            }
            if (fragment instanceof FragmentChangeCallback) {
                // A FragmentChangeCallback page is told it is visible only if it is the page at
                // position and the pager is visible.
                boolean fragmentVisible = visible && (fragment == getActiveFragment(position));
                ((FragmentChangeCallback) fragment).onFragmentChanged(fragment, fragmentVisible);
            }
        }
    }

    public void updatePageArguments(int position, Bundle arguments) {
        // Null arguments are ignored. Otherwise the new keys are merged into the position's
        // existing bundle, replacing equal keys, so a page recreated later gets the combined
        // arguments. A live ArgumentsCallback page is told at once.
        if (arguments == null) {
            return;
        }

        Bundle original = savedArguments.get(position);
        if (original != null) {
            original.putAll(arguments);
            arguments = original;
        }
        savedArguments.put(position, arguments);
        Fragment fragment = getActiveFragment(position);
        if (fragment instanceof ArgumentsCallback) {
            ((ArgumentsCallback) fragment).onArguments(arguments);
        }
    }

}
