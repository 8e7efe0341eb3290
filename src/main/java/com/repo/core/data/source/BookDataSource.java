/*
 * Both lookups default to null, so an implementation overrides only the lists it can supply, and
 * callers must handle null.
 */
package com.repo.core.data.source;

import com.dalreria.reader.bean.CollBookBean;

import java.util.List;

/**
 * 书籍数据源：书架上的书和有阅读记录的书，没有时为 null
 */
public interface BookDataSource {

    default List<CollBookBean> getShelfBooks() {
        return null;
    }

    default List<CollBookBean> getRecordBooks() {
        return null;
    }
}
