/*
 * Drives horizontal page turns from touch. A drag first asks the listener for the previous or next
 * page, then tracks the finger as an offset that subclasses draw. Release runs a Scroller either
 * to the full turn or back to zero. The touch handler, startAnim and computeScroll share touchX,
 * startX and the direction flags. draw shows drawMove while isRunning is set and the resting
 * nextBitmap otherwise.
 */
package app.main.reader.lib.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalreria.reader.lib.animation.PageAnimation;

/**
 * 左右翻页动画的基类，两张位图：静止时显示 nextBitmap；翻页时 PageView 先交换两张位图，再把新页画进
 * nextBitmap，于是 currentBitmap 是离开的页、nextBitmap 是到来的页。取消时把 currentBitmap 拷回 nextBitmap。
 */
public abstract class DoubleBufferAnimation extends PageAnimation {
    public Bitmap currentBitmap;
    public int startX;
    public int touchX;
    public int lastX;
    public boolean isNext;
    public boolean isCancel;
    public boolean noTurn;
    public boolean isMove;
    public boolean turnAsked;
    public final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x55000000, 0});

    public DoubleBufferAnimation(int width, int height, View view, AnimationListener listener) {
        super(width, height, view, listener);
        currentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        nextBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        touchX = x;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running settle. If the last turn was cancelled, it
                // restores the leaving page into nextBitmap before the flags are reset.
                abortAnimation();
                keepCurrentIfCancelled();
                startX = lastX = x;
                isMove = isNext = isCancel = noTurn = turnAsked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMove) {
                    // Movement counts as a drag only once it passes the system touch slop; smaller
                    // jitter keeps the gesture a tap.
                    isMove = Math.abs(x - startX) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                }
                if (!isMove || noTurn) break;
                if (!turnAsked) {
                    // 第一次滑动决定方向：向左是下一页，向右是上一页
                    if (!askTurn(x < startX)) break;
                } else {
                    // Cancellation follows only the latest step. While turning forward, any move
                    // to the right marks the turn cancelled, and moving left again clears it.
                    isCancel = isNext ? x > lastX : x < lastX;
                }
                lastX = x;
                isRunning = true;
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap picks the direction by side: x at or beyond half the width means next, so
                // on a view 1080 wide, x 540 turns forward.
                if (!isMove && !askTurn(x >= viewWidth / 2)) break;
                if (noTurn) break;
                if (isCancel) listener.onCancel();
                startAnim();
                break;
        }
        return true;
    }

    private boolean askTurn(boolean next) {
        turnAsked = true;
        isNext = next;
        noTurn = !(next ? listener.onNextPage() : listener.onPrevPage());
        return !noTurn;
    }

    // 当前拖动距离，向下一页时不大于 0，向上一页时不小于 0
    public int getOffset() {
        int offset = touchX - startX;
        return isNext ? Math.min(offset, 0) : Math.max(offset, 0);
    }

    public void startAnim() {
        listener.onAnimStart();
        // Settles from the current offset to 0 on cancel, or to plus or minus viewWidth otherwise.
        // With viewWidth 1080 and offset -270 going forward, dx is -810 and the duration is 300
        // ms; the duration is never below 100 ms.
        int target = isCancel ? 0 : (isNext ? -viewWidth : viewWidth);
        int dx = target - getOffset();
        scroller.startScroll(touchX, 0, dx, 0, Math.max(100, Math.abs(dx) * 400 / viewWidth));
        isRunning = true;
        view.invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            touchX = scroller.getCurrX();
            if (scroller.isFinished()) isRunning = false;
            view.postInvalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRunning) {
            drawMove(canvas);
            return;
        }
        keepCurrentIfCancelled();
        canvas.drawBitmap(nextBitmap, 0, 0, null);
    }

    // 翻页取消后离开的页仍是当前页：拷回 nextBitmap
    private void keepCurrentIfCancelled() {
        if (isCancel) {
            new Canvas(nextBitmap).drawBitmap(currentBitmap, 0, 0, null);
            isCancel = false;
        }
    }

    public abstract void drawMove(Canvas canvas);

    // 翻起的页边右侧的阴影
    public void drawShadow(Canvas canvas, float x) {
        shadow.setBounds((int) x, 0, (int) x + 30, viewHeight);
        shadow.draw(canvas);
    }
}
