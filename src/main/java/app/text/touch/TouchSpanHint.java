/*
 * Views implementing this learn, on each press, whether it hit a TouchSpan.
 */
package app.text.touch;

public interface TouchSpanHint {
    void setTouchSpanHint(boolean hint);
}
