/*
 * Hot search item view, created from a layout and handed to MVP code as its own ViewProvider.
 */
package com.dalreria.reader.ui.bookstore.search.mvp

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.dortadex.android.pocket.R

import app.util.CommonUtils
import common.mvp.ViewProvider

class HotSearchItemView : LinearLayout, ViewProvider {
    companion object Factory {
        fun inflate(parent: ViewGroup): HotSearchItemView {
            // The cast throws ClassCastException unless the inflated view is a HotSearchItemView,
            // so the layout's root must be this class.
            return CommonUtils.inflateView(parent, R.layout.item_hot_search_text) as HotSearchItemView
        }
    }
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View {
        return this
    }
}
