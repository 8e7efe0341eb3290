/*
 * Container for one book's detail data: the book itself, other books from its category, the
 * content provider and the per-user data for that book. It holds only fields with plain getters
 * and setters.
 */
package com.dalreria.reader.bean;

import com.dalreria.android.ui.mvp.BaseModel;

import java.util.List;

public class BookDetailBean implements BaseModel {

    public static final long serialVersionUID = -9123082996138317526L;

    /**
     * The book being shown; the books in categoryBookList are separate BookBean instances.
     */
    public BookBean book;
    public List<BookBean> categoryBookList;//分类书籍
    public ContentProviderBean contentProviderEntity;//内容提供者实体
    public CustomerBookBean customerBook;//个人维度

    public BookBean getBook() {
        return book;
    }

    public List<BookBean> getCategoryBookList() {
        return categoryBookList;
    }

    public ContentProviderBean getContentProviderEntity() {
        return contentProviderEntity;
    }

    public CustomerBookBean getCustomerBook() {
        return customerBook;
    }

    public void setBook(BookBean book) {
        this.book = book;
    }

    public void setCategoryBookList(List<BookBean> categoryBookList) {
        this.categoryBookList = categoryBookList;
    }

    public void setContentProviderEntity(ContentProviderBean contentProviderEntity) {
        this.contentProviderEntity = contentProviderEntity;
    }

    public void setCustomerBook(CustomerBookBean customerBook) {
        this.customerBook = customerBook;
    }
}
