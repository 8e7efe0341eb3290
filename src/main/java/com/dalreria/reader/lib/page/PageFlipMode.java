/*
 * Page-turn styles that PageView.setPageMode maps to animation classes.
 */
package com.dalreria.reader.lib.page;

public enum PageFlipMode {
    CURL,
    COVER,
    SLIDE,
    NONE,
    SCROLL
}
