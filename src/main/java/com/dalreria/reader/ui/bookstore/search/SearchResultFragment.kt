/*
 * Shows paged book search results for one keyword and lets the user add a result to the shelf. The
 * keyword goes from newInstance through the fragment arguments into keyWord in onCreate. Every
 * page request then passes it, with the page index and page size, to SearchApi.searchBooks. Adding
 * to the shelf saves the book and a pending record locally in a background call, then asks the
 * server to add it; on success it drops the record and marks the matching list item as shelved.
 * When no results come back, the host activity is given a no-result fragment.
 */
package com.dalreria.reader.ui.bookstore.search

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import app.util.CommonUtils
import app.util.CommonUtils.asyncLoad
import app.util.ToastUtils.showToast
import pager.PageLoader
import app.api2.BookApi
import app.api2.SearchApi
import com.dalreria.android.core.config.AppConfig
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.android.ui.fetcher.page.PageModel
import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment
import com.dalreria.reader.bean.BookRecordBean
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.bean.CustomerBookBean
import com.dalreria.reader.pack.BookSearchPackage
import com.dortadex.android.pocket.R
import com.dortadex.android.pocket.Repository.BookRepository

class SearchResultFragment : AsyncLoadRecyclerListFragment<BookSearchPackage>() {

    companion object {
        /**
         * Use this factory rather than the constructor: onCreate reads the keyword through
         * arguments!!, so a fragment created without arguments throws there.
         */
        fun newInstance(keyWord: String) = SearchResultFragment().apply {
            arguments = Bundle().apply { putString("ex|key_word", keyWord) }
        }
    }

    private lateinit var keyWord: String

    val api: SearchApi by lazy { SearchApi() }

    /**
     * The first callback adds a result to the shelf and reports an event with the keyword; the
     * second opens the book detail route and passes the keyword as the event name.
     */
    private val adapter: SearchResultAdapter by lazy {
        SearchResultAdapter({
            addToShelf(it)
            CommonUtils.reportEventMap("搜索-搜索结果-加入书架", mapOf(
                    "bookId" to it.book.id,
                    "bookName" to it.book.name,
                    "query" to keyWord
            ))
        }, {
            ARouter.getInstance().build("/book/detail")
                .withLong("bookID", it.id)
                .withString("bookName", it.name)
                .withString("ex|event_name", keyWord)
                .withObject("ex|event_properties", mapOf(
                    "query" to keyWord,
                    "bookId" to it.id,
                    "bookName" to it.name
                ))
                .navigation()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before any page is fetched, so keyWord is set by the time fetchPage or the
        // adapter callbacks read it; a missing key gives an empty keyword.
        keyWord = arguments!!.getString("ex|key_word", "")
    }

    override fun getPageMode() = PageModel.PageMode.PAGE

    /**
     * Pages count from zero, so the first request sends page 0, and resetSearch returns to this
     * page too.
     */
    override fun getStartPage(): Int {
        return 0
    }

    override fun createAdapter(): BaseRecycleAdapter<BookSearchPackage> {
        return adapter
    }

    override fun createPageListener(): PageLoader<BookSearchPackage> {
        return object: PageLoader<BookSearchPackage>() {
            override fun fetchPage(pageModel: PageModel): MutableList<BookSearchPackage> {
                return api.searchBooks(keyWord, pageModel.page, pageModel.pageSize)
            }

        }
    }

    private fun addToShelf(mode: BookSearchPackage) {
        // This is the shelf capacity check: once 200 books are on the shelf, the add is refused
        // with a toast and nothing is saved or sent.
        val loaclCount =  BookRepository.mLocalSource.countShelfBooks()
        if (loaclCount < 200) {
            val collBookBean: CollBookBean = CollBookBean.fromBookBean(mode.book, mode.customerBook).apply {
                shelfUpdateTime = System.currentTimeMillis()
                onShelf = true
                onRecord = true
            }
            // The record marks the add as pending; it is deleted only after the server call
            // returns true, so after a failed call it stays stored.
            val bookRecord = BookRecordBean(collBookBean.id, BookRecordBean.BookRecordType.ADD_SHELF.name, 0L, 0L,
                    0, System.currentTimeMillis())
            // The first block runs off the UI, and its last expression, the server result, is
            // passed to the second block as it.
            asyncLoad(this, {
                try {
                    BookRepository.saveBook(collBookBean)
                    showToast("已添加到书架", false)
                    LocalBroadcastManager.getInstance(AppConfig.context).sendBroadcast(
                            Intent("com.dalreria.reader.ACTION_BOOK_SHELF_CHANGE")
                    )
                    BookRepository.saveRecord(bookRecord)
                } catch (e: Exception) {
                    // local save failures are ignored; the server request below still runs
                }
                BookApi().addToShelf(collBookBean.id)
            }, {
                // Comparing with true means a null or false result leaves the list untouched.
                if (it == true) {
                    BookRepository.deleteRecord(bookRecord)
                    if (mode.customerBook == null) {
                        mode.customerBook = CustomerBookBean().apply {
                            onRecord = true
                            onShelf = true
                        }
                    }
                    // Finds the package equal to mode among the adapter items and flags it as
                    // shelved and recorded, creating customerBook if it is absent, then redraws
                    // the whole list.
                    for (pkg in adapter.items) {
                        if (pkg != mode) {
                            continue
                        }
                        if (pkg.customerBook == null) {
                            pkg.customerBook = CustomerBookBean().apply {
                                onRecord = true
                                onShelf = true
                            }
                        } else {
                            pkg.customerBook.onRecord = true
                            pkg.customerBook.onShelf = true
                        }
                        break
                    }
                    adapter.notifyDataSetChanged()
                }
            })
        } else {
            app.util.ToastUtils.showToastRes(R.string.text_tips_shelf_full)
        }
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        setRefreshEnabled(false)
    }

    /**
     * Assumes the host is SearchBookActivity; any other host throws ClassCastException here.
     */
    override fun showNoData() {
        super.showNoData()
        (activity as SearchBookActivity).showFragment2(SearchNoResultFragment.factory.create())
        CommonUtils.reportEventMap("搜索-未搜到结果", mapOf("query" to keyWord))
    }

    /**
     * Reloads the results from page 0 with the current keyWord.
     */
    fun resetSearch() {
        getPageLoader().jumpToPage(getStartPage())
    }
}
