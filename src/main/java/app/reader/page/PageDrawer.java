/*
 * Holds one paginated page of text and draws it line by line from the top of layout.contentRect,
 * centring title lines and left-aligning body lines. Until lines is set, isLoaded is false and
 * draw does nothing.
 */
package app.reader.page;

import android.graphics.Canvas;
import android.text.TextPaint;

import java.util.List;

/**
 * 一页正文：前 charCount 行是标题，其余是正文；以“\n”结尾的行是段落的最后一行
 */
public class PageDrawer implements PageItem {
    public int index;
    public String title;
    public List<String> lines;
    // 本页标题的行数
    public int charCount;
    // 本页第一个字在章节中的位置
    public long offset;

    @Override
    public int getPosition() {
        return index;
    }

    @Override
    public void setPosition(int position) {
        index = position;
    }

    @Override
    public boolean isLoaded() {
        return lines != null;
    }

    @Override
    public long getTime() {
        return offset;
    }

    /**
     * 与 PageLoader 分页时的高度计算一致：每行占字高加行距，段尾（标题尾）占字高加段距
     */
    @Override
    public void draw(Canvas canvas, PageLayout layout) {
        if (lines == null) return;
        float y = layout.contentRect.top;
        for (int i = 0; i < lines.size(); i++) {
            boolean isTitle = i < charCount;
            TextPaint paint = isTitle ? layout.titlePaint : layout.textPaint;
            String line = lines.get(i);
            boolean paragraphEnd = isTitle ? i == charCount - 1 : line.endsWith("\n");
            // The trailing newline only marks a paragraph end and is not drawn. Each line adds its
            // text size and then the spacing: size 48 with spacing 24 moves y by 72, or by 96 at a
            // paragraph end.
            if (line.endsWith("\n")) line = line.substring(0, line.length() - 1);
            y += paint.getTextSize();
            float x = isTitle ? layout.contentRect.left + (layout.contentRect.width() - paint.measureText(line)) / 2 : layout.contentRect.left;
            canvas.drawText(line, x, y - paint.descent(), paint);
            y += paragraphEnd ? layout.lineSpacing * 2 : layout.lineSpacing;
        }
    }
}
