/*
 * Offset animator that never moves: the offset stays 0, start ignores its delay, and any listener
 * is dropped.
 */
package app.pager.animation;

/**
 * no op animator
 */
public class NoOpOffsetAnimator implements OffsetAnimator {

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    public void start(long delay) {

    }

    @Override
    public void setUpdateListener(OnOffsetUpdateListener listener) {

    }
}
