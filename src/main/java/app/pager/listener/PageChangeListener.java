/*
 * Adds scroll-state and scroll-progress callbacks to page selection, mirroring ViewPager's
 * page-change callbacks.
 */
package app.pager.listener;

/**
 * {@link androidx.viewpager.widget.ViewPager.OnPageChangeListener} 抽离的WRAPPER
 */
public interface PageChangeListener extends PageSelectListener {


    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

}
