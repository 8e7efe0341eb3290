/*
 * Draws a vertical wheel of strings: the selected item is centred, and items further away shrink
 * and fade. Dragging shifts scrollOffset. Crossing half an item spacing either rotates the list
 * (looping) or moves selectedIndex (non-looping), and the offset is adjusted by one spacing. On
 * release, a Timer task posts a message every 10 ms. A Handler turns each message into an
 * updateScroll call on its looper's thread, which steps the offset toward zero and then reports
 * the centred value. setDataList must be called before setSelected or drawing. In looping mode the
 * caller's list itself is rotated in place.
 */
package com.dalreria.android.ui.widget.datepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.dalreria.android.R;

import app.util.CommonUtils;
import app.util.text.StringHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 选择日期布局
 */
public class SelectDateView extends View {

    /**
     * Held by reference, not copied; looping scrolls rotate this same list.
     */
    public List<String> dataList;
    /**
     * Alpha range for the paints; the centred item tends toward maxAlpha.
     */
    public float minAlpha = 120, maxAlpha = 255;
    /**
     * When true, the list rotates so the selection stays mid-list and scrolling wraps. When false,
     * selectedIndex moves, and a drag stops advancing past index 0 in the non-looping case.
     */
    public boolean looping = true;
    public int selectedIndex = 0;
    public RefreshHandler refreshHandler;
    public Timer timer;
    /**
     * onDraw draws nothing until onMeasure has set the sizes below.
     */
    public boolean measured = false;
    /**
     * 20 dp floor for maxTextSize on short views.
     */
    public int minHeight = CommonUtils.dpToPx(20.0F);
    public int textColor = getResources().getColor(R.color.core__date_picker_content_color);

    public SelectDateView(Context context) {
        this(context, null);
    }

    public SelectDateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectDateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Reused by getFontMetricsInt(fm) on every draw instead of allocating new metrics.
     */
    public Paint.FontMetricsInt centerMetrics;
    public Paint.FontMetricsInt otherMetrics;

    /**
     * Called from the constructor after field initializers have run, so centerPaint already exists
     * here while otherPaint is created here.
     */
    private void initView() {
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(textColor);
        otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        otherPaint.setStyle(Paint.Style.FILL);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setColor(textColor);
        refreshHandler = new RefreshHandler(this);
        timer = new Timer();
        centerMetrics = centerPaint.getFontMetricsInt();
        otherMetrics = otherPaint.getFontMetricsInt();
    }

    /**
     * Created in the constructor, so it binds to the looper of the thread that builds the view.
     * The weak reference lets a detached view be collected even while messages are pending.
     */
    public static class RefreshHandler extends Handler {
        public WeakReference<SelectDateView> viewRef;

        public RefreshHandler(SelectDateView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            SelectDateView view = viewRef.get();
            if (view != null) {
                view.updateScroll();
            }
        }
    }

    public Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint otherPaint;

    public float maxTextSize;
    public float minTextSize;

    /**
     * Draws the item index steps above (direction -1) or below (+1) the selection, with a spacing
     * of minTextSize*2.8. For example, with minTextSize 10, index 2, direction 1, offset 0 and
     * viewHeight 300: the distance is 56, the curve is 1-(56/75)² ≈ 0.44, and y = 150+56 = 206.
     */
    public final void drawItem(Canvas canvas, int index, int direction) {
        float centerY = minTextSize * 2.8f * index + direction * scrollOffset;
        //缩放插值
        float interpolation = computeCurve(viewHeight / 4f, centerY);
        float textSize = StringHelper.lerp(maxTextSize, minTextSize, interpolation, minTextSize);
        otherPaint.setTextSize(textSize);
        otherPaint.setAlpha((int) StringHelper.lerp(maxAlpha, minAlpha, interpolation, minAlpha));
        double range = viewHeight / 2.0;
        centerY = (float) (range + direction * centerY);
        otherPaint.getFontMetricsInt(otherMetrics);
        // Subtracting the midpoint of top and bottom centres the glyphs vertically on centerY.
        float otherOffset = (float) (centerY - (otherMetrics.bottom / 2d + otherMetrics.top / 2d));
        canvas.drawText(dataList.get(direction * index + selectedIndex), (float) (viewWidth / 2.0), otherOffset, otherPaint);
    }

    public int viewHeight;
    public int viewWidth;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Sizes derive from height; e.g. 350 px gives max 50, min ≈ 22.7 and a spacing of ≈ 63.6.
        maxTextSize = viewHeight / 7.0f;
        maxTextSize = Math.max(maxTextSize, minHeight);
        minTextSize = maxTextSize / 2.2f;
        measured = true;
    }

    public float lastTouchY;
    public float scrollOffset;
    public ScrollTask scrollTask;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running settle so the finger takes over.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                }
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(scrollOffset) < 0.0001) {
                    scrollOffset = 0;
                }
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                }
                // Starts settling immediately with 10 ms ticks; any previous task is cancelled
                // first so only one runs.
                scrollTask = new ScrollTask(refreshHandler);
                timer.schedule(scrollTask, 0, 10);
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                scrollOffset += (currentY - lastTouchY);
                // Dragging down past half a spacing brings the previous item to the centre. For
                // example, with spacing 63, an offset of 35 triggers the change and becomes -28,
                // so the drawing stays continuous.
                if (scrollOffset > minTextSize * 2.8f / 2) {
                    if (!looping && selectedIndex == 0) {
                        lastTouchY = currentY;
                        invalidate();
                        return true;
                    }
                    if (!looping) {
                        selectedIndex--;
                    }
                    rotateLastToFirst();
                    scrollOffset -= minTextSize * 2.8f;
                } else if (scrollOffset < -minTextSize * 2.8f / 2) {
                    // The check runs in both modes; while looping, the selection is kept mid-list,
                    // so it normally does not reach the end.
                    if (selectedIndex == dataList.size() - 1) {
                        lastTouchY = currentY;
                        invalidate();
                        return true;
                    }
                    if (!looping) {
                        selectedIndex++;
                    }
                    rotateFirstToLast();
                    scrollOffset += minTextSize * 2.8f;
                }
                lastTouchY = currentY;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * 首位替换至末位
     */
    public final void rotateFirstToLast() {
        if (looping) {
            String first = dataList.get(0);
            dataList.remove(0);
            dataList.add(first);
        }
    }

    /**
     * 末位移动至首位
     */
    public final void rotateLastToFirst() {
        if (looping) {
            String last = dataList.get(dataList.size() - 1);
            dataList.remove(dataList.size() - 1);
            dataList.add(0, last);
        }
    }

    /**
     * Each tick moves the offset 10 px toward zero, e.g. 25, 15, 5, then 0. The listener fires
     * once, at the tick that cancels the task, so it needs a settle started by a release.
     */
    public void updateScroll() {
        if (Math.abs(scrollOffset) < 10) {
            scrollOffset = 0;
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
                if (null != changeListener) {
                    changeListener.onValueChanged(dataList.get(selectedIndex));
                }
            }
        } else {
            // Uses the sign of the offset times 10 so both directions converge.
            scrollOffset -= (scrollOffset / Math.abs(scrollOffset)) * 10;
        }
        invalidate();
    }

    public String getCurrentSelected() {
        return dataList.get(selectedIndex);
    }

    // The dialog builds new pickers each time it opens, so this one's timer thread ends here.
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!measured) {
            return;
        }
        if (null == dataList || dataList.isEmpty()) {
            return;
        }
        //缩放插值
        float interpolation = computeCurve(viewHeight / 4f, scrollOffset);
        float textSize = StringHelper.lerp(maxTextSize, minTextSize, interpolation, minTextSize);
        centerPaint.setTextSize(textSize);
        centerPaint.setAlpha((int) StringHelper.lerp(maxAlpha, minAlpha, interpolation, minAlpha));
        float centerX = (float) (viewWidth / 2.0);
        float centerY = (float) (viewHeight / 2.0 + scrollOffset);
        centerPaint.getFontMetricsInt(centerMetrics);
        float y = (float) (centerY - (centerMetrics.bottom / 2d + centerMetrics.top / 2d));
        if (dataList.size() > selectedIndex)
            canvas.drawText(dataList.get(selectedIndex), centerX, y, centerPaint);
        // Draws up to 11 items on each side, stopping at the list ends.
        for (int i = 0; selectedIndex - i >= 0 && i <= 10; i++) {
            drawItem(canvas, i, -1);
        }
        for (int i = 0; selectedIndex + i < dataList.size() && i <= 10; i++) {
            drawItem(canvas, i, 1);
        }
    }

    /**
     * Returns 1-(value/range)² clamped at 0: value 0 gives 1, and value at or beyond ±range gives
     * 0. Callers pass a quarter of the view height as range.
     */
    public final float computeCurve(float range, float value) {
        float cosValue = (float) (1 - Math.pow(value / range, 2));
        return cosValue < 0 ? 0 : cosValue;
    }

    /**
     * Runs on the timer thread and only posts a message, leaving all view changes to the handler's
     * thread.
     */
    public class ScrollTask extends TimerTask {

        public Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    ////////////////////////////////////外部////////////////////////////////////

    public OnChangeListener changeListener;

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnChangeListener {
        void onValueChanged(String value);
    }

    ////////////////////////////////////外部////////////////////////////////////

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    /**
     * Selects the first entry equal to data; if none matches, the selection is unchanged.
     */
    public void setSelected(String data) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).equals(data)) {
                setSelected(i);
                return;
            }
        }
    }

    /**
     * In looping mode, rotates the list until the selection sits at size/2. For example, size 12
     * and index 2 give a distance of 4, so there are four last-to-first rotations and the index
     * ends at 6.
     */
    public void setSelected(int index) {
        selectedIndex = index;
        if (looping) {
            int distance = dataList.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    rotateFirstToLast();
                    selectedIndex--;
                }
            } else if (distance > 0) {
                for (int i = 0; i < distance; i++) {
                    rotateLastToFirst();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    /**
     * Recolours both paints, overriding the color read from resources at construction.
     */
    public void setColor(@ColorInt int color) {
        textColor = color;
        centerPaint.setColor(color);
        otherPaint.setColor(color);
        invalidate();
    }
}
