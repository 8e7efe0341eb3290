/*
 * Serializable record of a book and chapter, the credit available and the credit needed, with
 * canUnlock as its only logic.
 */
package com.dalreria.reader.bean;

import java.io.Serializable;

public class UnlockChapterInfoBean implements Serializable {

    public long bookId;
    public long chapterId;
    public int credit;
    public int unlockCredit;

    public static final long serialVersionUID = 8820870547163544583L;

    /**
     * Inclusive comparison: credit 10 against unlockCredit 10 gives true, and credit 9 gives
     * false. The values are not checked for sign.
     */
    public boolean canUnlock() {
        return credit >= unlockCredit;
    }

    public long getBookId() {
        return bookId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public int getCredit() {
        return credit;
    }

    public int getUnlockCredit() {
        return unlockCredit;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setUnlockCredit(int unlockCredit) {
        this.unlockCredit = unlockCredit;
    }
}
