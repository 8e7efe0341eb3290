/*
 * Page drawer that lets the base drawer paint first and then, when a bitmap is set, draws it
 * unscaled from the top-left corner.
 */
package reader.page.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.reader.page.PageDrawer;
import app.reader.page.PageLayout;

/**
 * 背景通用绘制
 */

public class BitmapPage extends PageDrawer {

  public Bitmap bitmap;


  @Override
  public void draw(Canvas canvas, PageLayout pageSetting) {
    super.draw(canvas, pageSetting);

    // 绘制整页图片
    if (this.bitmap != null) {
      canvas.drawBitmap(this.bitmap, 0, 0, null);
    }

  }
}
