/*
 * Lets the user check books and delete them from the shelf. Factory.newInstance puts the list into
 * the arguments, initListener reads it, and initViews loads it into the adapter; each book's
 * isChecked flag holds its selection state. Delete passes the checked books to
 * ShelfViewModel.removeFromShelf. When removeSuccess fires, those items are dropped from the
 * adapter and a shelf-change broadcast makes BookShelfFragment reload. The activity finishes once
 * no books remain.
 */
package com.dalreria.reader.ui.bookshelf

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import app.util.ToastUtils
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.common.ui.base.BaseVMFragment
import com.dortadex.android.pocket.R

class ShelfManagerFragment : BaseVMFragment<ShelfViewModel>() {

    /**
     * The callback refers to the adapter itself, which works because it only runs after the lazy
     * value is built; it redraws all rows and refreshes both labels.
     */
    private val bookShelfAdapter: ShelfManagerAdapter by lazy {
        ShelfManagerAdapter {
            bookShelfAdapter.notifyDataSetChanged()
            updateSelectionUi()
        }
    }
    /**
     * Lateinit, so initListener must have run before initViews passes it to the adapter.
     */
    private lateinit var books: List<CollBookBean>
    private val del: TextView get() = findViewById(R.id.del)
    private val selectAll: TextView get() = findViewById(R.id.selectAll)

    /**
     * Example with 5 items: 5 checked shows the cancel-all text, 0 shows select-all, and 2 leaves
     * the select-all label unchanged; with no items both checks pass and the select-all text wins.
     */
    private fun updateSelectionUi() {
        val count = getSelectedCount()
        del
                .text = getString(R.string.text_delete_num, count)
        if (count == bookShelfAdapter.items.size) {
            selectAll
                    .text = getString(R.string.text_cancel_select_all)
        }
        if (count == 0) {
            selectAll
                    .text = getString(R.string.text_select_all)
        }
    }

    override fun initListener() {
        books = arguments?.getSerializable("ex|shelf_list") as ArrayList<CollBookBean>
    }

    override fun getViewModelClass(): Class<ShelfViewModel> {
        return ShelfViewModel::class.java
    }

    override fun observeErrors() {
        super.observeErrors()
        viewModel.removeSuccess.observe(this, Observer {
            // Removes checked books through the iterator during the walk, which needs the
            // adapter's items to be a mutable collection.
            bookShelfAdapter.items.iterator().run {
                while (hasNext()) {
                    val book = next()
                    if (book.isChecked) {
                        remove()
                    }
                }
            }
            bookShelfAdapter.notifyDataSetChanged()
            updateSelectionUi()
            ToastUtils.showToast("删除成功", false)
            // The action matches the filter BookShelfFragment registers, which triggers its
            // reload.
            LocalBroadcastManager.getInstance(context!!)
                .sendBroadcast(Intent("com.dalreria.reader.ACTION_BOOK_SHELF_CHANGE"))
            if (bookShelfAdapter.items.size == 0) activity?.finish()
        })
    }

    /**
     * Counted fresh from the flags on each call, so nothing cached can go stale.
     */
    private fun getSelectedCount() = bookShelfAdapter.items.filter { it.isChecked }.size

    override fun getLayoutId(): Int = R.layout.f_book_shelf_manager

    override fun initView() {
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = bookShelfAdapter
        }
        bookShelfAdapter.setItems(books)
        selectAll.setOnClickListener {
            // The current label picks the direction: if it reads select-all, every book is
            // checked, otherwise every book is unchecked.
            val isSelect = getString(R.string.text_select_all) == selectAll.text
            bookShelfAdapter.items.forEach { it.isChecked = isSelect }
            bookShelfAdapter.notifyDataSetChanged()
            selectAll.text =
                    getString(if (isSelect) R.string.text_cancel_select_all
                        else R.string.text_select_all)
            updateSelectionUi()
            CommonUtils.reportEvent("书架管理-点击全选")
        }
        del.setOnClickListener {
            if (getSelectedCount() > 0) {
                // Only a copy of the checked books goes to the view model; the adapter keeps them
                // until removeSuccess fires, and the click does nothing when none are checked.
                viewModel.removeFromShelf(bookShelfAdapter.items.filter { it.isChecked }.toMutableList())
            }
        }
    }

    companion object Factory {
        fun newInstance(books: ArrayList<CollBookBean>): ShelfManagerFragment {
            val args = Bundle()
            // Must use the same key that initListener reads back.
            args.putSerializable("ex|shelf_list", books)
            val fragment = ShelfManagerFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
