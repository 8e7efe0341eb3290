/*
 * Drawable that fills a strip the size of the status bar with one solid color set at construction.
 */
package app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import app.util.DeviceInfo;
import app.util.FileUtils;

public class StatusBarDrawable extends Drawable {

    public Paint mPaint = new Paint();

    public StatusBarDrawable(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {

        // The size comes from the display width and the system status bar height, not from
        // getBounds(), so the strip ignores the bounds it is given.
        canvas.drawRect(0, 0,  FileUtils.getDisplayMetrics().widthPixels, DeviceInfo.getStatusBarHeight(), mPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
