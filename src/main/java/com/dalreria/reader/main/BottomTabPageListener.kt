/*
 * Keeps MainActivity's bottom tab row in step with its pager: scrolling updates the activity's
 * current page, and settling on a page selects the matching tab and reports the tab event.
 */
package com.dalreria.reader.main

import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.dortadex.android.pocket.R

class BottomTabPageListener(private val activity: MainActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Mid-swipe this is the leftmost visible page, so currentPage can differ from the selected
        // page until scrolling settles.
        activity.currentPage = position
    }

    override fun onPageSelected(position: Int) {
        activity.findViewById<LinearLayout>(R.id.tabs).also { tabView ->
            for (i in 0 until tabView.childCount) {
                // Child index must equal pager position for the right tab to light.
                tabView.getChildAt(i).isSelected = (i == position)
            }
        }
        activity.trackTabClick(position)
    }
}
