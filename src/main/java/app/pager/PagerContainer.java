/*
 * Pager view contract that adds adapter and current-item access to ViewProvider; L is the listener
 * type an implementation accepts, such as PageChangeListener for CommonPagerView.
 */
package app.pager;

import androidx.viewpager.widget.PagerAdapter;

import app.pager.listener.PageSelectListener;
import common.mvp.ViewProvider;

/**
 * ViewPager容器的公共方法。
 */
public interface PagerContainer<L extends PageSelectListener> extends ViewProvider {


    /**
     * 设置当前item
     *
     * @param position item下标
     * @param smooth   是否平滑动画
     */
    void setCurrentItemSmooth(int position, boolean smooth);


    PagerAdapter getAdapter();


    int getCurrentItem();

    void setAdapter(PagerAdapter adapter);

    void setCurrentItem(int item);
}
