/*
 * Builds a paged book-store feed in a recycler list. When needsReload is set, the first fetch
 * turns each recognised server module into a typed item model and drops modules with too few
 * entries. It can add a latest-read card from the local repository, then appends a title and the
 * first page of an unlimited topic's books. Later pages fetch only that topic's books. Pull
 * refresh raises needsReload, and onPageLoaded clears it. mergePage uses the size of cachedItems
 * as the offset base, so topic pages land after the module block. loadData also fetches hot search
 * words for the rotating search hint.
 */
package com.dalreria.reader.ui.bookstore

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.api2.BookApi
import app.api2.SearchApi
import app.core.util.CoreUtils
import app.main.MainView
import app.network.NamedParams
import app.util.CommonUtils
import app.util.DeviceInfo
import com.dalreria.android.core.account.User
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.android.ui.fetcher.page.PageModel
import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment
import com.dalreria.reader.SwitchTextView
import com.dalreria.reader.common.model.MultiTypeItemModel
import com.dalreria.reader.main.model.StoreModel
import com.dalreria.reader.ui.bookstore.mvp.model.HotBookModel
import com.dalreria.reader.ui.bookstore.mvp.model.IconTextModel
import com.dalreria.reader.ui.bookstore.mvp.model.LatestReadModel
import com.dalreria.reader.ui.bookstore.mvp.model.LoopBannerModel
import com.dalreria.reader.ui.bookstore.mvp.model.RecommendBookModel
import com.dalreria.reader.ui.bookstore.mvp.model.ShuangwenModel
import com.dalreria.reader.ui.bookstore.mvp.model.TitleModel
import com.dalreria.reader.ui.bookstore.search.SearchBookActivity
import com.dortadex.android.pocket.R
import com.dortadex.android.pocket.Repository.BookRepository
import pager.PageLoader

class BookStoreFragment : AsyncLoadRecyclerListFragment<MultiTypeItemModel>(), MainView {

    /**
     * A single adapter instance, handed to the base list fragment through createAdapter.
     */
    private val adapter2 = BookStoreAdapter()
    /**
     * Starts true so the very first fetchPage builds the module block; afterwards only pull
     * refresh sets it again.
     */
    private var needsReload = true
    private val api: BookApi by lazy { BookApi() }
    private var firstResume = true
    /**
     * Holds the whole start page (modules, topic title and first topic books). Its size is the
     * base offset in mergePage, and it stays null until the first module build.
     */
    private var cachedItems: MutableList<MultiTypeItemModel>? = null

    override fun getPageMode(): PageModel.PageMode = PageModel.PageMode.PAGE

    override fun onPullRefresh() {
        // Set before the base refresh starts fetching, so the refresh's first fetchPage rebuilds
        // the modules instead of returning only topic books.
        needsReload = true
        super.onPullRefresh()
    }
    override fun onUserLogin(user: User) = Unit
    override fun onUserUpdate(user: User) = Unit
    override fun onLogout() {
    }

    fun scrollToTop3() {
        // The safe call makes this a no-op when the recycler view is not present.
        recyclerView?.scrollToPosition(0)
    }

    override fun getLayoutId(): Int {
        return R.layout.f_book_store
    }

    override fun loadData() {
        super.loadData()
        // Hot words load asynchronously; a null result leaves the search hint unchanged.
        CommonUtils.asyncLoad(this, { SearchApi().getHotSearchWords() }, {
            if (it != null) {
                val list = ArrayList<String>()
                for ((index, bookInfo) in it.withIndex()) {
                    // Keeps indexes 0 to 2, so a list of five words yields only the first three
                    // names.
                    if (index <= 2) {
                        list.add(bookInfo.getName())
                    }
                }
                requireView().findViewById<SwitchTextView>(R.id.search).startSwitch(list)
            }
        })
    }

    override fun onHide() {
    }

    override fun onResume() {
        super.onResume()
        // The first resume does no refresh; every later resume calls onPullRefresh, so returning to
        // this screen rebuilds the whole store.
        if (firstResume) {
            firstResume = false
        } else {
            onPullRefresh()
        }
    }

    override fun createAdapter(): BaseRecycleAdapter<MultiTypeItemModel> = adapter2

    override fun createPageListener(): PageLoader<MultiTypeItemModel> = object : PageLoader<MultiTypeItemModel>() {
        override fun fetchPage(pageModel: PageModel): List<MultiTypeItemModel>? {
            // needsReload picks between a full rebuild (modules plus topic) and a plain topic
            // page.
            return if (needsReload) {
                // 加载模块
                val storeModuleModelList = api.storeList
                val modelList = arrayListOf<MultiTypeItemModel>()
                // When storeList is null, an event is reported and modelList stays empty, but it
                // is still cached and the topic is still appended below.
                if (storeModuleModelList != null) {
                    for (dataModel in storeModuleModelList) {
                        val storeType = dataModel.type
                        // Compares the module type string with enum names; unmatched types fall to
                        // else and are skipped. Kept modules stay in server order.
                        when {
                            storeType == StoreModel.Type.BANNER.name -> {
                                val itemModel = LoopBannerModel()
                                itemModel.itemList = dataModel.itemList
                                itemModel.moduleId = dataModel.moduleId
                                itemModel.topicId = dataModel.topicId
                                modelList.add(itemModel)
                            }

                            // A four-icon module needs at least four items; with three, the whole
                            // module is dropped.
                            storeType == StoreModel.Type.FOUR_ICON.name -> if (dataModel.itemList == null || dataModel.itemList.size < 4) {
                                // no-op
                            } else {
                                val itemModel = IconTextModel()
                                itemModel.itemList = dataModel.itemList
                                itemModel.moduleId = dataModel.moduleId
                                itemModel.topicId = dataModel.topicId
                                modelList.add(itemModel)
                            }

                            // Uses the same four-item minimum. This model takes the title but,
                            // unlike the others, no topicId.
                            storeType == StoreModel.Type.TIN_WORD_FORMAT.name -> if (dataModel.itemList == null || dataModel.itemList.size < 4) {
                                // no-op
                            } else {
                                val itemModel = ShuangwenModel()
                                itemModel.title = dataModel.title
                                itemModel.storeItemModelList = dataModel.itemList
                                itemModel.moduleId = dataModel.moduleId
                                modelList.add(itemModel)
                            }

                            // Needs at least five books. The header's second field holds a router
                            // link to the topic list, built by appending topicId.
                            storeType == StoreModel.Type.TOPIC_ONE_FOUR.name -> if (dataModel.bookList == null || dataModel.bookList.size < 5) {
                                // no-op
                            } else {
                                val itemModel = HotBookModel()
                                val titleModel = TitleModel(
                                        dataModel.title,
                                        "查看更多",
                                        "reader://router.reader.example/book/list/topic?topicID=" + dataModel.topicId
                                )
                                // Attaches a NamedParams event carrying moduleId and topicId to
                                // the header, used for click reporting.
                                titleModel.setLogModel(
                                        NamedParams(
                                                "书城-点击topic-查看更多",
                                                mapOf("moduleId" to dataModel.moduleId, "topicId" to dataModel
                                                        .topicId)
                                        )
                                )
                                itemModel.titleModel = titleModel
                                itemModel.bookBeanList = dataModel.bookList
                                itemModel.moduleId = dataModel.moduleId
                                itemModel.topicId = dataModel.topicId
                                modelList.add(itemModel)
                            }

                            // Needs at least eight books. Both the header and the book grid get
                            // their own event, with different names and the same ids.
                            storeType == StoreModel.Type.TOPIC_EIGHT_BOOK.name -> if (dataModel.bookList == null || dataModel.bookList.size < 8) {
                                // no-op
                            } else {
                                val itemModel = RecommendBookModel()
                                val titleModel = TitleModel(
                                        dataModel.title,
                                        "查看更多",
                                        "reader://router.reader.example/book/list/topic?topicID=" + dataModel.topicId
                                )
                                titleModel.setLogModel(
                                        NamedParams(
                                                "书城-点击topic-查看更多",
                                                mapOf("moduleId" to dataModel.moduleId, "topicId" to dataModel
                                                        .topicId)
                                        )
                                )
                                itemModel.titleModel = titleModel
                                itemModel.bookList = dataModel.bookList
                                itemModel.setLogModel(
                                        NamedParams(
                                                "书城-点击topic",
                                                mapOf("moduleId" to dataModel.moduleId, "topicId" to dataModel
                                                        .topicId)
                                        )
                                )
                                modelList.add(itemModel)
                            }

                            // Ignores the module's server content. It shows the first locally
                            // cached book and its current chapter, adds nothing when the cache is
                            // empty, and leaves chapterName null when the chapter lookup returns
                            // null.
                            storeType == StoreModel.Type.LATEST_READ_BOOK.name -> {
                                val list = BookRepository.getCachedBooks()
                                if (CoreUtils.isNotEmptyCollection(list)) {
                                    val bookChapterBean = BookRepository.getChapter(
                                            list!![0].id, list[0]
                                            .curChapterId
                                    )
                                    val latestReadModel = LatestReadModel()
                                    latestReadModel.chapterName = if (bookChapterBean == null) null else bookChapterBean
                                            .title
                                    latestReadModel.collBookBean = list[0]
                                    modelList.add(latestReadModel)
                                }
                            }

                            else -> Unit
                        }
                    }
                } else {
                    CommonUtils.reportEvent("书城-数据拉取失败")
                }
                // cachedItems and modelList are the same list, so the topic title and books added
                // below also grow modelList.
                cachedItems = modelList
                // On a full rebuild pageModel.page is the start page, so these are the topic's
                // first books.
                val topic = api.getUnlimitedTopic(pageModel.page, pageModel.pageSize)
                if (topic != null) {
                    // cachedItems was just assigned a non-null list, so a title is always added
                    // when a topic comes back.
                    if (cachedItems != null) {
                        val titleModel = TitleModel(
                                topic.topicName, CommonUtils.dpToPx(25f)
                        )
                        // Both side margins are 15dp converted to pixels, and the right margin
                        // copies the left.
                        titleModel.leftMargin = CommonUtils.dpToPx(15f)
                        titleModel.rightMargin = titleModel.leftMargin
                        cachedItems!!.add(titleModel)
                    }
                    if (topic.bookList != null) {
                        cachedItems?.addAll(topic.bookList)
                    }
                }
                // The start page is the module items, then the topic title, then the topic's first
                // books.
                cachedItems

            } else {
                // Later pages carry only topic books; a null topic makes the page content null.
                api.getUnlimitedTopic(pageModel.page, pageModel.pageSize)?.bookList
            }
        }

    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        super.initViews(contentView, savedInstanceState)

        // Top padding equal to the status bar height keeps the content below the status bar.
        contentView.setPadding(0, DeviceInfo.getStatusBarHeight(), 0, 0)
        contentView.findViewById<LinearLayout>(R.id.searchLayout).setOnClickListener({
            SearchBookActivity.start(context)
            CommonUtils.reportEvent("书城-点击搜索")
        })
    }

    override fun mergePage(origin: MutableList<MultiTypeItemModel>?, newPart: MutableList<MultiTypeItemModel>?, model: PageModel?): MutableList<MultiTypeItemModel>? {
        // The offset passed to mergeLists is 0 for the start page, else cachedItems size (which
        // already holds the start page's books) plus pageSize per page past the one after the
        // start. With startPage 0, pageSize 20 and 30 cached items, page 2 gives 30 + 20 × 1 = 50.
        // A null cachedItems counts as 0.
        return if (model != null && model.pageMode === PageModel.PageMode.PAGE) {
            // cachedItems' size counts module items and the topic title too, not only books, so
            // each later page is offset past the whole start page.
            CoreUtils.mergeLists(
                    origin, newPart,
                    (if (model.page == startPage) {
                        0
                    } else {
                        (cachedItems?.size ?: 0) + model.pageSize * (model.page - startPage - 1)
                    })
            )
        } else {
            // Non-PAGE modes, and a null model, fall back to the base merge.
            super.mergePage(origin, newPart, model)
        }
    }

    override fun onPageLoaded(pageModel: PageModel?, pageContent: MutableList<MultiTypeItemModel>?) {
        super.onPageLoaded(pageModel, pageContent)
        // Cleared after every loaded page, so further pages fetch only topic books until the next
        // pull refresh.
        needsReload = false
    }

    override fun showToast(message: String?) {
    }

    override fun onRefresh() {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The start page 0 is used by mergePage's offset arithmetic and is the first page number sent
     * to getUnlimitedTopic.
     */
    override fun getStartPage(): Int = 0

    /**
     * 20 is sent as the topic page size and is also the per-page step in mergePage's offset.
     */
    override fun getPageSize(): Int = 20
}
