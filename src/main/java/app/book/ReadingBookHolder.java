/*
 * One static slot: each write replaces the previous book.
 */
package app.book;

import com.dalreria.reader.lib.page.ReadingBook;

/**
 * 打开阅读器时交给它的书：打开方写入，阅读器在 onCreate 里读取
 */
public final class ReadingBookHolder {
    public static ReadingBook readingBook;
}
