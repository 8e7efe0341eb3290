/*
 * Moves both pages together by the drag offset. Going forward, the incoming page is attached to
 * the right edge of the leaving one; going back, it is attached to the left edge.
 */
package app.main.reader.lib.animation;

import android.graphics.Canvas;
import android.view.View;

import com.dalreria.reader.lib.animation.PageAnimation;

/**
 * 平移翻页：两页并排一起移动
 */
public class SlideAnimation extends DoubleBufferAnimation {
    public SlideAnimation(int width, int height, View view, PageAnimation.AnimationListener listener) {
        super(width, height, view, listener);
    }

    @Override
    public void drawMove(Canvas canvas) {
        int offset = getOffset();
        if (isNext) {
            canvas.drawBitmap(currentBitmap, offset, 0, null);
            canvas.drawBitmap(nextBitmap, offset + viewWidth, 0, null);
        } else {
            canvas.drawBitmap(nextBitmap, offset - viewWidth, 0, null);
            canvas.drawBitmap(currentBitmap, offset, 0, null);
        }
    }
}
