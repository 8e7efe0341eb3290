package com.dalreria.reader.ui.bookdetail

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util.ToastUtils
import app.util.CommonUtils.bookParams
import app.util.CommonUtils.dpToPx
import app.util.CommonUtils.formatCount
import app.util.CommonUtils.isBlank
import app.util.CommonUtils.loadImage
import app.util.CommonUtils.reportEvent
import app.util.CommonUtils.reportEventMap
import app.network.NamedParams
import app.bookstore.title.RecommendBookPresenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.noober.background.drawable.DrawableCreator
import com.dalreria.reader.bean.BookBean
import com.dalreria.reader.bean.BookDetailBean
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.bean.CustomerBookBean
import com.dalreria.reader.common.ui.base.BaseVMFragment
import com.dalreria.reader.lib.page.ReadingBook
import com.dalreria.reader.ui.bookstore.mvp.model.RecommendBookModel
import com.dalreria.reader.ui.bookstore.mvp.model.TitleModel
import com.dalreria.reader.ui.bookstore.mvp.view.RecommendBookView
import com.dortadex.android.pocket.R
import java.util.concurrent.TimeUnit

/**
 *  Book Detail Fragment
 *
 */

class BookDetailsFragment : BaseVMFragment<BookDetailViewModel>() {

    companion object Factory {
        /**
         * The argument keys written here must match the ones initView reads back; the book name is
         * also used for the display event.
         */
        fun newInstance(bookId: Long, bookName: String): BookDetailsFragment {
            val fragment = BookDetailsFragment()
            val bundle = Bundle()
            bundle.putLong("ex|book_id", bookId)
            bundle.putString("ex|book_name", bookName)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var book: BookBean? = null
    private var customerBook: CustomerBookBean? = null
    /**
     * Stays -1 if the fragment has no arguments, and that value is then passed to loadBook on
     * resume.
     */
    private var bookId: Long = -1
    private var bookName: String = ""
    /**
     * Starts true so the first onResume loads the book. onResume clears it after loading, and the
     * reader and chapter-list clicks set it again.
     */
    private var needsLoad: Boolean = true            // 当从阅读页面返回时需要更新书籍状态

    /**
     * Each getter calls findViewById on every access, so these are lookups, not cached fields.
     */
    private val startRead: TextView get() = findViewById(R.id.startRead)
    private val addToShelf: TextView get() = findViewById(R.id.addToShelf)
    private val chapterLayout: View get() = findViewById(R.id.chapterLayout)
    private val bookLogo: ImageView get() = findViewById(R.id.bookLogo)
    private val bookBrief: TextView get() = findViewById(R.id.bookBrief)
    private val bookAuthor: TextView get() = findViewById(R.id.bookAuthor)
    private val bookStatus: TextView get() = findViewById(R.id.bookStatus)
    private val bookInfo: TextView get() = findViewById(R.id.bookInfo)
    private val lastChapter: TextView get() = findViewById(R.id.lastChapter)
    private val updateTime: TextView get() = findViewById(R.id.updateTime)
    private val tags: ViewGroup get() = findViewById(R.id.tags)
    private val copyright: TextView get() = findViewById(R.id.copyright)
    private val bookLayout: View get() = findViewById(R.id.bookLayout)
    private val loading: View get() = findViewById(R.id.loading)

    /**
     * Tags take their text and border colours from this list by index modulo its size, so the
     * fourth tag (index 3) reuses the first colour.
     */
    private val tagColors = arrayListOf(
        Color.parseColor("#8AAFD0"),
        Color.parseColor("#E57952"),
        Color.parseColor("#9CD08A")
    )

    override fun getLayoutId() = R.layout.f_book_detail

    override fun getViewModelClass(): Class<BookDetailViewModel> {
        return BookDetailViewModel::class.java
    }

    /**
     * The index passed to each listener picks the branch in ActionClickListener.onClick: 0 reads,
     * 1 adds to the shelf, 2 opens the chapter list.
     */
    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        startRead.setOnClickListener(ActionClickListener(0, this))
        addToShelf.setOnClickListener(ActionClickListener(1, this))
        chapterLayout.setOnClickListener(ActionClickListener(2, this))
    }

    override fun initView() {
        // 获取需要展示的书籍ID
        arguments?.let {
            bookId = it.getLong("ex|book_id")
            bookName = it.getString("ex|book_name", "")
        }

        // 上报书籍详情展示事件
        reportEventMap("书籍详情-展示", bookParams(bookId, bookName))
    }

    override fun observeErrors() {
        super.observeErrors()

        // Both fields are stored before binding because the click handlers read book and
        // customerBook, not the views.
        viewModel.bookDetail.observe(this, Observer {
            this.book = it.book
            this.customerBook = it.customerBook

            bindBookDetail(it)
        })

        // Any empty event shows the same error toast, whatever value it carries.
        viewModel.emptyEvent.observe(this, ErrorObserver)
    }

    override fun onResume() {
        super.onResume()
        if (needsLoad) {
            loadBook(bookId)
            needsLoad = false
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindBookDetail(detail: BookDetailBean) {
        val bookBean = detail.book
        val customerBook = detail.customerBook
        bookBean?.let {
            // 图片
            loadImage(bookLogo, it.coverUrl, 0)
            // 名称
            findViewById<TextView>(R.id.bookName).text = it.name
            // 简介
            bookBrief.text = it.intro
            // 作者
            bookAuthor.text = it.author
            // 状态 | 总字数
            val status = it.bookStatus
            // Status name and total word count are joined with a bar; the count text comes from
            // formatCount.
            bookStatus.text = "${status.statusName} | ${formatCount(it.contentLength.toLong())}字"
            // 阅读
            bookInfo.text = "阅读 | ${formatCount(it.readCount.toLong())}"
            // 最后更新章节
            lastChapter.text = getString(R.string.text_book_update_to_chapter, it.lastChapterTitle ?: "")
            // 更新时间
            val updateTimeMillis = it.updateTime
            // Age of the last update picks the label. At 30 minutes old, toHours gives 0, which is
            // shown as 1小时前. At 50 hours old it fails the 24-hour check, and toDays gives 2, so
            // 2天前. At 7 days or more it is fixed at 7天前. A future update time gives a negative
            // diff and also shows 1小时前.
            val diff = System.currentTimeMillis() - updateTimeMillis
            updateTimeMillis.let { _ ->
                updateTime.text = when {
                    diff < TimeUnit.HOURS.toMillis(24) -> {
                        val hours = TimeUnit.MILLISECONDS.toHours(diff)
                        "${if (hours <= 0) 1L else hours}小时前"
                    }
                    diff < TimeUnit.DAYS.toMillis(7) -> {
                        "${TimeUnit.MILLISECONDS.toDays(diff)}天前"
                    }
                    else -> {
                        "7天前"
                    }
                }
            }
            // 标签
            tags.removeAllViews()
            // The container was emptied just above so a reload does not append duplicate tags; a
            // null tag list leaves it empty.
            it.tagNameList?.forEachIndexed { index, tag ->
                val tagView = View.inflate(context, R.layout.view_book_tag, null) as TextView
                tagView.layoutParams =
                    ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                tagView.text = tag
                tagView.setTextColor(tagColors[index % tagColors.size])
                // The tag border uses the same cycled colour as the tag text.
                tagView.background = DrawableCreator.Builder()
                    .setCornersRadius(dpToPx(1F).toFloat())
                    .setStrokeWidth(dpToPx(0.5F).toFloat())
                    .setStrokeColor(tagColors[index % tagColors.size])
                    .build()
                tags.addView(tagView)
            }
            // 版权
            val provider = it.contentProviderCnName
            // A null provider and a blank provider both show 未知; otherwise the provider name is
            // wrapped in the licensing text.
            provider?.let { p ->
                // 无版权方时显示未知，否则显示版权方正版授权
                copyright.text = when {
                    isBlank(p) -> "未知"
                    else -> {
                        "©版权：${p}正版授权"
                    }
                }
            } ?: let {
                copyright.text = "未知";
            }
        }


        // 同类推荐列表
        val recommendBookView = bookLayout as RecommendBookView
        // The recommendation list is bound on every delivery, even when the detail has no book,
        // using the category list from the detail.
        val recommendBookPresenter = RecommendBookPresenter(recommendBookView)
        val recommendBookModel = RecommendBookModel(
            TitleModel().apply { titleText = "同类热门推荐" },
            detail.categoryBookList,
            NamedParams("书籍详情-同类型推荐-点击书籍", null)
        )
        recommendBookPresenter.bindModel(recommendBookModel)

        // 操作
        customerBook?.let {
            // Only the on-shelf and on-record states change the buttons; false flags leave the
            // labels and colour as they already are.
            if (it.isOnShelf) {
                addToShelf.text = "已加书架"
                addToShelf.setTextColor(Color.parseColor("#CCCCCC"))
            }
            if (it.isOnRecord) {
                startRead.text = "继续阅读"
            }
        }

        // 完成
        loading.visibility = View.GONE
    }

    /**
     * The result arrives later through the bookDetail observer set up in observeErrors, not as a
     * return value.
     */
    fun loadBook(bookId: Long) {
        viewModel.loadBookDetail(bookId)
    }

    /**
     * One shared observer instance serves every fragment, since it uses no fragment state.
     */
    private object ErrorObserver : Observer<Any?> {
        override fun onChanged(t: Any?) {
            ToastUtils.showToast("服务器出错了", false)
        }
    }

    /**
     * The listener keeps the fragment to read its book fields, the addToShelf view and the view
     * model, and to set needsLoad.
     */
    class ActionClickListener(private val index: Int, private val fragment: BookDetailsFragment) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    // 开始阅读
                    fragment.book?.let {
                        // 跳转到阅读界面
                        ARouter.getInstance()
                            .build("/book/reader")
                            .withLong("bookID", it.id)
                            .navigation()
                        // Set so the detail reloads when the user comes back from the reader,
                        // which lets the start button show the continue-reading state.
                        fragment.needsLoad = true
                        // 上报
                        reportEventMap(
                            "书籍详情-开始阅读", mapOf(
                                Pair("bookId", it.id.toString()),
                                Pair("bookName", it.name)
                            )
                        )
                    }
                }
                1 -> {
                    // 添加到书架
                    fragment.book?.let {
                        // The button text is the marker for a book already on the shelf. It is set
                        // either by bindBookDetail or by an earlier successful add, so a second
                        // click does nothing.
                        if (fragment.addToShelf.text == "已加书架") return
                        // 改变文案
                        if (fragment.viewModel.addToShelf(CollBookBean.fromBookBean(it, fragment.customerBook))) {
                            // The button, toast and local shelf-change broadcast happen only when
                            // the view model reports success, but the add-to-shelf event is
                            // reported either way.
                            fragment.addToShelf.text = "已加书架"
                            fragment.addToShelf.setTextColor(Color.parseColor("#CCCCCC"))
                            ToastUtils.showToast("已添加到书架", false)
                            // 发送通知刷新书架
                            LocalBroadcastManager.getInstance(fragment.context!!)
                                .sendBroadcast(Intent("com.dalreria.reader.ACTION_BOOK_SHELF_CHANGE"))
                        }
                        // 上报加入书架事件
                        reportEventMap("书籍详情-加入书架", bookParams(it.id, it.name))
                    }
                }
                // The catalogue click is reported before the book check, so it is counted even if
                // no detail has loaded yet.
                2 -> {
                    // 点击目录
                    reportEvent("书籍详情-点击目录")
                    fragment.book?.let {
                        // 打开目录
                        val book = ReadingBook(
                            it.id,
                            it.name,
                            emptyList(),
                            0,
                            0,
                            fragment.customerBook?.isOnShelf ?: false,
                            it.coverUrl,
                            it.author,
                            it.contentProviderCnName,
                            it.bookStatus.statusName
                        )
                        // The chapter list receives a ReadingBook with no chapters and two zero
                        // positions, plus the book serialised to JSON as a CollBookBean.
                        BookChapterListActivity.Companion.start(
                            fragment.context,
                            book,
                            JSON.toJSONString(CollBookBean.fromBookBean(it, fragment.customerBook))
                        )
                        // Reload on return, since the shelf or reading state may change from the
                        // chapter list.
                        fragment.needsLoad = true
                    }
                }
            }
        }

    }

}
