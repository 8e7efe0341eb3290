/*
 * ViewGroup that places children left to right and starts a new line when the next child would not
 * fit in the width it was given. onMeasure must run before onLayout: it stores a LineTag (line,
 * column, hidden) on each child under a view tag key and records each line's height in
 * lineHeights. onLayout then positions children from those tags and heights alone. A child wider
 * than the whole width is marked hidden and gets empty bounds. Gaps between columns and between
 * lines default to 10 pixels.
 */
package ui.widget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.dalreria.android.R;

public class FlowLayout2 extends ViewGroup {
    /**
     * Least horizontal gap before any child that is not first on its line; a larger left margin is
     * used in its place.
     */
    public int columnSpacing;
    /**
     * Height of each line keyed by line index, rebuilt on every measure; each stored height
     * includes lineSpacing, except the final line's.
     */
    public SparseIntArray lineHeights;
    /**
     * Vertical gap counted below every line but the last.
     */
    public int lineSpacing;

    /**
     * Placement that onMeasure computes for one child and onLayout reads back; hidden marks a
     * child that takes no space.
     */
    public static class LineTag {
        public int column;
        public boolean hidden;
        public int line;

        public LineTag(int line, int column) {
            this.line = line;
            this.column = column;
        }
    }

    public FlowLayout2(Context context) {
        super(context);
        this.lineHeights = new SparseIntArray();
        this.lineSpacing = 10;
        this.columnSpacing = 10;
    }

    public FlowLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.lineHeights = new SparseIntArray();
        this.lineSpacing = 10;
        this.columnSpacing = 10;
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing is placed until a measure pass has stored at least one line height, which every
        // pass with one or more children does.
        if (this.lineHeights != null && this.lineHeights.size() != 0) {
            int currentLine = 0;
            int currentY = 0;
            int currentX = 0;
            int currentLineHeight = this.lineHeights.get(0);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LineTag tag = (LineTag) child.getTag(R.string.select_city__flow_layout_tag_id);
                // A hidden child that is not GONE gets zero bounds so it takes up no area; GONE
                // children and children without a tag are skipped entirely.
                if (tag != null && tag.hidden && child.getVisibility() != View.GONE) {
                    child.layout(0, 0, 0, 0);
                } else if (tag != null && child.getVisibility() != View.GONE) {
                    int leftMargin = 0;
                    int topMargin = 0;
                    // Moving to a later line advances Y by the previous line's full height and
                    // restarts X at the left edge.
                    if (tag.line > currentLine) {
                        currentY += currentLineHeight;
                        currentX = 0;
                        currentLineHeight = this.lineHeights.get(tag.line);
                        currentLine = tag.line;
                    }
                    LayoutParams layoutParams = child.getLayoutParams();
                    if (layoutParams instanceof MarginLayoutParams) {
                        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
                        leftMargin = marginLayoutParams.leftMargin;
                        topMargin = marginLayoutParams.topMargin;
                    }
                    // Column 0 starts flush left; later columns first add the larger of the left
                    // margin and columnSpacing, the same gap that onMeasure counted.
                    if (tag.column != 0) {
                        currentX += Math.max(leftMargin, this.columnSpacing);
                    }
                    int currentX2 = currentX + child.getMeasuredWidth();
                    int currentY2 = currentY;
                    // A child shorter than the line height minus lineSpacing is centered in that
                    // space, or pushed down by its top margin if that is larger. Example: line
                    // height 60, lineSpacing 10, child 30 tall, top margin 0 gives an offset of
                    // max((60 - 10 - 30) / 2, 0) = 10. A child at least that tall sits at the line
                    // top and its top margin is ignored.
                    if (currentLineHeight - this.lineSpacing > child.getMeasuredHeight()) {
                        currentY2 += Math.max((currentLineHeight - this.lineSpacing - child.getMeasuredHeight()) / 2, topMargin);
                    }
                    child.layout(currentX, currentY2, currentX2, child.getMeasuredHeight() + currentY2);
                    // This child's right edge is where the next column starts.
                    currentX = currentX2;
                }
            }
        }
    }

    /**
     * The new value takes effect on the next measure and layout; this setter requests neither.
     */
    public void setColumnSpacing(int columnSpacing2) {
        this.columnSpacing = columnSpacing2;
    }

    public void setLineSpacing(int lineSpacing2) {
        this.lineSpacing = lineSpacing2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cleared first so heights left from an earlier pass that had more lines do not linger.
        this.lineHeights.clear();
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxLineWidth = 0;
        int currentColumn = 0;
        int totalHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int currentLine = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int leftMargin = 0;
            LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams instanceof MarginLayoutParams) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
                leftMargin = marginLayoutParams.leftMargin;
                // Vertical margins add to the child's height, but only the left margin adds to its
                // width.
                childHeight += marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            }
            // The leading gap is counted only when the child is not first on its line; if the
            // child then wraps, the gap is taken off again.
            if (currentColumn != 0) {
                childWidth += Math.max(leftMargin, this.columnSpacing);
            }
            // Each line's height carries lineSpacing below it until the last child removes it from
            // the final line.
            int rowHeight = childHeight + this.lineSpacing;
            // A child wider than the parent on its own is hidden for this pass only: it takes no
            // space but still gets a tag, and onLayout gives it empty bounds.
            boolean hidden = child.getVisibility() == View.GONE || child.getMeasuredWidth() > parentWidth;
            if (hidden) {
                rowHeight = 0;
                childWidth = 0;
            }
            //is full? then new line
            if (lineWidth + childWidth > parentWidth) {
                // Closing a line stores its height and adds it to the total. Example: parentWidth
                // 300, lineWidth 250, a child 60 wide plus a gap of 10 gives 320 > 300, so the
                // child opens the next line at column 0 with lineWidth 60.
                this.lineHeights.put(currentLine, lineHeight);
                totalHeight += lineHeight;
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                if (currentColumn != 0) {
                    childWidth -= Math.max(leftMargin, this.columnSpacing);
                }
                currentLine++;
                lineWidth = childWidth;
                currentColumn = 0;
            } else {
                // While the child stays on the line, the line height grows to that of its tallest
                // child so far.
                rowHeight = Math.max(lineHeight, rowHeight);
                lineWidth += childWidth;
            }
            if (i == getChildCount() - 1) {
                // The last child closes the final line, which drops the trailing lineSpacing.
                lineHeight = rowHeight - this.lineSpacing;
                totalHeight += lineHeight;
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                this.lineHeights.put(currentLine, lineHeight);
            } else {
                // rowHeight carries forward as the running height of the current line.
                lineHeight = rowHeight;
            }
            LineTag tag = (LineTag) child.getTag(R.string.select_city__flow_layout_tag_id);
            // An existing tag is updated in place so that repeated passes share one object. The
            // column counter advances for every child, hidden ones included.
            if (tag == null) {
                tag = new LineTag(currentLine, currentColumn);
                child.setTag(R.string.select_city__flow_layout_tag_id, tag);
                currentColumn++;
            } else {
                tag.column = currentColumn;
                tag.line = currentLine;
                currentColumn++;
            }
            tag.hidden = hidden;
        }
        // Unless a size is EXACTLY, the view wants its widest line and summed
        // heights, which resolveSize caps at an AT_MOST limit.
        if (widthMode != MeasureSpec.EXACTLY) {
            parentWidth = maxLineWidth;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            parentHeight = totalHeight;
        }
        setMeasuredDimension(ViewGroup.resolveSize(parentWidth, widthMeasureSpec), ViewGroup.resolveSize(parentHeight, heightMeasureSpec));
    }
}
