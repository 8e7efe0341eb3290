/*
 * Builds a ConstraintLayout from layout_book_type_2 and returns it as its own ViewProvider view.
 * It holds no state, and everything it shows is declared in that layout.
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

class ShuangwenView : ConstraintLayout, ViewProvider {

    constructor(context: Context) : super(context)

    override fun getView(): View {
        return this
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    companion object {
        fun inflate(parent: ViewGroup): ShuangwenView {
            // Throws ClassCastException if layout_book_type_2's root is not this class.
            return CommonUtils.inflateView(parent, R.layout.layout_book_type_2) as ShuangwenView
        }
    }
}
