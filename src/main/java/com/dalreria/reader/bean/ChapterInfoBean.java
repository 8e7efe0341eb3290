/*
 * Mutable holder that pairs a chapter id with its text. Until set, chapterId is 0 and content is
 * null.
 */
package com.dalreria.reader.bean;

/**
 * 章节内容
 */
public class ChapterInfoBean {
    public long chapterId;
    public String content;

    public long getChapterId() {
        return chapterId;
    }

    public String getContent() {
        return content;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
