/*
 * A mutable model that wraps the list of search-history entries. The list stays null until
 * setHistory is called or the field is assigned.
 */
package com.dalreria.reader.ui.bookstore.search.bean;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.ui.bookstore.search.mvp.SearchHistoryItemModel;

import java.util.List;

public class SearchHistoryBean  implements BaseModel{
    public List<SearchHistoryItemModel> history;

    public List<SearchHistoryItemModel> getHistory() {
        return history;
    }

    public void setHistory(List<SearchHistoryItemModel> history) {
        this.history = history;
    }
}
