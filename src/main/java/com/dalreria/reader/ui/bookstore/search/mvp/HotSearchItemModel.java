/*
 * Mutable bean for one hot-search entry: a display name, an order value and a clickUrl, reachable
 * both as public fields and through getters and setters.
 */
package com.dalreria.reader.ui.bookstore.search.mvp;

import com.dalreria.android.ui.mvp.BaseModel;

/**
 * 热搜词
 */
public class HotSearchItemModel implements BaseModel {

    public int order;
    public String name;
    /**
     * Stored exactly as given; nothing here checks or parses the link.
     */
    public String clickUrl;

    public int getOrder() {
        return order;
    }

    public String getName() {
        return name;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
