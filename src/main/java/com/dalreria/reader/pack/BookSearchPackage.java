/*
 * Pairs the two kinds of search hit in one model: a BookBean from the catalogue and a
 * CustomerBookBean for a custom book. Nothing here requires either field to be set, so callers
 * should check both for null.
 */
package com.dalreria.reader.pack;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.bean.CustomerBookBean;

/**
 * 书籍搜索组合包
 */
public class BookSearchPackage implements BaseModel {

    /**
     * 系统提供的书籍
     */
    public BookBean book;

    /**
     * 自定义书籍（网络书籍）
     */
    public CustomerBookBean customerBook;

    public BookBean getBook() {
        return book;
    }

    public CustomerBookBean getCustomerBook() {
        return customerBook;
    }

    public void setBook(BookBean book) {
        this.book = book;
    }

    public void setCustomerBook(CustomerBookBean customerBook) {
        this.customerBook = customerBook;
    }
}
