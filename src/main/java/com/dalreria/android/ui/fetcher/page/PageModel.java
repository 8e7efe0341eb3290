/*
 * Request and result state for one page load, serializable, covering both page-number paging and
 * cursor paging. The list fragments read pageMode to decide whether page or cursor applies.
 */
package com.dalreria.android.ui.fetcher.page;

import java.io.Serializable;

/**
 * 集成分页字段，支持page和cursor的分页模式
 */
public class PageModel implements Serializable {
    /**
     * Used in PAGE mode; the list fragments treat the value of their getStartPage as the first
     * page.
     */
    public int page;
    /**
     * The list fragment compares the number of returned items with this value to decide whether
     * more pages may follow.
     */
    public int pageSize;
    public PageMode pageMode;
    /**
     * Used in CURSOR mode; a null cursor marks the first page.
     */
    public String cursor;
    public String nextPageCursor;
    /**
     * Boxed so that null can mean unknown, in which case the list fragment relies only on the page
     * size check.
     */
    public Boolean hasMore;

    public PageModel() {

    }

    public PageModel(int page, int pageSize, PageMode pageMode) {
        this.pageMode = pageMode;
        this.page = page;
        this.pageSize = pageSize;
    }

    public PageModel(String cursor, int pageSize, PageMode pageMode) {
        this.pageSize = pageSize;
        this.pageMode = pageMode;
        this.cursor = cursor;
    }

    public String getCursor() {
        return cursor;
    }

    public String getNextPageCursor() {
        return nextPageCursor;
    }

    public int getPage() {
        return this.page;
    }

    public PageMode getPageMode() {
        return pageMode;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Boolean hasMore() {
        return hasMore;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setNextPageCursor(String nextPageCursor) {
        this.nextPageCursor = nextPageCursor;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public enum PageMode {CURSOR, PAGE}
}
