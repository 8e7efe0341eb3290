/*
 * Holds the page geometry, text sizes and paints passed to PageItem.draw; its public fields start
 * null or zero.
 */
package app.reader.page;

import android.graphics.RectF;
import android.text.TextPaint;

public class PageLayout {
  public RectF contentRect;
  public RectF marginRect;
  public int pageWidth;
  public int pageHeight;
  public int lineSpacing;
  public int textSize;
  public TextPaint textPaint;
  public TextPaint titlePaint;
  public TextPaint tipPaint;
}
