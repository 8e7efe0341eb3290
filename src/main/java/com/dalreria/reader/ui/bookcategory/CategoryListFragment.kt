/*
 * Shows a two-column grid of book categories. The list comes as a JSON string under the
 * ex|category_list argument, and initListener parses it into categories. initViews sets up the
 * grid and gives the adapter only the categories that have books.
 */
package com.dalreria.reader.ui.bookcategory

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.dalreria.reader.common.ui.base.BaseVMFragment
import com.dortadex.android.pocket.R

class CategoryListFragment : BaseVMFragment<CategoryViewModel>() {

    private val categoryAdapter: BookCategoryAdapter by lazy { BookCategoryAdapter() }
    var categories: List<BookCategoryItemModel>? = null

    override fun getLayoutId(): Int {
        return R.layout.f_book_category_list
    }

    override fun getViewModelClass(): Class<CategoryViewModel> = CategoryViewModel::class.java

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycleView)

        // A span count of 2 puts two categories on each row.
        val gridLayoutManager = GridLayoutManager(recyclerView.getContext(), 2)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = categoryAdapter

        // Categories without books are left out; no categories means no items
        categoryAdapter.setItems(categories?.let { list ->
            ArrayList<BookCategoryItemModel>().apply {
                for (item in list) {
                    // Example: counts of 3, 0 and 5 give an adapter list of two items. A null
                    // categories passes null to setItems.
                    if (item.bookCount > 0) {
                        add(item)
                    }
                }
            }
        })
    }

    override fun initListener() {
        arguments?.let { bundle ->
            categories = JSON.parseArray(bundle.getString("ex|category_list"), BookCategoryItemModel::class.java)
        }
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
