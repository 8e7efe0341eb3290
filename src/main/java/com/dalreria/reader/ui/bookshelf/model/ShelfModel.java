/*
 * Holds one bookshelf entry as a pair of a book record and the customer's own record of that book,
 * plus a selection flag. The fields are public and also reached through plain getters and setters,
 * so both paths read and write the same state.
 */
package com.dalreria.reader.ui.bookshelf.model;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.bean.CustomerBookBean;

public class ShelfModel implements BaseModel {
    public BookBean book;
    public CustomerBookBean customerBook;
    /**
     * Starts false under both constructors; only setChecked or a direct write changes it.
     */
    public boolean checked;

    /**
     * Leaves both beans null until they are set.
     */
    public ShelfModel() {
    }

    public ShelfModel(BookBean book, CustomerBookBean customerBook) {
        this.book = book;
        this.customerBook = customerBook;
    }

    public BookBean getBook() {
        return book;
    }

    public void setBook(BookBean book) {
        this.book = book;
    }

    public CustomerBookBean getCustomerBook() {
        return customerBook;
    }

    public void setCustomerBook(CustomerBookBean customerBook) {
        this.customerBook = customerBook;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
