package app.util.holder;

/**
 * <p> 分页结果保持
 *
 */

public class PageResult<T> {
}
