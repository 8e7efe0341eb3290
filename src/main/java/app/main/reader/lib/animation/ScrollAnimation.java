/*
 * Scrolls pages vertically. Finger and fling movement build up in offset, and relayout adds it to
 * each slot's top, recycles slots that leave the view and fills gaps at either end from the three
 * pooled bitmaps. Touch moves and computeScroll both feed offset and call relayout before
 * invalidating. draw only paints the active slots at their tops, inside the margins.
 */
package app.main.reader.lib.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.dalreria.reader.lib.animation.PageAnimation;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * 上下滚动：页面竖直排列，跟手滚动并可甩动。activeViews 是屏幕上的页（自上而下），recycledViews 是空闲的页。
 * 页加载器只有一个“当前页”，它总对着 activeViews 中下标 cursor 的那页；在上下两端补页前先把它挪到该端
 * （挪动时画进一张草稿位图），补页时新页画进 nextBitmap。
 */
public class ScrollAnimation extends PageAnimation {
    public static final class PageSlot {
        public final Bitmap bitmap;
        public int top;

        PageSlot(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public final ArrayDeque<PageSlot> recycledViews = new ArrayDeque<>();
    public final ArrayList<PageSlot> activeViews = new ArrayList<>();
    // 为 true 时（PageView 刷新当前页时）不向加载器要页，只把第一页放在顶部
    public boolean shouldSwapQueue;
    public final int marginWidth;
    public final int marginHeight;
    public final Bitmap scratchBitmap;
    public int cursor;
    public int offset;
    public int lastY;
    public int lastScrollY;
    public VelocityTracker velocityTracker;

    public ScrollAnimation(int width, int height, int marginWidth, int marginHeight, View view, AnimationListener listener) {
        super(width, height, view, listener);
        this.marginWidth = marginWidth;
        this.marginHeight = marginHeight;
        for (int i = 0; i < 3; i++) {
            recycledViews.add(new PageSlot(Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)));
        }
        scratchBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        // Until relayout runs, nextBitmap points at the slot that the first relayout takes.
        nextBitmap = recycledViews.peekFirst().bitmap;
    }

    private boolean turn(boolean next, Bitmap target) {
        // nextBitmap is switched to the target before the listener is asked, so the page rendered
        // for this turn lands in that bitmap. The result tells whether such a page exists.
        nextBitmap = target;
        return next ? listener.onNextPage() : listener.onPrevPage();
    }

    public void relayout() {
        if (shouldSwapQueue || activeViews.isEmpty()) {
            PageSlot slot = recycledViews.pollFirst();
            slot.top = 0;
            activeViews.add(slot);
            nextBitmap = slot.bitmap;
            cursor = 0;
            offset = 0;
            return;
        }
        for (PageSlot slot : activeViews) slot.top += offset;
        offset = 0;
        // 移出屏幕的页回收
        while (activeViews.size() > 1 && activeViews.get(0).top + viewHeight <= 0) {
            if (cursor == 0) turn(true, scratchBitmap);
            else cursor--;
            recycledViews.add(activeViews.remove(0));
        }
        while (activeViews.size() > 1 && activeViews.get(activeViews.size() - 1).top >= viewHeight) {
            // The same happens at the bottom: a page whose top reaches the view bottom is dropped,
            // and the loader steps back first if that page was current.
            if (cursor == activeViews.size() - 1) {
                turn(false, scratchBitmap);
                cursor--;
            }
            recycledViews.add(activeViews.remove(activeViews.size() - 1));
        }
        // 下方露出空白时补下一页，没有下一页就停在底部
        PageSlot last = activeViews.get(activeViews.size() - 1);
        // With viewHeight 1000 and the last page at top -100, its bottom sits at 900 and leaves a
        // 100-pixel gap. The loader first steps one page forward into scratchBitmap if it was not
        // on the last page.
        if (last.top + viewHeight < viewHeight) {
            if (cursor < activeViews.size() - 1) turn(true, scratchBitmap);
            PageSlot slot = recycledViews.pollFirst();
            if (turn(true, slot.bitmap)) {
                slot.top = last.top + viewHeight;
                activeViews.add(slot);
                cursor = activeViews.size() - 1;
            } else {
                recycledViews.addFirst(slot);
                cursor = activeViews.size() - 1;
                // With no next page, the last page is pinned at top 0 and the fling is stopped, so
                // the final page stays flush with the view.
                shift(-last.top);
            }
        }
        // 上方露出空白时补上一页，没有上一页就停在顶部
        PageSlot first = activeViews.get(0);
        if (first.top > 0) {
            // With no previous page, shifting by -first.top puts the first page back at 0. Either
            // way cursor becomes 0, because the loader ends on the top page.
            if (cursor > 0) turn(false, scratchBitmap);
            PageSlot slot = recycledViews.pollFirst();
            if (turn(false, slot.bitmap)) {
                slot.top = first.top - viewHeight;
                activeViews.add(0, slot);
            } else {
                recycledViews.addFirst(slot);
                shift(-first.top);
            }
            cursor = 0;
        }
    }

    /**
     * Moves every active slot by dy and ends any fling, so scrolling stops at the boundary.
     */
    private void shift(int dy) {
        for (PageSlot slot : activeViews) slot.top += dy;
        scroller.forceFinished(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                abortAnimation();
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                offset += y - lastY;
                lastY = y;
                isRunning = true;
                relayout();
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is measured in pixels per second and handed to a fling that starts at
                // 0. computeScroll turns each change in currY into offset, which is why
                // lastScrollY is reset here.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollY = 0;
                scroller.fling(0, 0, 0, velocity, 0, 0, -100 * viewHeight, 100 * viewHeight);
                view.invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            offset += y - lastScrollY;
            lastScrollY = y;
            relayout();
            view.postInvalidate();
        }
        isRunning = !scroller.isFinished();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(marginWidth, marginHeight, viewWidth - marginWidth, viewHeight - marginHeight);
        for (PageSlot slot : activeViews) {
            canvas.drawBitmap(slot.bitmap, 0, slot.top, null);
        }
        canvas.restore();
    }
}
