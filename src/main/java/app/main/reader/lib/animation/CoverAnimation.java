/*
 * Draws a cover-style turn: the moving page sits at the drag offset over a page that stays still,
 * and the edge shadow follows the moving page's right edge.
 */
package app.main.reader.lib.animation;

import android.graphics.Canvas;
import android.view.View;

import com.dalreria.reader.lib.animation.PageAnimation;

/**
 * 覆盖翻页：上面的一页移开或盖上，下面的一页不动
 */
public class CoverAnimation extends DoubleBufferAnimation {
    public CoverAnimation(int width, int height, View view, PageAnimation.AnimationListener listener) {
        super(width, height, view, listener);
    }

    @Override
    public void drawMove(Canvas canvas) {
        int offset = getOffset();
        if (isNext) {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
            canvas.drawBitmap(currentBitmap, offset, 0, null);
            drawShadow(canvas, offset + viewWidth);
        } else {
            canvas.drawBitmap(currentBitmap, 0, 0, null);
            canvas.drawBitmap(nextBitmap, offset - viewWidth, 0, null);
            drawShadow(canvas, offset);
        }
    }
}
