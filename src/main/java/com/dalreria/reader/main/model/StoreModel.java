/*
 * Holds one store module as plain data: its id, title, type string, topic id and two content
 * lists, one of StoreItemModel entries and one of BookBean books, all reached through getters and
 * setters. The nested Type enum pairs each module kind with a fixed count.
 */
package com.dalreria.reader.main.model;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.bean.BookBean;

import java.util.List;

/**
 * 模块
 */
public class StoreModel implements BaseModel {

    /**
     * 模块ID
     */
    public long moduleId;

    /**
     * 模块标题
     */
    public String title;

    /**
     * 模块类型
     */
    public String type;

    /**
     * 专题ID
     */
    public long topicId;

    /**
     * 数据列表
     */
    public List<StoreItemModel> itemList;

    /**
     * 数据列表
     */
    public List<BookBean> bookList;

    public List<BookBean> getBookList() {
        return bookList;
    }

    public List<StoreItemModel> getItemList() {
        return itemList;
    }

    public long getModuleId() {
        return moduleId;
    }

    public String getTitle() {
        return title;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getType() {
        return type;
    }

    public void setBookList(List<BookBean> bookList) {
        this.bookList = bookList;
    }

    public void setItemList(List<StoreItemModel> itemList) {
        this.itemList = itemList;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Each constant stores an int count that getCount reads back. FOUR_ICON and TIN_WORD_FORMAT
     * share 4, and BANNER holds the only negative value.
     */
    public enum Type {
        /**
         * 轮播图
         */
        BANNER(-1),

        /**
         * 四格图标
         */
        FOUR_ICON(4),

        /**
         * 两个两个格式
         */
        TIN_WORD_FORMAT(4),

        /**
         * 专题+4本书
         */
        TOPIC_ONE_FOUR(5),

        /**
         * 专题+8本书
         */
        TOPIC_EIGHT_BOOK(8),

        /**
         * 最近读过
         */
        LATEST_READ_BOOK(1);

        /**
         * Not final, so assigning it changes the count that every caller of getCount sees for that
         * constant.
         */
        public int count;

        Type(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }
}
