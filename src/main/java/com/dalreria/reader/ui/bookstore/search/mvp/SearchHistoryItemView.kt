/*
 * A search history row that inflates itself from a layout and serves as its own ViewProvider, so
 * presenters get this view directly.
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

class SearchHistoryItemView : ConstraintLayout, ViewProvider {
    companion object Factory {
        fun inflate(parent: ViewGroup): SearchHistoryItemView {
            return CommonUtils.inflateView(parent, R.layout.item_search_history) as SearchHistoryItemView
        }
    }
    constructor(context: Context) : super(context)
    /**
     * Android layout inflation calls this two-argument constructor, passing the XML attributes on
     * to ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View {
        return this
    }
}
