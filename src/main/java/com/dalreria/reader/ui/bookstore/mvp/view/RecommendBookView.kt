/*
 * Builds a LinearLayout from layout_recommend_book and sets up its bookGrid RecyclerView as a
 * four-column grid with item spacing as soon as inflation finishes. No adapter is set here.
 */
package com.dalreria.reader.ui.bookstore.mvp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import common.mvp.ViewProvider
import com.dalreria.reader.common.ui.GridSpacesItemDecoration
import com.dortadex.android.pocket.R

class RecommendBookView : LinearLayout, ViewProvider {

    constructor(context: Context) : super(context)

    public override fun onFinishInflate() {
        super.onFinishInflate()

        // With four spans, eight items lay out as two rows of four, and a ninth starts a third
        // row.
        findViewById<RecyclerView>(R.id.bookGrid).layoutManager = GridLayoutManager(context, 4)
        // onFinishInflate runs once per inflation, so the decoration is added once; RecyclerView
        // adds up offsets from every decoration, so a second addItemDecoration would double the
        // spacing. The 10 and 15 dp amounts go through CommonUtils.dpToPx before being passed.
        findViewById<RecyclerView>(R.id.bookGrid).addItemDecoration(
            GridSpacesItemDecoration(
                CommonUtils.dpToPx(10f),
                CommonUtils.dpToPx(15f),
                0,
                false,
            )
        )
    }

    override fun getView(): View {
        return this
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    companion object {
        fun inflate(parent: ViewGroup): RecommendBookView {
            return CommonUtils.inflateView(
                parent,
                R.layout.layout_recommend_book
            ) as RecommendBookView
        }
    }
}
