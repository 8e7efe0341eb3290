/*
 * Enumerates ten item kinds, from banners and icon grids to shelf and recently read books.
 */
package com.dalreria.reader.main;

public enum ItemType {
    BANNER,
    ICON_TEXT,
    RECOMMEND_BOOK,
    SHUANG_WEN,
    HOT_BOOK,
    ITEM_BOOK,
    TITLE,
    SHELF_BOOK,
    BUTTON_GOTO_BOOK_STORE,
    LATEST_READ_BOOK
}
