/*
 * Entity base holding a long _id, which getId and setId read and write.
 */
package com.dalreria.android.core.db;

/**
 * 带自增主键 "_id" 的实体基类（EntityDatabase 按字段映射表）
 */
public class IdEntity {

    public long _id;

    public long getId() {
        return _id;
    }

    public void setId(long id) {
        this._id = id;
    }
}
