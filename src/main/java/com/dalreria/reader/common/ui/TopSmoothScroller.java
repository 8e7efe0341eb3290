/*
 * Smooth scroller that snaps its target item to the start edge on both axes, so a scrolled-to item
 * ends aligned with the list's top or left.
 */
package com.dalreria.reader.common.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller {

    protected TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;//将item位置看成list的上边界,且list对齐方式为listView.setSelectionFromTop(i,0)
    }

    @Override
    public int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
