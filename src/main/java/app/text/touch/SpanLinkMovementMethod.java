/*
 * Routes text touches to one static SpanTouchHandler shared by every view, and falls back to plain
 * Touch handling, such as scrolling, when no span takes the event.
 */
package app.text.touch;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod {
    public static SpanTouchHandler handler = new SpanTouchHandler();
    public static SpanLinkMovementMethod instance;

    @Override
    public boolean onTouchEvent(TextView view, Spannable spannable, MotionEvent event) {
        return handler.onTouch(view, spannable, event) || Touch.onTouchEvent(view, spannable, event);
    }
}
