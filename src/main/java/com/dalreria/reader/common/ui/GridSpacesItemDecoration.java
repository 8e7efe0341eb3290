/*
 * Item decoration that spreads a horizontal spacing evenly across the columns of a
 * GridLayoutManager list and adds vertical spacing between rows, optionally on the outer edges
 * too. Full-span items and lists under other layout managers get no offsets.
 */
package com.dalreria.reader.common.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int verticalSpacing;
    public boolean includeEdge;
    public int positionOffset;

    public GridSpacesItemDecoration(int spacing, int verticalSpacing, int positionOffset, boolean includeEdge) {
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
        this.positionOffset = positionOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // item position
            int spanCount = gridLayoutManager.getSpanCount();
            int childPosition = parent.getChildAdapterPosition(view);

            // 占满整行的item不设置间距
            int spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(childPosition);
            // Returning here leaves outRect as RecyclerView passed it, with all sides zero.
            if (spanSize == spanCount) {
                return;
            }

            // positionOffset shifts the column count; for example, offset 1 puts adapter position
            // 0 in column 1.
            int position = childPosition + positionOffset;

            // item column
            int column = position % spanCount;

            // With includeEdge, spacing 30 and 3 columns give left/right 30/10, 20/20 and 10/30
            // for columns 0 to 2. Each item loses 40, and every gap, edges included, is 30;
            // multiplying before dividing limits integer truncation.
            if (includeEdge) {
                // spacing - column * ((1f / spanCount) * spacing)
                outRect.left = spacing - column * spacing / spanCount;
                // (column + 1) * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) { // top edge
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing; // item bottom
            } else {
                // column * ((1f / spanCount) * spacing)
                outRect.left = column * spacing / spanCount;
                // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Without edges the same numbers give 0/20, 10/10 and 20/0, so inner gaps are 30
                // and outer edges 0. Vertical spacing goes only above rows after the first.
                if (position >= spanCount) {
                    outRect.top = verticalSpacing;
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
