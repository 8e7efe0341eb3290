/*
 * Turns pages without motion. During a drag the leaving page stays drawn, and release skips the
 * Scroller and clears isRunning, so the next draw shows nextBitmap at once.
 */
package app.main.reader.lib.animation;

import android.graphics.Canvas;
import android.view.View;

import com.dalreria.reader.lib.animation.PageAnimation;

/**
 * 无动画：松手即换页
 */
public class NoneAnimation extends DoubleBufferAnimation {
    public NoneAnimation(int width, int height, View view, PageAnimation.AnimationListener listener) {
        super(width, height, view, listener);
    }

    @Override
    public void drawMove(Canvas canvas) {
        canvas.drawBitmap(currentBitmap, 0, 0, null);
    }

    @Override
    public void startAnim() {
        listener.onAnimStart();
        isRunning = false;
        view.invalidate();
    }
}
