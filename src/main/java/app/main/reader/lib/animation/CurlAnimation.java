/*
 * Draws a page curl with a vertical fold. The still page fills the view, and the turning page
 * covers everything left of the fold. The strip just left of the fold shows the turning page's
 * right part, mirrored and darkened.
 */
package app.main.reader.lib.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dalreria.reader.lib.animation.PageAnimation;

/**
 * 仿真翻页：翻动的一页沿竖直折线折起，折线右边露出下面的一页，折起的部分是这一页的背面（镜像、压暗）
 */
public class CurlAnimation extends DoubleBufferAnimation {
    public final Paint backPaint = new Paint();

    public CurlAnimation(int width, int height, View view, PageAnimation.AnimationListener listener) {
        super(width, height, view, listener);
        backPaint.setColor(0x33000000);
    }

    @Override
    public void drawMove(Canvas canvas) {
        int offset = getOffset();
        Bitmap turning = isNext ? currentBitmap : nextBitmap;
        // 折线的位置：下一页时从右边向左移，上一页时从左边向右移
        float fold = isNext ? viewWidth + offset : offset;
        canvas.drawBitmap(isNext ? nextBitmap : currentBitmap, 0, 0, null);
        canvas.save();
        canvas.clipRect(0, 0, fold, viewHeight);
        canvas.drawBitmap(turning, 0, 0, null);
        // Mirroring around the fold inside the earlier clip makes source column fold+d appear at
        // fold-d. For example, viewWidth 1000 and fold 700 give a flap over 400..700 that shows
        // columns 700..1000.
        canvas.scale(-1, 1, fold, 0);
        canvas.drawBitmap(turning, 0, 0, null);
        canvas.restore();
        canvas.drawRect(Math.max(0, 2 * fold - viewWidth), 0, fold, viewHeight, backPaint);
        drawShadow(canvas, fold);
    }
}
