package com.dalreria.android.ui.widget.loop;

/**
 * Holds the paging mode that AutoPlayHelper turns pages by.
 */
public final class LoopPagerContainer {

    /**
     * LOOP: the pager's pages go on past the last one; NORMAL: after the last page comes the first.
     */
    public enum Mode {
        LOOP,
        NORMAL
    }
}
