/*
 * Plain holder for one page of results: items, page count, total, more flag and cursor.
 */
package app.util.holder;

import java.util.List;

/**
 * <p> 分页结果保持
 *
 */

public class PageResult<T> {
    public List<T> items;
    public int pageCount;
    public long total;
    public boolean hasMore;
    public String cursor;
}
