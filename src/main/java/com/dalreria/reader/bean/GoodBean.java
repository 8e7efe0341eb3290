/*
 * Serializable record linking a customer and a book with a credit amount, an unlock string and an
 * unlock size, using plain getters and setters and no logic. Identity is Object's default, since
 * equals and hashCode are not overridden.
 */
package com.dalreria.reader.bean;

import java.io.Serializable;

public class GoodBean implements Serializable {
    public int id;
    public int customerId;
    public int bookId;
    public int credit;
    /**
     * The text is stored as is, and nothing here parses it or checks it against unlockSize.
     */
    public String unlock;
    public int unlockSize;

    /**
     * A fixed stream id, so changing the fields without changing this value alters what older
     * serialized data deserializes into.
     */
    public static final long serialVersionUID = -7919004511027340077L;

    public int getBookId() {
        return bookId;
    }

    public int getCredit() {
        return credit;
    }

    public int getCustomerId() {
        return customerId;
    }

    public int getId() {
        return id;
    }

    public String getUnlock() {
        return unlock;
    }

    public int getUnlockSize() {
        return unlockSize;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUnlock(String unlock) {
        this.unlock = unlock;
    }

    public void setUnlockSize(int unlockSize) {
        this.unlockSize = unlockSize;
    }
}
