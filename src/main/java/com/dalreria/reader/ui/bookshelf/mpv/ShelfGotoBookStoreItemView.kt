/*
 * LinearLayout row that returns itself from getView and is inflated by Factory from
 * R.layout.item_shelf_goto_book_store.
 */
package com.dalreria.reader.ui.bookshelf.mpv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import common.mvp.ViewProvider
import app.util.CommonUtils
import com.dortadex.android.pocket.R

class ShelfGotoBookStoreItemView :
    LinearLayout,
    ViewProvider {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View = this

    companion object Factory {
        fun inflate(parent: ViewGroup): ShelfGotoBookStoreItemView {
            // The cast requires the layout root to be this LinearLayout subclass; any other root
            // throws ClassCastException.
            return CommonUtils.inflateView(parent, R.layout.item_shelf_goto_book_store) as ShelfGotoBookStoreItemView
        }
    }

}
