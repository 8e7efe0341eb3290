/*
 * A mutable model that holds the hot-search entries and a recommended-book model together. The
 * fields are public and also have plain getters and setters. Both fields stay null until they are
 * set.
 */
package com.dalreria.reader.ui.bookstore.search.bean;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.ui.bookstore.mvp.model.RecommendBookModel;
import com.dalreria.reader.ui.bookstore.search.mvp.HotSearchItemModel;

import java.util.List;

public class RecommendSearchBean implements BaseModel {

    public List<HotSearchItemModel> itemList;

    public RecommendBookModel mRecommendBookModel;

    public List<HotSearchItemModel> getItemList() {
        return itemList;
    }

    public RecommendBookModel getRecommendBookModel() {
        return mRecommendBookModel;
    }

    public void setItemList(List<HotSearchItemModel> itemList) {
        this.itemList = itemList;
    }

    public void setRecommendBookModel(RecommendBookModel recommendBookModel) {
        this.mRecommendBookModel = recommendBookModel;
    }
}
