/*
 * Called when an offset animator's current offset has changed.
 */
package app.pager.animation;

public interface OnOffsetUpdateListener {
    void onUpdate();
}
