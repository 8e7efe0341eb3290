/*
 * Row view for a book on the shelf that returns itself from getView; Factory.inflate creates it
 * from R.layout.item_book_on_shelf.
 */
package com.dalreria.reader.ui.bookshelf.mpv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import common.mvp.ViewProvider
import app.util.CommonUtils
import com.dortadex.android.pocket.R

class BookOnShelfItemView : ConstraintLayout, ViewProvider {
    constructor(context: Context) : super(context)
    /**
     * XML inflation uses the constructor that takes an AttributeSet, so Factory.inflate relies on
     * it.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View = this

    companion object Factory {
        fun inflate(parent: ViewGroup): BookOnShelfItemView {
            return CommonUtils.inflateView(parent, R.layout.item_book_on_shelf) as BookOnShelfItemView
        }
    }

}
