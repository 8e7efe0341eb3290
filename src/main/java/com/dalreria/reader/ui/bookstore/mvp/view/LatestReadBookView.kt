/*
 * Creates a ConstraintLayout from layout_latest_read_book and passes it around as a ViewProvider.
 * The companion inflate is the entry point, and getView hands back that same instance.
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

class LatestReadBookView : ConstraintLayout, ViewProvider {

    constructor(context: Context) : super(context)

    override fun getView(): View {
        return this
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    companion object {
        fun inflate(parent: ViewGroup): LatestReadBookView {
            // The result is cast to this class, so the layout's root must be LatestReadBookView or
            // the call throws ClassCastException.
            return CommonUtils.inflateView(
                parent,
                R.layout.layout_latest_read_book
            ) as LatestReadBookView
        }
    }
}
