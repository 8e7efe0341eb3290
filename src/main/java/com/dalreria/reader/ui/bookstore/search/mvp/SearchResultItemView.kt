/*
 * A search result row, inflated from the book info search layout, that acts as its own
 * ViewProvider for MVP code.
 */
package com.dalreria.reader.ui.bookstore.search.mvp

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.dortadex.android.pocket.R

import app.util.CommonUtils
import common.mvp.ViewProvider

/**
 * 搜索结果展示
 */
class SearchResultItemView : ConstraintLayout, ViewProvider {

    companion object Factory {
        fun inflate(parent: ViewGroup): SearchResultItemView {
            return CommonUtils.inflateView(parent, R.layout.item_book_info_search) as SearchResultItemView
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    /**
     * Returns this same instance, so no separate view is built; the provider and the view are one
     * object.
     */
    override fun getView(): View {
        return this
    }
}
