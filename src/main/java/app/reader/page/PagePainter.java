/*
 * Renders a full page into a bitmap: the background colour, the book title in the top margin, the
 * page item's own text inside pageBounds, and a footer with page info, chapter title, clock and
 * battery box. The constructor reads text size and night mode from ReaderConfig. updateTextSize
 * and applyStyle keep the paints, the pageBounds spacing and the background colour consistent.
 * setNightMode also saves the choice and asks pageView to redraw.
 */
package app.reader.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.dalreria.reader.lib.page.PageFlipMode;
import com.dalreria.reader.lib.page.PageStyle;
import com.dalreria.reader.lib.page.PageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.shared.reader.config.ReaderConfig;
import app.util.CommonUtils;

/**
 * 画页面：背景、页眉（书名或章节名）、页脚（页码、章节进度、电量、时间），正文交给 PageItem 自己画。
 * 行距、段距与 PageLoader 的分页一致：行距为字号的一半，段距为行距的两倍。
 */
public class PagePainter {
    public TextPaint titlePaint;
    public TextPaint textPaint;
    public TextPaint tipPaint;
    public RectF contentRect;
    public RectF viewRect;
    public int marginWidth;
    public int marginTop;
    public int marginBottom;
    public float titleParagraphSpacing;
    public float textParagraphSpacing;
    public int textSize;
    public int titleTextSize;
    public final PageLayout pageBounds = new PageLayout();
    public PageFlipMode pageMode = PageFlipMode.COVER;
    public PageView pageView;
    public int batteryLevel = 100;
    public final Context context;
    public int bgColor;

    public PagePainter(Context context, PageView pageView) {
        this.context = context;
        this.pageView = pageView;
        marginWidth = CommonUtils.dipToPx(15);
        marginTop = CommonUtils.dipToPx(28);
        marginBottom = marginTop;
        tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tipPaint.setTextSize(CommonUtils.spToPx(12));
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setFakeBoldText(true);
        // updateTextSize must run before the paints take their sizes, since it is what sets
        // textSize and titleTextSize.
        updateTextSize(ReaderConfig.getInstance().getTextSize());
        textPaint.setTextSize(textSize);
        titlePaint.setTextSize(titleTextSize);
        pageBounds.textPaint = textPaint;
        pageBounds.titlePaint = titlePaint;
        pageBounds.tipPaint = tipPaint;
        applyStyle(ReaderConfig.getInstance().isNightMode());
    }

    public void updateTextSize(int size) {
        textSize = size;
        // For example, size 48 gives lineSpacing 24 and paragraph spacing 48, and the title is 4sp
        // larger in pixels. Integer division drops the half pixel for odd sizes.
        titleTextSize = size + CommonUtils.spToPx(4);
        pageBounds.textSize = size;
        pageBounds.lineSpacing = size / 2;
        titleParagraphSpacing = textParagraphSpacing = pageBounds.lineSpacing * 2;
    }

    public float getContentHeight() {
        return contentRect.height();
    }

    public float getTextLineHeight() {
        return pageBounds.lineSpacing;
    }

    public float getTitleLineHeight() {
        return pageBounds.lineSpacing;
    }

    // 切换日夜间配色，记住选择并重画当前页
    public void setNightMode(boolean nightMode) {
        // Uses the same key that ReaderConfig.isNightMode reads, so the choice carries over to the
        // next PagePainter.
        ReaderConfig.getInstance().preferences.editor.putBoolean("sp|reader_night_mode", nightMode).apply();
        applyStyle(nightMode);
        pageView.updatePage(false);
    }

    private void applyStyle(boolean nightMode) {
        // Any day choice uses the single BG_0 style, and all three paints share its font colour.
        PageStyle style = nightMode ? PageStyle.NIGHT : PageStyle.BG_0;
        int color = ContextCompat.getColor(context, style.getFontColor());
        textPaint.setColor(color);
        titlePaint.setColor(color);
        tipPaint.setColor(color);
        bgColor = ContextCompat.getColor(context, style.getBgColor());
        pageView.setBgColor(bgColor);
    }

    /**
     * @param isUpdate 为 true 时只重画页脚（电量和时间变化）
     */
    public void draw(Bitmap bitmap, PageItem page, boolean isUpdate, String bookTitle, String chapterTitle, String pages) {
        if (bitmap == null) return;
        Canvas canvas = new Canvas(bitmap);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        pageBounds.pageWidth = w;
        pageBounds.pageHeight = h;
        // Puts the footer baseline half the spare margin above the bottom: with marginBottom 84
        // and tip text 36, footerY is h - 24.
        float footerY = h - (marginBottom - tipPaint.getTextSize()) / 2;
        // A footer-only update paints over just the bottom margin strip, so header and body pixels
        // from the earlier full draw remain.
        if (isUpdate) {
            Paint bg = new Paint();
            bg.setColor(bgColor);
            canvas.drawRect(0, h - marginBottom, w, h, bg);
        } else {
            canvas.drawColor(bgColor);
            canvas.drawText(bookTitle, marginWidth, (marginTop + tipPaint.getTextSize()) / 2, tipPaint);
            if (page != null) page.draw(canvas, pageBounds);
        }
        canvas.drawText(pages + "  " + chapterTitle, marginWidth, footerY, tipPaint);
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        // The time is right-aligned at the margin, and the battery box sits 6dp to its left.
        float timeX = w - marginWidth - tipPaint.measureText(time);
        canvas.drawText(time, timeX, footerY, tipPaint);
        // 电池：外框加按电量填充的内芯
        Paint battery = new Paint(tipPaint);
        battery.setStyle(Paint.Style.STROKE);
        float bw = CommonUtils.dipToPx(20), bh = CommonUtils.dipToPx(10), right = timeX - CommonUtils.dipToPx(6);
        canvas.drawRect(right - bw, footerY - bh, right, footerY, battery);
        battery.setStyle(Paint.Style.FILL);
        // The fill is inset 2 pixels and scales with batteryLevel: a 60-pixel box at level 50
        // fills 28 pixels.
        canvas.drawRect(right - bw + 2, footerY - bh + 2, right - bw + 2 + (bw - 4) * batteryLevel / 100f, footerY - 2, battery);
    }
}
