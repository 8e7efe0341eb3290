/*
 * Builds a ConstraintLayout from layout_hot_book and exposes itself through ViewProvider. It has
 * no behaviour of its own beyond what the layout XML declares.
 */
package com.dalreria.reader.ui.bookstore.mvp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.CommonUtils
import common.mvp.ViewProvider
import com.dortadex.android.pocket.R

class HotBookView : ConstraintLayout, ViewProvider {

    constructor(context: Context) : super(context)

    override fun getView(): View {
        return this
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    companion object {
        // Casting with as throws ClassCastException unless layout_hot_book's root tag names this
        // class.
        fun inflate(parent: ViewGroup): HotBookView {
            return CommonUtils.inflateView(parent, R.layout.layout_hot_book) as HotBookView
        }
    }
}
