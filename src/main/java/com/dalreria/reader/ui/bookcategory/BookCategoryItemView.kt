/*
 * Category list item view: a ConstraintLayout that hands itself out through ViewProvider.
 * Factory.inflate builds it from item_book_category. The two-argument constructor is the one
 * layout inflation calls.
 */
package com.dalreria.reader.ui.bookcategory

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.dortadex.android.pocket.R

import app.util.CommonUtils
import common.mvp.ViewProvider

class BookCategoryItemView : ConstraintLayout, ViewProvider {

    companion object Factory {

        fun inflate(parent: ViewGroup): BookCategoryItemView {
            // The cast only holds while the root element of that layout is this class.
            return CommonUtils.inflateView(parent, R.layout.item_book_category) as BookCategoryItemView
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View {
        return this
    }
}
