package com.dalreria.reader.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Joins the bean marker with MultiItemEntity; declares no members of its own.
 */
public interface BaseMultiBean extends BaseBean, MultiItemEntity {
}
