/*
 * Shows a book's chapter list, lets the user flip its order and opens the reader at a tapped
 * chapter. The book and the raw book JSON come in through the arguments written by newInstance and
 * are read in initViews. Chapters are either taken from the passed book or loaded through the view
 * model, whose chapters LiveData feeds the observer set up in observeErrors. The tag on sortType
 * holds the reversed-or-not state, which both the click listener and that observer read. onResume
 * requests chapters again each time the fragment resumes.
 */
package com.dalreria.reader.ui.bookdetail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.util.CoreUtils
import app.util.CommonUtils
import app.util.ToastUtils
import app.book.ReadingBookHolder
import com.alibaba.fastjson.JSON
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.common.ui.base.BaseVMFragment
import com.dalreria.reader.lib.page.ReadingBook
import com.dalreria.reader.lib.page.TxtChapter
import com.dalreria.reader.ui.reader.ReaderActivity
import com.dortadex.android.pocket.R

class BookChapterListFragment : BaseVMFragment<ChapterViewModel>() {
    private var collBookJson: String? = null
    private var mBook: ReadingBook? = null
    private var collBook: CollBookBean? = null

    private val adapter by lazy { ChapterListQuickAdapter() }
    private val bookInfo: TextView get() = findViewById(R.id.bookInfo)
    private val sortType: TextView get() = findViewById(R.id.sortType)
    private val loading: View get() = findViewById(R.id.loading)
    private val chapterListView: RecyclerView get() = findViewById(R.id.chapterListView)
    override fun getViewModelClass(): Class<ChapterViewModel> = ChapterViewModel::class.java
    override fun getFragmentName(): String = "章节列表页"
    override fun getLayoutId(): Int = R.layout.a_book_chpter_list
    override fun initView() {}
    override fun observeErrors() {
        super.observeErrors()
        // Each emission is converted to TxtChapter objects and stored on mBook, so the reader
        // later opens with this same list; the header is then formatted from coverUrl and the
        // chapter count.
        viewModel.chapters.observe(this, Observer { list ->
            val chapters = CommonUtils.toTxtChapters(list)
            mBook?.let { b ->
                b.chapters = chapters
                bookInfo.text = getString(R.string.reader_text_all_chapter, b.coverUrl, b.chapters.size)
            }
            adapter.setChapters(chapters)
            // A freshly loaded list arrives in natural order, so when the tag says reversed it is
            // flipped again to match the button label.
            if (sortType != null && sortType.tag == true) {
                adapter.reverseOrder()
            }
            loading.visibility = View.GONE
        })
        viewModel.emptyMessage.observe(this, Observer<Any?> {
            ToastUtils.showToast("加载失败", false)
        })
    }

    override fun onResume() {
        super.onResume()
        // Uses bookId 0 when there is no book; the update flag is true only when collBook exists
        // and needUpdate returns true.
        viewModel.loadChapters(mBook?.bookId ?: 0, collBook?.needUpdate() == true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews(contentView: View, bundle: Bundle?) {
        // These keys must match the ones written in newInstance.
        mBook = arguments?.getParcelable("ex|read_book")
        try {
            collBookJson = arguments?.getString("ex|coll_book")
        } catch (e: Exception) {
        }
        // The raw JSON string is kept because it is passed unchanged to ReaderActivity.
        collBook = JSON.parseObject(collBookJson, CollBookBean::class.java)
        chapterListView.layoutManager = LinearLayoutManager(context!!)
        chapterListView.adapter = adapter
        // A null or empty chapter list means the chapters must be loaded, and the result arrives
        // through the chapters observer.
        if (CoreUtils.isEmptyCollection(mBook?.chapters)) {
            viewModel.loadChapters(mBook?.bookId ?: 0, collBook?.needUpdate() == true)
        } else {
            adapter.setChapters(mBook!!.chapters)
        }
        sortType.setOnClickListener {
            // A tag of true means the list is currently shown in reverse order
            if (sortType.tag == null || sortType.tag == false) {
                sortType.tag = true
                sortType.text = getText(R.string.reader_text_sort_type_z)
                sortType.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context!!, R.drawable.ic_zhengxu), null, null, null)
                CommonUtils.reportEvent("书籍详情-目录-点击倒序")
            } else {
                sortType.tag = false
                sortType.text = getText(R.string.reader_text_sort_type_d)
                sortType.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context!!, R.drawable.ic_daoxu), null, null, null)
                CommonUtils.reportEvent("书籍详情-目录-点击顺序")
            }
            // reverseOrder flips the adapter's current order whichever way it runs, so the tag and
            // this call must stay in step.
            adapter.reverseOrder()
            chapterListView.scrollToPosition(0)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            (adapter.getItem(position) as TxtChapter?)?.chapterId?.let {
                mBook?.startTime = it
            }
            // The book reaches the reader through ReadingBookHolder rather than the intent, so it
            // has to be set before starting the activity.
            ReadingBookHolder.readingBook = mBook!!
            ReaderActivity.start(context, collBookJson)
        }
    }

    companion object {
        /**
         * Both values go into the arguments Bundle, which Android restores when it recreates the
         * fragment.
         */
        fun newInstance(book: ReadingBook?, collBook: String?): BookChapterListFragment =
            BookChapterListFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("ex|read_book", book)
                bundle.putString("ex|coll_book", collBook)
                arguments = bundle
            }
    }
}
