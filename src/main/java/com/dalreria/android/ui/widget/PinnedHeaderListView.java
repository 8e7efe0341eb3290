/*
 * Draws the current section's header over the list's rows. setAdapter records the adapter and, if
 * it implements PinnedHeaderAdapter, keeps it for pinning; otherwise the list behaves as a plain
 * ListView. After the rows are drawn, dispatchDraw asks the adapter for the header of the first
 * visible row's section, measures it and paints it at the top. When the next section's header row
 * reaches it, the painted header is shifted up.
 */
package com.dalreria.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：当前第一行所在分组的标题固定在列表顶部，下一个分组的标题到达时把它推上去
 */
public class PinnedHeaderListView extends ListView {

    /**
     * The list's adapter: tells the section of each row and builds the section header drawn on top.
     */
    public interface PinnedHeaderAdapter {
        int getSection(int position);

        boolean isSectionHeader(int position);

        View createSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getHeaderState(int position);
    }

    private PinnedHeaderAdapter pinnedAdapter;
    private ListAdapter listAdapter;
    /**
     * The last header view built. It is handed back as convertView so the adapter can reuse it,
     * and it is cleared on each setAdapter so a view from an old adapter is never reused.
     */
    private View headerView;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        listAdapter = adapter;
        // For an adapter without the interface this stays null, and dispatchDraw returns before
        // pinning anything.
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
        headerView = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first, so the pinned header is painted over them.
        super.dispatchDraw(canvas);
        // Positions of the adapter's rows; the list's own header views come first and pin nothing.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        // Nothing is pinned when the first visible child is one of the list's header views
        // (position < 0), when it lies past the adapter's rows, or when there are no children.
        if (pinnedAdapter == null || position < 0 || position >= listAdapter.getCount() || getChildCount() == 0) {
            return;
        }
        View view = pinnedAdapter.createSectionHeaderView(pinnedAdapter.getSection(position), headerView, this);
        if (view == null) {
            return;
        }
        headerView = view;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The header's width is exactly the inner width, and its height is whatever it asks for.
        // It is laid out at 0,0, and the canvas translate below moves it into place.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        int offset = 0;
        View next = getChildAt(1);
        // Push-up case: the second child (row position + 1) starts a new section and its top is
        // above the pinned header's bottom. Example: header 40 px tall, next top at 25, so offset
        // = 25 - 40 = -15 and the header's bottom meets the next header's top.
        if (next != null && position + 1 < listAdapter.getCount() && pinnedAdapter.isSectionHeader(position + 1)
                && next.getTop() < view.getMeasuredHeight()) {
            offset = next.getTop() - view.getMeasuredHeight();
        }
        // The canvas is saved and restored so the translate does not carry into later drawing on
        // it.
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        view.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
