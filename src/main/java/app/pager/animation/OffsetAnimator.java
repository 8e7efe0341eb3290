/*
 * Contract for a delayed animated offset that reports its updates to a single listener.
 */
package app.pager.animation;

public interface OffsetAnimator {

    int getOffset();

    void start(long delay);

    void setUpdateListener(OnOffsetUpdateListener listener);


}
