/*
 * Bean for one search-history entry whose identity is its name alone.
 */
package com.dalreria.reader.ui.bookstore.search.mvp;

import com.dalreria.android.ui.mvp.BaseModel;

/**
 * 搜索历史；同名即同一条（indexOf/contains/remove 按 name 比较）
 */
public class SearchHistoryItemModel implements BaseModel {

    public String name;

    public SearchHistoryItemModel() {
    }

    public SearchHistoryItemModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries are equal when both names match or both are null, which lets list lookups
        // treat same-name entries as one.
        return o instanceof SearchHistoryItemModel && java.util.Objects.equals(name, ((SearchHistoryItemModel) o).name);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, which keeps hashing consistent with equals when two names are
        // null.
        return name == null ? 0 : name.hashCode();
    }
}
