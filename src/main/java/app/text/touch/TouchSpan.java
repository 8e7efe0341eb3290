/*
 * Marker type that SpanTouchHandler looks for at the touched text offset.
 */
package app.text.touch;

public interface TouchSpan {
}
