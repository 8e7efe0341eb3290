/*
 * Loading states for a page or chapter, each pairing a numeric code with a description; PageView
 * steps within a chapter's page list only while the loader reports STATUS_FINISH.
 */
package com.dalreria.reader.lib.page;

/**
 * 页面以及章节的状态。
 */
public enum PageStatus {
    /**
     * 加载章节
     */
    STATUS_LOADING(1, ""),
    /**
     * 加载完成
     */
    STATUS_FINISH(2, "正常加载"),
    /**
     * 加载错误
     */
    STATUS_ERROR(3, "内容加载失败"),
    /**
     * 章节数据为空
     */
    STATUS_EMPTY(4, "文章内容为空"),
    /**
     * 目录数据为空
     */
    STATUS_CATEGORY_EMPTY(5, "目录列表为空"),
    /**
     * 章节数据锁定
     */
    STATUS_LOCKED(6, "锁定");


    /**
     * Codes run 1 to 6 in declaration order; both fields are public and mutable, so the getters
     * are not the only way in.
     */
    public int status;
    public String desc;


    PageStatus(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getStatus() {
        return this.status;
    }
}
