/*
 * Fixes BaseQuickAdapter's view holder type to BaseViewHolder and passes the row layout and
 * initial data through. Subclasses still implement the binding method BaseQuickAdapter leaves
 * abstract.
 */
package com.dalreria.reader.common.ui.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 单一布局的列表适配器，子类只需绑定每一行
 */
public abstract class DefaultQuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public DefaultQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
