/*
 * Draws grid divider lines of dividerSize with paint over a GridLayoutManager list, on top of the
 * spacing logic it inherits with every spacing at zero. One pass over the attached children draws
 * horizontal lines under each row but the last, plus a top edge line for the first row when
 * includeEdge is set. A second pass draws a vertical line right of every child, plus a left edge
 * line for the first column when includeEdge is set. Rows and columns come from each child's index
 * among attached views, not from adapter positions.
 */
package com.dalreria.reader.common.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridDividerItemDecoration extends GridSpacesItemDecoration{

    public int dividerSize;
    public Paint paint;

    protected GridDividerItemDecoration() {
        // With zero spacing the inherited getItemOffsets reserves no room for the lines unless its
        // public fields are changed.
        super(0, 0, 0, false);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        //绘制横线
        //获取GridLayoutManager
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

        //获取item总数
        int childCount = parent.getChildCount();

        //列数
        final int colCount = layoutManager.getSpanCount();

        //最后一行第一个item的位置
        final int remainder = childCount % colCount;
        // Index of the first child in the last row. For example, 7 children in 3 columns give
        // remainder 1 and lastRow 6, so children 0 to 5 get a bottom line; 6 children give lastRow
        // 3.
        final int lastRow = remainder == 0 ? childCount - colCount : childCount - remainder;

        // Each horizontal line starts dividerSize left of the child's left margin, so the gap
        // between columns is covered too.
        for (int i = 0; i < childCount; i++) {
            //获取子视图
            final View child = parent.getChildAt(i);
            //获取子视图参数
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //获取分割线的左坐标
            final int left = child.getLeft() - params.leftMargin - dividerSize;
            //获取分割线的右坐标
            final int right = child.getRight() + params.rightMargin;

            // Only the first row gets the extra top line, and only with includeEdge.
            if(i / layoutManager.getSpanCount()==0){

                if(includeEdge) {
                    //获取分割线的顶坐标
                    final int top = (child.getTop());
                    //获取分割线的底坐标
                    final int bottom = top + dividerSize;
                    //绘制分割线
                    c.drawRect(left, top, right, bottom, paint);
                }

                //获取分割线的顶坐标
                final int top = (child.getBottom() + params.bottomMargin);
                //获取分割线的底坐标
                final int bottom = (top + dividerSize);
                //绘制分割线
                if (i < lastRow) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }else {
                //获取分割线的顶坐标
                final int top = (child.getBottom() + params.bottomMargin);
                //获取分割线的底坐标
                final int bottom = (top + dividerSize);

                //绘制分割线
                if (i < lastRow) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }

        //绘制竖线
        GridLayoutManager layoutManager2 = (GridLayoutManager) parent
                .getLayoutManager();

        int childCount2 = parent.getChildCount();
        for (int i = 0; i < childCount2; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getTop()-params.topMargin;
            final int bottom = child.getBottom()+ params.bottomMargin;

            // The first column may also get a left edge line; every child, last column included,
            // gets a line on its right.
            if (i % layoutManager2.getSpanCount() == 0){
                if(includeEdge) {
                    //获取分割线的左坐标
                    final int left = child.getLeft();
                    //获取分割线的右坐标
                    final int right = left + dividerSize;
                    //绘制分割线
                    c.drawRect(left, top, right, bottom, paint);
                }

                //获取分割线的左坐标
                final int left = (child.getRight() + params.rightMargin);
                //获取分割线的右坐标
                final int right = (left + dividerSize);
                //绘制分割线
                c.drawRect(left, top, right, bottom, paint);
            }else {
                //获取分割线的左坐标
                final int left = (child.getRight() + params.rightMargin);
                //获取分割线的右坐标
                final int right = (left + dividerSize);
                //绘制分割线
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
