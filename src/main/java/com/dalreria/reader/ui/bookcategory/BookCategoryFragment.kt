/*
 * Lists the books of one category page by page. newInstance puts the category id in the arguments,
 * and onCreate copies it into categoryId. The PageLoader from createPageListener then sends it to
 * CategoryApi with each page number and page size. BookListAdapter shows the results.
 */
package com.dalreria.reader.ui.bookcategory

import android.os.Bundle

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.android.ui.fetcher.page.PageModel
import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment
import com.dalreria.reader.bean.BookBean
import com.dalreria.reader.ui.bookstore.topic.BookListAdapter

import app.api2.CategoryApi
import pager.PageLoader

class BookCategoryFragment : AsyncLoadRecyclerListFragment<BookBean>() {

    companion object Factory {

        fun newInstance(categoryId: Long): BookCategoryFragment {
            val fragment = BookCategoryFragment()

            val bundle = Bundle()
            // onCreate reads back this same key, so the two strings must change together.
            bundle.putLong("ex|category_id", categoryId)
            fragment.arguments = bundle

            return fragment
        }
    }

    var categoryId: Long = 0

    private val api : CategoryApi by lazy { CategoryApi() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            categoryId = bundle.getLong("ex|category_id")
        }
    }

    override fun getStartPage(): Int {
        return 0
    }

    override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.PAGE
    }

    override fun createAdapter(): BaseRecycleAdapter<BookBean> {
        return BookListAdapter()
    }


    override fun createPageListener(): PageLoader<BookBean> {
        return object : PageLoader<BookBean>() {
            override fun fetchPage(model: PageModel): List<BookBean> {
                // Runs for each page request and reads categoryId at call time, so it uses the
                // value set in onCreate.
                return api.getCategoryBooks(categoryId, model.page, model.pageSize)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
