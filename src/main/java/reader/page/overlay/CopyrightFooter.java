package reader.page.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.dalreria.reader.lib.R;

import app.util.CommonUtils;
import app.shared.reader.config.ReaderConfig;
import app.reader.page.PageItem;
import app.reader.page.PageLayout;
import app.util.text.StringHelper;

/**
 * 版权信息提示
 */

public class CopyrightFooter implements PageItem {
  public String title;
  public String author;
  public String source;
  public float titleY;//书名的绘制高度
  public Context context;
  public Bitmap laceBitmap;//花边图片


  public CopyrightFooter(Context context, String title, String author, String source) {
    this.context = context;
    this.title = title;
    this.author = author;
    this.source = source;
    // The title baseline sits 250 dp down the page; the author line is placed 52 dp below it.
    titleY = CommonUtils.dipToPx(250);
    laceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reader__lace);

  }

  @Override
  public boolean isLoaded() {
    return false;
  }

  @Override
  public long getTime() {
    return 0;
  }

  @Override
  public void setPosition(int position) {

  }

  @Override
  public int getPosition() {
    return 0;
  }

  @Override
  public void draw(Canvas canvas, PageLayout pageSetting) {
    // Horizontal center of the content rectangle; with center alignment every text line is drawn
    // around this x.
    float centerX = pageSetting.contentRect.width() / 2;

    pageSetting.textPaint.setTextAlign(Paint.Align.CENTER);

    // 暂存自定义字体大小
    float textS = pageSetting.textPaint.getTextSize();
    float titleS = pageSetting.titlePaint.getTextSize();
    // 设定字体大小（21）
    pageSetting.textPaint.setTextSize(CommonUtils.dipToPx(21));
    // 设定字体大小（18）
    pageSetting.titlePaint.setTextSize(CommonUtils.dipToPx(18));

    // 显示版权 标题
    canvas.drawText(title, centerX, titleY, pageSetting.textPaint);
    // The lace image is picked on each draw so that it follows the current day or night mode.
    if (ReaderConfig.getInstance().isNightMode()) {
      laceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reader__lace_night);
    } else {
      laceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reader__lace);
    }

    // 文字水平居中
    pageSetting.titlePaint.setTextAlign(Paint.Align.CENTER);
    pageSetting.tipPaint.setTextAlign(Paint.Align.CENTER);

    // 显示作者
    canvas.drawText(StringHelper.appendTo(new StringBuilder(), author, ""), centerX, titleY + CommonUtils.dipToPx(52), pageSetting.titlePaint);
    //显示版权来源
    canvas.drawText(StringHelper.appendTo(new StringBuilder(), source, ""), centerX, pageSetting.contentRect.height() - CommonUtils.dipToPx(165), pageSetting.tipPaint);
    //落款：版权所有·侵权必究
    canvas.drawText("版权所有·侵权必究", centerX, pageSetting.contentRect.height() - CommonUtils.dipToPx(150), pageSetting.tipPaint);
    //上面的图片花纹
    canvas.drawBitmap(laceBitmap, (pageSetting.contentRect.width() - laceBitmap.getWidth()) / 2, CommonUtils.dpToPx(90), null);
    //下面的图片花纹（上下翻转）
    Bitmap lace = laceBitmap;
    // A 3x3 matrix that scales y by -1, mirroring the image vertically; createBitmap then yields
    // an upside-down copy of the same size.
    float[] flipValues = {1.0F, 0.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F, 0.0F, 1.0F};
    Bitmap flippedLace;
    if (flipValues != null) {
      Matrix matrix = new Matrix();
      matrix.setValues(flipValues);
      flippedLace = Bitmap.createBitmap(lace, 0, 0, lace.getWidth(), lace.getHeight(), matrix, true);
    } else {
      flippedLace = null;
    }
    // The flipped lace ends 90 dp above the bottom of the content area, matching the top lace
    // placed 90 dp from the top.
    canvas.drawBitmap(flippedLace, (pageSetting.contentRect.width() - laceBitmap.getWidth()) / 2,
        pageSetting.contentRect.height() - CommonUtils.dipToPx(90) - laceBitmap.getHeight(), null);


    // Alignment is set back to LEFT rather than to a saved value, while the sizes below are
    // restored from the saved ones.
    pageSetting.textPaint.setTextAlign(Paint.Align.LEFT);
    pageSetting.titlePaint.setTextAlign(Paint.Align.LEFT);
    pageSetting.tipPaint.setTextAlign(Paint.Align.LEFT);


    pageSetting.textPaint.setTextSize(textS);
    pageSetting.titlePaint.setTextSize(titleS);
  }
}
