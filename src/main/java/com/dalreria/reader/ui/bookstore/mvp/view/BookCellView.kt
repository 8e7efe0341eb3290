/*
 * Builds a LinearLayout row from item_book_cell and hands it out through ViewProvider. The
 * companion inflate casts the layout's root, so that root must be declared as this class.
 */
package com.dalreria.reader.ui.bookstore.mvp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.util.CommonUtils
import common.mvp.ViewProvider
import com.dortadex.android.pocket.R

class BookCellView : LinearLayout, ViewProvider {

    constructor(context: Context) : super(context)

    override fun getView(): View {
        return this
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    companion object {
        // The cast throws ClassCastException if item_book_cell's root is any other view type.
        fun inflate(parent: ViewGroup): BookCellView {
            return CommonUtils.inflateView(parent, R.layout.item_book_cell) as BookCellView
        }
    }
}
