/*
 * Model contract for list items that report a view type through getItemType.
 */
package com.dalreria.reader.common.model;

import com.dalreria.android.ui.mvp.BaseModel;

public interface MultiTypeItemModel extends BaseModel {
    int getItemType();
}
