/*
 * Carries the most recently read book and a chapter name for the store's latest-read row;
 * getItemType returns LATEST_READ_BOOK's ordinal, which the store adapter binds with
 * LatestReadBookView and LatestReadPresenter.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.common.model.MultiTypeItemModel;
import com.dalreria.reader.main.ItemType;

/**
 * 最近阅读的书籍
 */
public class LatestReadModel implements MultiTypeItemModel {
    public static final long serialVersionUID = -8119409114443478659L;

    /**
     * Both fields start null, and the getters return them exactly as set.
     */
    public CollBookBean mCollBookBean;
    public String chapterName;


    @Override
    public int getItemType() {
        return ItemType.LATEST_READ_BOOK.ordinal();
    }

    public CollBookBean getCollBookBean() {
        return mCollBookBean;
    }

    public void setCollBookBean(CollBookBean collBookBean) {
        mCollBookBean = collBookBean;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
