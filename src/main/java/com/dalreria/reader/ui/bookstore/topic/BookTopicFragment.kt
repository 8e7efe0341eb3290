/*
 * Shows one topic's books as a paged list loaded from BookApi. newInstance stores the topic id in
 * arguments, onCreate copies it into topicId, and each page fetch sends that id and sets the title
 * from the response.
 */
package com.dalreria.reader.ui.bookstore.topic

import android.os.Bundle

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.android.ui.fetcher.page.PageModel
import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment
import com.dalreria.reader.bean.BookBean

import app.util.ToastUtils
import pager.PageLoader
import app.api2.BookApi

class BookTopicFragment : AsyncLoadRecyclerListFragment<BookBean>() {
    companion object {
        fun newInstance(id: Long): BookTopicFragment {
            val fragment = BookTopicFragment()
            val bundle = Bundle()
            // Must match the key read in onCreate; if the key is absent, topicId stays 0.
            bundle.putLong("ex|topic_id", id)
            fragment.arguments = bundle
            return fragment
        }
    }
    var topicId: Long = 0
    private val api: BookApi by lazy { BookApi() }

    override fun getStartPage(): Int = 0

    override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.PAGE
    }

    override fun createAdapter(): BaseRecycleAdapter<BookBean> {
        return BookListAdapter()
    }

    override fun createPageListener(): PageLoader<BookBean> {
        return object : PageLoader<BookBean>() {
            override fun fetchPage(pageModel: PageModel): List<BookBean>? {
                // Page and size come from the pager; with start page 0 the first request is for
                // page 0.
                val topic = api.getTopic(topicId, pageModel.page, pageModel.pageSize)
                if (topic != null) {
                    // 更新标题
                    updateTitle(topic.topicName)
                    return topic.bookList
                }
                // A null topic gives a null list, not an empty one, and leaves the title as it
                // was.
                return null
            }
        }
    }

    private fun updateTitle(title: String) {
        ToastUtils.mainHandler.post {
            setTitle(title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            topicId = it.getLong("ex|topic_id")
        }
    }
}
