/*
 * Shows the user's book records from ShelfViewModel, opens the reader when a record is tapped, and
 * switches to an empty-state layout when there are no records or after a successful clear. The
 * needsLoad flag starts true and is set again on every item tap, so onResume reloads the list only
 * on the first resume and on the resume after a tap. Two observers registered in observeErrors, on
 * bookList and clearSuccess, drive the UI. Both cast the host activity to BookRecordActivity, so
 * this fragment only works inside that activity.
 */
package com.dalreria.reader.ui.bookshelf.record

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.util.CoreUtils
import app.util.ToastUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.common.ui.base.BaseVMFragment
import com.dalreria.reader.main.MainActivity
import com.dalreria.reader.ui.bookshelf.ShelfViewModel
import com.dortadex.android.pocket.R

class BookRecordFragment : BaseVMFragment<ShelfViewModel>() {

    /**
     * Checked and reset in onResume, so a load runs at most once per time the flag is raised.
     */
    private var needsLoad = true
    private val bookShelfAdapter: BookRecordAdapter by lazy {
        BookRecordAdapter {
            // Opens the reader route with the tapped book's id, then raises needsLoad so the list
            // is fetched again when this fragment resumes.
            ARouter.getInstance().build("/book/reader").withLong("bookID", it.id).navigation()
            needsLoad = true
        }
    }
    override fun getViewModelClass(): Class<ShelfViewModel> =
        ShelfViewModel::class.java

    override fun observeErrors() {
        super.observeErrors()
        viewModel.bookList.observe(
            this,
            Observer<List<CollBookBean>> {
                // A null or empty list shows the empty-state layout but leaves the adapter's
                // existing items in place.
                if (CoreUtils.isNotEmptyCollection(it)) {
                    // The non-null assertion is covered by the emptiness check above it, which
                    // also rejects null.
                    bookShelfAdapter.setItems(it!!)
                    (activity as BookRecordActivity).showRightButton()
                } else {
                    (requireView().findViewById(R.id.noDataLayout) as LinearLayout).visibility =
                        View.VISIBLE
                }
            }
        )
        viewModel.clearSuccess.observe(this, Observer<Boolean> {
            // True means the clear succeeded: the list is emptied, the clear button hidden and the
            // empty-state layout shown; false only shows a toast.
            if (it) {
                bookShelfAdapter.clear()
                (activity as BookRecordActivity).rightButton.visibility = View.INVISIBLE
                (requireView().findViewById(R.id.noDataLayout) as LinearLayout).visibility =
                    View.VISIBLE
            } else {
                ToastUtils.showToast("删除失败", false)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs loadBookList only when flagged; results arrive through the bookList observer rather
        // than as a return value.
        if (needsLoad) {
            viewModel.loadBookList()
            needsLoad = false
        }
    }
    fun reload() {
        // Clears every record through the view model; the outcome comes back through the
        // clearSuccess observer, which empties the adapter or shows a toast.
        viewModel.clearAll()
    }
    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        contentView.run {
            findViewById<RecyclerView>(R.id.recycler_view).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = bookShelfAdapter
            }
            findViewById<TextView>(R.id.gotoBookStore).setOnClickListener {
                MainActivity.start(this@BookRecordFragment.context, 0)
            }
}
    }

    override fun initView() {
    }

    override fun getLayoutId(): Int = R.layout.f_book_record
    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        fun newInstance(): BookRecordFragment = BookRecordFragment()
    }
}
