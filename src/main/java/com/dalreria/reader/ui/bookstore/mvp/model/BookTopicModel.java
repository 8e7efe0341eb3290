/*
 * Holds a named recommendation topic and its list of books, read and written through plain
 * accessors.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.bean.BookBean;

import java.util.List;

/**
 * 书籍推荐
 */
public class BookTopicModel implements BaseModel {
    public static final long serialVersionUID = -5552907230310660278L;

    /**
     * Has no initializer, so getTopicName returns null until a name is set.
     */
    public String topicName;//推荐名称
    /**
     * Also null until setBookList runs; no empty list is created.
     */
    public List<BookBean> bookList;//推荐的书籍列表

    public List<BookBean> getBookList() {
        return bookList;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setBookList(List<BookBean> bookList) {
        this.bookList = bookList;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

}
