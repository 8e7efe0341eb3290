/*
 * Holds one recommended-book row for the store list: an optional title, the books, and a
 * NamedParams object. Its three constructors fill no field, only the books, or all three.
 * getItemType returns RECOMMEND_BOOK's ordinal, which the store adapter binds with
 * RecommendBookView and RecommendBookPresenter.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.common.model.MultiTypeItemModel;
import com.dalreria.reader.main.ItemType;

import app.network.NamedParams;

import java.util.List;

/**
 * 推荐书籍
 */
public class RecommendBookModel implements MultiTypeItemModel {
    public static final long serialVersionUID = 4443067274376435688L;

    public TitleModel titleModel;
    public List<BookBean> mBookList;//推荐的书籍列表
    public NamedParams mLogModel;

    public RecommendBookModel() {
    }

    /**
     * Leaves the title and params null; the title is created on demand by getTitleModel.
     */
    public RecommendBookModel(List<BookBean> bookList) {
        mBookList = bookList;
    }

    /**
     * Stores all three references as given, so any of them may be null.
     */
    public RecommendBookModel(TitleModel titleModel, List<BookBean> bookList, NamedParams model) {
        this.titleModel = titleModel;
        mBookList = bookList;
        mLogModel = model;
    }

    @Override
    public int getItemType() {
        return ItemType.RECOMMEND_BOOK.ordinal();
    }

    public List<BookBean> getBookList() {
        return mBookList;
    }

    public void setBookList(List<BookBean> bookList) {
        mBookList = bookList;
    }

    public NamedParams getLogModel() {
        return mLogModel;
    }

    public void setLogModel(NamedParams logModel) {
        mLogModel = logModel;
    }

    /**
     * Creates an empty TitleModel when none was set, for example after the one-argument
     * constructor, and keeps it, so this getter never returns null.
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

}
