/*
 * Holds a titled store module of StoreItemModel entries with its module and topic ids; getItemType
 * returns SHUANG_WEN's ordinal, which the store adapter binds with ShuangwenView and
 * ShuangwenPresenter.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.reader.common.model.MultiTypeItemModel;
import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.main.model.StoreItemModel;

import java.util.List;

public class ShuangwenModel implements MultiTypeItemModel {

    public static final long serialVersionUID = -831444198342314086L;
    /**
     * Both ids default to 0 when never set.
     */
    public long moduleId;
    public long topicId;
    /**
     * Null until setTitle runs.
     */
    public String title;
    /**
     * No initializer, so getStoreItemModelList returns null until a list is set.
     */
    public List<StoreItemModel> mStoreItemModelList;

    @Override
    public int getItemType() {
        return ItemType.SHUANG_WEN.ordinal();
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<StoreItemModel> getStoreItemModelList() {
        return mStoreItemModelList;
    }

    public void setStoreItemModelList(List<StoreItemModel> storeItemModelList) {
        mStoreItemModelList = storeItemModelList;
    }
}
