/*
 * Wraps a CommonViewPager as a PagerContainer, passing adapter, current-item and view calls
 * straight to the pager. One listener attached in the constructor fans each scroll-state, scroll
 * and selection event out to every PageChangeListener added through addPageListener. Adding and
 * dispatching lock the same set, so a listener added from another thread cannot change it
 * mid-dispatch.
 */
package app.pager.view;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalreria.android.ui.widget.CommonViewPager;

import app.pager.PagerContainer;
import app.pager.listener.PageChangeListener;

import java.util.HashSet;
import java.util.Set;

public class CommonPagerView implements PagerContainer<PageChangeListener> {

    public final CommonViewPager viewPager;
    /**
     * A HashSet, so adding the same listener twice keeps one copy and dispatch order is
     * unspecified.
     */
    public final Set<PageChangeListener> listeners = new HashSet<>();

    public CommonPagerView(CommonViewPager viewPager) {
        this.viewPager = viewPager;

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                synchronized (listeners) {
                    for (PageChangeListener listener : listeners) {
                        listener.onPageScrollStateChanged(state);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                synchronized (listeners) {
                    for (PageChangeListener listener : listeners) {
                        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                synchronized (listeners) {
                    for (PageChangeListener listener : listeners) {
                        listener.onPageSelected(position);
                    }
                }
            }
        });
    }


    @Override
    public void setCurrentItemSmooth(int position, boolean smooth) {
        // With smooth false, the pager jumps straight to the page without animation.
        viewPager.setCurrentItem(position, smooth);
    }


    @Override
    public PagerAdapter getAdapter() {
        return viewPager.getAdapter();
    }

    @Override
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    public View getView() {
        // The pager itself is the view handed to ViewProvider callers.
        return viewPager;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        // Leaves the choice of animation to the pager's own single-argument setCurrentItem.
        viewPager.setCurrentItem(item);
    }

    public void addPageListener(PageChangeListener listener) {
        // Null listeners are ignored.
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }

    }

    public CommonViewPager getViewPager() {
        return viewPager;
    }
}
