/*
 * Holds the entries of the store's icon-and-text module with its module and topic ids; getItemType
 * returns ICON_TEXT's ordinal, which the store adapter binds with IconTextView and
 * IconTextPresenter.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.reader.common.model.MultiTypeItemModel;
import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.main.model.StoreItemModel;

import java.util.List;

/**
 * 图标模块数据
 */
public class IconTextModel implements MultiTypeItemModel {
    public static final long serialVersionUID = -8503240585066216295L;

    /**
     * Null until setItemList runs; unlike LoopBannerModel, no empty list is made here.
     */
    public List<StoreItemModel> mItemList;
    /**
     * Both ids default to 0 when never set.
     */
    public long moduleId;
    public long topicId;

    @Override
    public int getItemType() {
        return ItemType.ICON_TEXT.ordinal();
    }

    public List<StoreItemModel> getItemList() {
        return mItemList;
    }

    public void setItemList(List<StoreItemModel> itemList) {
        mItemList = itemList;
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
}
