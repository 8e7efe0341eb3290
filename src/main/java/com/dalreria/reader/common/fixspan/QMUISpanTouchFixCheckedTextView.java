/*
 * Checked text view that sends span touches through one shared SpanLinkMovementMethod and keeps
 * them from also clicking, long clicking or pressing the whole view. touchSpanHint gates those
 * three actions, while shouldConsumeEvent decides whether touches not claimed by a span go on to
 * the parent.
 */
package com.dalreria.reader.common.fixspan;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import app.text.touch.SpanLinkMovementMethod;
import app.text.touch.TouchSpanHint;

public class QMUISpanTouchFixCheckedTextView extends AppCompatCheckedTextView implements TouchSpanHint {

    public boolean touchSpanHint;
    /**
     * Last requested pressed state, replayed by setTouchSpanHint whenever the hint changes.
     */
    public boolean pressed = false;
    public boolean shouldConsumeEvent = true;

    public QMUISpanTouchFixCheckedTextView(Context context) {
        this(context, null);
    }

    public QMUISpanTouchFixCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUISpanTouchFixCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A transparent highlight keeps a tapped span from showing a coloured selection.
        setHighlightColor(Color.TRANSPARENT);
        // The movement method is created once and shared through its static field by every
        // instance.
        if (SpanLinkMovementMethod.instance == null) {
            SpanLinkMovementMethod.instance = new SpanLinkMovementMethod();
        }
        setMovementMethod(SpanLinkMovementMethod.instance);
    }

    /**
     * @return 是否应该处理触摸到的{@link TextView#getText()}内的 {@link Spannable}对象
     * 子类可以覆盖该方法以便于在不同情况下切换不同的Span点击逻辑。
     */
    public boolean shouldHandleSpanTouch() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(getText() instanceof Spannable)) {
            return super.onTouchEvent(event);
        }

        // This base class returns false, so only subclasses can force span handling here.
        if (shouldHandleSpanTouch()) {
            touchSpanHint = true;
        }

        boolean result = super.onTouchEvent(event);
        // When not consuming, the event is claimed only while a span is touched.
        return shouldConsumeEvent ? result : touchSpanHint;
    }

    @Override
    public boolean performClick() {
        if (touchSpanHint || !shouldConsumeEvent) {
            return false;
        }
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        if (touchSpanHint || !shouldConsumeEvent) {
            return false;
        }
        return super.performLongClick();
    }

    public void setMovementMethodCompat(MovementMethod movement) {
        setMovementMethod(movement);
        // setMovementMethod can make the view focusable and clickable again, so the non-consuming
        // setting is applied once more.
        if (!shouldConsumeEvent) {
            setShouldConsumeEvent(false);
        }
    }

    public void dispatchPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    @Override
    public final void setPressed(boolean pressed) {
        this.pressed = pressed;
        // During a span touch the pressed state is stored but not shown.
        if (!touchSpanHint) {
            dispatchPressed(pressed);
        }
    }

    public void setShouldConsumeEvent(boolean shouldConsumeEvent) {
        this.shouldConsumeEvent = shouldConsumeEvent;
        setFocusable(shouldConsumeEvent);
        setClickable(shouldConsumeEvent);
        setLongClickable(shouldConsumeEvent);
    }

    @Override
    public void setTouchSpanHint(boolean isTouchSpan) {
        if (touchSpanHint != isTouchSpan) {
            touchSpanHint = isTouchSpan;
            setPressed(pressed);
        }
    }
}
