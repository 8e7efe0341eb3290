/*
 * Page drawer for a status page. After the base drawing, an error status shows a centered error
 * image and records its bounds, and any other status shows its description text, centered, with
 * the title paint.
 */
package reader.page.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dalreria.reader.lib.page.PageStatus;

import app.reader.page.PageDrawer;
import app.reader.page.PageLayout;

/**
 * 状态显示页
 */

public class StatusPage extends PageDrawer {

  public PageStatus status;
  public Bitmap errorBitmap;
  /**
   * Refilled on each error draw and reused rather than reallocated per frame.
   */
  public RectF errorBounds = new RectF();


  @Override
  public void draw(Canvas canvas, PageLayout pageSetting) {
    super.draw(canvas, pageSetting);

    if (this.status == PageStatus.STATUS_ERROR) {
      // 为错误状态。则显示错误图片
      if (this.errorBitmap != null) {
        RectF rectF = pageSetting.contentRect;

        // 上间距
        float offsetFontX2 = lines.size() * pageSetting.textPaint.getTextSize();
        float top = pageSetting.marginRect.top + offsetFontX2 + pageSetting.pageHeight;
        this.errorBounds.set(rectF.left, top, rectF.right, top + this.errorBitmap.getHeight());
        // 居中绘制错误图片
        canvas.drawBitmap(this.errorBitmap, (pageSetting.contentRect.width() - this.errorBitmap.getWidth()) / 2, (pageSetting.contentRect.height() - this.errorBitmap.getHeight()) / 2, null);
      }
    } else {
      // 其它状态下显示状态描述文本
      String value = status.getDesc();
      // 获取文本高宽
      Paint.FontMetrics metrics = pageSetting.titlePaint.getFontMetrics();
      // In Paint.FontMetrics top is negative and bottom positive, so this height is negative; for
      // example, top -30 and bottom 8 give -38, which places the baseline 19 px below the vertical
      // center.
      float height = metrics.top - metrics.bottom;
      float width = pageSetting.titlePaint.measureText(value);

      // 绘制文字。
      canvas.drawText(value, (pageSetting.contentRect.width() - width) / 2, (pageSetting.contentRect.height() - height) / 2, pageSetting.titlePaint);
    }
  }
}
