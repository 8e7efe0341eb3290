/*
 * Shows the user's shelf as one list: the stored collected books first, then an entry leading to
 * the book store, then a recommended topic section with its books. The page loader rebuilds the
 * whole list on every fetch and copies the books into shelfBooks under a lock, which the edit
 * button also takes when it snapshots the list for ShelfManagerActivity. A local broadcast
 * receiver is registered in onCreate and unregistered in onDestroy. It reloads the list whenever
 * the shelf-change action arrives, which ShelfManagerFragment sends after a deletion.
 */
package com.dalreria.reader.ui.bookshelf

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import com.dalreria.android.core.account.User
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.android.ui.fetcher.page.PageModel
import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.common.model.MultiTypeItemModel
import com.dalreria.reader.ui.bookshelf.mpv.ShelfGotoBookStoreItemModel
import com.dalreria.reader.ui.bookstore.mvp.model.BookTopicModel
import com.dalreria.reader.ui.bookstore.mvp.model.TitleModel
import com.dalreria.reader.ui.bookstore.search.SearchBookActivity
import com.dortadex.android.pocket.R
import com.dortadex.android.pocket.Repository.BookRepository
import app.api2.BookApi
import app.log.LogUtils
import app.main.MainView
import app.util.CommonUtils
import app.util.DeviceInfo
import pager.PageLoader

class BookShelfFragment : AsyncLoadRecyclerListFragment<MultiTypeItemModel>(), MainView {

    /**
     * Holds the books from the latest fetch and is replaced wholesale each time; every access
     * synchronizes on this list itself.
     */
    private val shelfBooks = ArrayList<CollBookBean>()

    /**
     * Lazy, so createAdapter hands the list one shared instance; a book click opens the reader
     * route by the book's id and reports an event carrying its id and name.
     */
    private val bookShelfAdapter: BookShelfAdapter by lazy {
        BookShelfAdapter { book ->
            ARouter.getInstance()
                    .build("/book/reader")
                    .withLong("bookID", book.id)
                    .navigation()
            CommonUtils.reportEventMap("书架-点击书籍", CommonUtils.bookParams(book.id, book.name))
        }
    }

    /**
     * Cached after the first non-null result, so later reloads skip the network call; a null
     * result leaves it null and the next fetch asks again.
     */
    private var bookTopic: BookTopicModel? = null

    /**
     * Assigned in onCreate; onDestroy unregisters this same instance, so both must see the object
     * created there.
     */
    private lateinit var receiver: ShelfChangeReceiver

    override fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    // Reloads the shelf when its content is changed elsewhere
    private inner class ShelfChangeReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtils.debug("BookShelfFragment", intent.action)
            when (intent.action) {
                "com.dalreria.reader.ACTION_BOOK_SHELF_CHANGE" -> {
                    // allowLoad is raised before refreshList is called, so the refresh starts with
                    // the flag already set.
                    allowLoad = true
                    this@BookShelfFragment.refreshList()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiver = ShelfChangeReceiver()
        // The receiver is only reachable through in-process local broadcasts; context!! relies on
        // the fragment being attached at this point.
        val broadcastManager = LocalBroadcastManager.getInstance(
                context!!
        )
        broadcastManager.registerReceiver(receiver,
                IntentFilter("com.dalreria.reader.ACTION_BOOK_SHELF_CHANGE"))
    }

    override fun onDestroy() {
        super.onDestroy()
        val broadcastManager = LocalBroadcastManager.getInstance(
                context!!
        )
        broadcastManager.unregisterReceiver(receiver)
    }

    /**
     * With a page size of 100, fetchPage ignores pageModel and returns the full shelf on each
     * call.
     */
    override fun getPageMode(): PageModel.PageMode = PageModel.PageMode.PAGE

    override fun createAdapter(): BaseRecycleAdapter<MultiTypeItemModel> = bookShelfAdapter

    override fun createPageListener(): PageLoader<MultiTypeItemModel>
        = object : PageLoader<MultiTypeItemModel>() {
            override fun fetchPage(pageModel: PageModel): List<MultiTypeItemModel> {
                val items = ArrayList<MultiTypeItemModel>()
                // A null result adds no books and leaves the previous shelfBooks snapshot in
                // place.
                BookRepository.getCollBooks()?.let { books ->
                    items.addAll(books)
                    synchronized(shelfBooks) {
                        shelfBooks.clear()
                        shelfBooks.addAll(books)
                    }
                }
                val gotoBookStoreModel = ShelfGotoBookStoreItemModel()
                // With no books this entry is the only shelf item and shows the empty image; with
                // 3 books it lands at index 3 without the image.
                gotoBookStoreModel.showNoDataImage = items.isEmpty()
                items.add(gotoBookStoreModel)
                // The topic is only requested while nothing is cached.
                if (bookTopic == null) {
                    bookTopic = BookApi().getRecommendTopic(20)
                }
                bookTopic?.let { topic ->
                    val titleModel = TitleModel("猜你喜欢")
                    titleModel.leftMargin = CommonUtils.dpToPx(15f)
                    items.add(titleModel)
                    // A topic with a null bookList still gets its title row, with no books under
                    // it.
                    topic.bookList?.let { items.addAll(it) }
                }
                return items
            }

        }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        // Top padding equal to the status bar height keeps the content below the status bar.
        view.setPadding(0, DeviceInfo.getStatusBarHeight(), 0, 0)
        findViewById<View>(R.id.search)
            .setOnClickListener {
                SearchBookActivity.start(context)
                CommonUtils.reportEvent("书架-点击搜索")
            }
        findViewById<View>(R.id.setting)
            .setOnClickListener {
                // A copy is taken under the lock, so the manager screen gets a list that a
                // concurrent reload cannot change.
                ShelfManagerActivity.start(context, synchronized(shelfBooks) { ArrayList(shelfBooks) })
                CommonUtils.reportEvent("书架-点击编辑按钮")
            }
    }

    override fun getPageSize(): Int = 100

    override fun onUserLogin(user: User) {

    }

    override fun onLogout() {

    }

    override fun showToast(msg: String?) {

    }

    override fun onRefresh() {
    }

    override fun onUserUpdate(user: User) {
    }

    override fun onHide() {
    }

    override fun getLayoutId(): Int = R.layout.f_book_shelf

}
