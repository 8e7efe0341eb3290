/*
 * Holds the data for the store's hot-book module: its books, the module and topic ids, and a
 * title. getItemType returns HOT_BOOK's ordinal, which BookStoreAdapter binds with HotBookView and
 * HotBookPresenter.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.common.model.MultiTypeItemModel;
import com.dalreria.reader.main.ItemType;

import java.util.List;

/**
 * 热门书籍
 */
public class HotBookModel implements MultiTypeItemModel {
    public static final long serialVersionUID = 4031131607829340475L;

    /**
     * No initializer, so the list is null until setBookBeanList is called.
     */
    public List<BookBean> mBookBeanList;
    /**
     * Both ids default to 0 when never set.
     */
    public long moduleId;
    public long topicId;
    public TitleModel titleModel;

    public HotBookModel() {
    }


    @Override
    public int getItemType() {
        return ItemType.HOT_BOOK.ordinal();
    }

    public List<BookBean> getBookBeanList() {
        return mBookBeanList;
    }

    public void setBookBeanList(List<BookBean> bookBeanList) {
        mBookBeanList = bookBeanList;
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * Creates an empty TitleModel on the first call and keeps it, so this getter never returns
     * null. setTitleModel(null) clears it, and the next call creates a fresh one.
     */
    public TitleModel getTitleModel() {
        if (titleModel == null) {
            titleModel = new TitleModel();
        }
        return titleModel;
    }

    public void setTitleModel(TitleModel titleModel) {
        this.titleModel = titleModel;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }
}
