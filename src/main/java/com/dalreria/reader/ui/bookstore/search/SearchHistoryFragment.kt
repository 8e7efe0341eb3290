/*
 * Lists saved search terms and lets the user run or delete one. initViews parses the stored JSON
 * history into historyItems and hands that list to SearchHistoryAdapter. The adapter's first
 * callback passes a clicked term to the hosting SearchBookActivity's search, and the second
 * removes the term. After a removal, historyItems is written back through BookPrefs, the same
 * store that SearchBookActivity.search writes to.
 */
package com.dalreria.reader.ui.bookstore.search

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.book.BookPrefs
import app.util.CommonUtils
import com.alibaba.fastjson.JSON
import com.dalreria.android.ui.fragment.BaseFragment
import com.dalreria.reader.ui.bookstore.search.mvp.SearchHistoryItemModel
import com.dortadex.android.pocket.R

class SearchHistoryFragment : BaseFragment() {
    /**
     * Filled once in initViews; this is the list serialized back after a removal.
     */
    private val historyItems = ArrayList<SearchHistoryItemModel>(5)
    private val adapter by lazy {
        SearchHistoryAdapter(
            {
                // The nullable cast makes the click do nothing when no activity is attached, but
                // the click event is still reported.
                val searchBookActivity = activity as SearchBookActivity?
                searchBookActivity?.search(it)
            CommonUtils.reportEventMap("搜索-点击搜索历史", mapOf( "query" to it))
            },
            {
               this.removeHistory(it)
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.f_book_search_history
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val recycleView1 = requireView().findViewById<RecyclerView>(R.id.recycleView)
        recycleView1.layoutManager = LinearLayoutManager(context)
        val recycleView = requireView().findViewById<RecyclerView>(R.id.recycleView)
        recycleView.adapter = adapter
        val prefs = CommonUtils.getPrefs("sp_book")
        // Reads the history straight from the "sp_book" preferences under
        // "sp|book_search_history"; blank or unparsable text leaves the list empty.
        val history = prefs.getString("sp|book_search_history", "")
        if (CommonUtils.isNotBlank(history)) {
            try {
                historyItems.addAll(JSON.parseArray(history, SearchHistoryItemModel::class.java))
                adapter.setItems(historyItems)
            } catch (e: java.lang.Exception) {
// ignore
            }
        }
    }

    private fun removeHistory(str :String) {
        if (CommonUtils.isBlank(str)) {
            return
        }
        // Finds the entry by SearchHistoryItemModel equality against a model built from the term,
        // then removes that position from the adapter.
        val indexOf = adapter.getItems().indexOf(SearchHistoryItemModel(str))
        adapter.removeItem(indexOf)
        // historyItems is serialized to JSON and saved through BookPrefs.
        val toJSONString = JSON.toJSONString(historyItems)
        BookPrefs.instance.setBookSearchHistory(toJSONString)
    }

    companion object Factory {
        fun create(): SearchHistoryFragment {
            val fragment = SearchHistoryFragment()
            return fragment
        }
    }
}
