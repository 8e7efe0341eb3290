/*
 * Mutable holder for one item of a store module, with public fields plus getters and setters.
 * Nothing is checked, so strings stay null and moduleId stays 0 until set.
 */
package com.dalreria.reader.main.model;

import com.dalreria.android.ui.mvp.BaseModel;

/**
 * 模块中的一项（轮播图、图标、爽文）
 */
public class StoreItemModel implements BaseModel {

    public long moduleId;
    public String name;
    public String description;
    public String imgUrl;
    public String clickUrl;

    public long getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * Setters store values as given; null or empty strings pass through, and so do URLs in any
     * format.
     */
    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
