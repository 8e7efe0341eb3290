/*
 * Tracks a press on a TouchSpan through one gesture and fires its click only if the finger lifts
 * without leaving it. selectedSpan carries the press between events, and each span found is cast
 * to SafeClickableSpan, so TouchSpans must also be of that type.
 */
package app.text.touch;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

import app.page.SafeClickableSpan;

public class SpanTouchHandler {
    public TouchSpan selectedSpan;

    public TouchSpan findTouchedSpan(TextView view, Spannable spannable, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        // Moves into layout coordinates: a touch at x 120 with left padding 20 and scroll 0 lands
        // 100 pixels into the layout.
        x -= view.getTotalPaddingLeft();
        y -= view.getTotalPaddingTop();
        x += view.getScrollX();
        y += view.getScrollY();
        Layout layout = view.getLayout();
        x = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        // When several spans cover the offset, only the first returned is used.
        TouchSpan[] spans = spannable.getSpans(x, x, TouchSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    public boolean onTouch(TextView view, final Spannable spannable, MotionEvent event) {
        TouchSpan span;
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            this.selectedSpan = span = this.findTouchedSpan(view, spannable, event);
            if(span != null) {
                ((SafeClickableSpan)span).onPressedChanged(true);
                // Selects the span's text while pressed; every other path clears the selection.
                Selection.setSelection(spannable, spannable.getSpanStart(this.selectedSpan), spannable.getSpanEnd(this.selectedSpan));
            }

            if(view instanceof TouchSpanHint) {
                ((TouchSpanHint)view).setTouchSpanHint(this.selectedSpan != null);
            }

            // Returning false when nothing was hit lets the caller fall back to plain touch
            // handling.
            return this.selectedSpan == null?false:true;
        } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
            TouchSpan touched = this.findTouchedSpan(view, spannable, event);
            span = this.selectedSpan;
            // Once cancelled, the press is not restored if the finger returns to the span, so that
            // gesture cannot click.
            if(span != null && touched != span) {
                // 手指移出了按下的 span，取消按下状态
                ((SafeClickableSpan)span).onPressedChanged(false);
                this.selectedSpan = null;
                Selection.removeSelection(spannable);
            }

            return this.selectedSpan == null?false:true;
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            // The click fires only if the span survived DOWN and every MOVE; pressed state is
            // cleared before onClick.
            span = this.selectedSpan;
            if(span != null) {
                ((SafeClickableSpan)span).onPressedChanged(false);
                ((SafeClickableSpan)this.selectedSpan).onClick(view);
            }

            boolean handled = false;
            this.selectedSpan = null;
            Selection.removeSelection(spannable);
            if(span != null) {
                handled = true;
            }

            return handled;
        } else {
            // Other actions, such as cancel, drop the press without clicking and report the event
            // unhandled.
            span = this.selectedSpan;
            if(span != null) {
                ((SafeClickableSpan)span).onPressedChanged(false);
            }

            this.selectedSpan = null;
            Selection.removeSelection(spannable);
            return false;
        }
    }
}
