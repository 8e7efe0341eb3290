/*
 * Shows the end-of-book recommendation screen: two buttons reopen MainActivity at different tabs,
 * the fragment arguments supply the publish status, current book id and category id, and the view
 * model is asked to load books for that category. When the view model's books list emits, the
 * current book is filtered out, at most eight remain, and they are bound through a
 * RecommendBookPresenter into the book layout before the loading wheel is hidden. The fields
 * bookId and categoryId are the state shared between argument parsing, loading and filtering.
 */
package com.dalreria.reader.ui.recommendbook

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.dalreria.android.ui.widget.loading.ProgressWheelLoadingView
import com.dalreria.reader.bean.BookBean
import com.dalreria.reader.common.ui.base.BaseVMFragment
import app.network.NamedParams
import com.dalreria.reader.main.MainActivity
import com.dalreria.reader.ui.bookstore.mvp.model.RecommendBookModel
import app.bookstore.title.RecommendBookPresenter
import com.dalreria.reader.ui.bookstore.mvp.view.RecommendBookView
import com.dortadex.android.pocket.R

class RecommendBooksFragment : BaseVMFragment<RecoBooksViewModel>() {

    /**
     * Category sent to loadBooks; stays 0 until initListener reads it from the arguments.
     */
    private var categoryId: Long = 0L
    /**
     * Id of the book just read, excluded from the recommendations; Bundle.getLong yields 0 when
     * the key is absent.
     */
    private var bookId: Long = 0L

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.myShelf).setOnClickListener {
            MainActivity.start(context, 2)
        }
        requireView().findViewById<TextView>(R.id.gotoBookStore).setOnClickListener {
            MainActivity.start(context, 0)
        }
    }

    override fun initView() {
        // Reads categoryId at call time, so the argument's category is only used if initListener
        // has already run.
        viewModel.loadBooks(categoryId)
    }

    override fun initListener() {
        arguments?.run {
            // A missing key reads as false, which keeps the layout's own title.
            if (getBoolean("extra|book_publish_status")) {
                requireView().findViewById<TextView>(R.id.title).text = "连载中，敬请期待"
            }
            // These keys must match the ones written in newInstance.
            bookId = getLong("ex|book_id")
            categoryId = getLong("ex|category_id")
        }
    }

    override fun getViewModelClass(): Class<RecoBooksViewModel> = RecoBooksViewModel::class.java

    override fun observeErrors() {
        super.observeErrors()
        // Observes with the fragment as lifecycle owner; a null emission is skipped by the safe
        // call below.
        viewModel.books.observe(this, Observer { t ->
            t?.run {
                var tempList = ArrayList<BookBean>()
                for (bookBean in this) {
                    // Example: ten loaded books, one of them with the current bookId, leave nine
                    // here.
                    if (bookBean.id != bookId) {
                        tempList.add(bookBean)
                    }
                }

                var useList: List<BookBean> = tempList
                // The nine from the example are cut to the first eight; subList is a view over
                // tempList, not a copy.
                if (useList.size > 8) {
                    useList = useList.subList(0, 8)
                }
                // A new presenter is built for each emission; the view at bookLayout must be a
                // RecommendBookView or the cast throws ClassCastException.
                RecommendBookPresenter(requireView().findViewById<View>(R.id.bookLayout) as RecommendBookView).apply {
                    bindModel(RecommendBookModel(useList).also {
                        it.logModel = NamedParams("阅读器-结束页面-推荐", null)
                    })
                }

                // The wheel is hidden only after a non-null list is bound, so a null emission
                // leaves it showing.
                requireView().findViewById<ProgressWheelLoadingView>(R.id.loading).visibility =
                    View.GONE
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.f_reader_tail

    override fun getFragmentName(): String {
        return "推荐书"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * @param isPublishing 是否连载中
         */
        fun newInstance(
            isPublishing: Boolean,
            bookId: Long,
            categoryId: Long
        ): RecommendBooksFragment {
            return RecommendBooksFragment().apply {
                // initListener reads these keys back; isPublishing only changes the title text.
                arguments = bundleOf(
                    "extra|book_publish_status" to isPublishing,
                    "ex|category_id" to categoryId,
                    "ex|book_id" to bookId
                )
            }
        }
    }
}
