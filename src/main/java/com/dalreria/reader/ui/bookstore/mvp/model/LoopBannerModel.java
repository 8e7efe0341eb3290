/*
 * Holds the entries of the store's rotating banner with its module and topic ids; getItemType
 * returns BANNER's ordinal, which the store adapter binds with LoopBannerView and
 * LoopBannerPresenter.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.reader.common.model.MultiTypeItemModel;
import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.main.model.StoreItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播区
 */
public class LoopBannerModel implements MultiTypeItemModel {
    public static final long serialVersionUID = -8742850100676162700L;

    public List<StoreItemModel> itemList;
    /**
     * Both ids default to 0 when never set.
     */
    public long moduleId;
    public long topicId;

    public LoopBannerModel() {
        // Starts with an empty list, so getItemList is non-null on a new instance; setItemList can
        // still replace it with null.
        itemList = new ArrayList<>();
    }

    @Override
    public int getItemType() {
        return ItemType.BANNER.ordinal();
    }

    public List<StoreItemModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<StoreItemModel> itemList) {
        this.itemList = itemList;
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
