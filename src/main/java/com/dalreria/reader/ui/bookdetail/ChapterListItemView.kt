/*
 * A ConstraintLayout row for one chapter in the chapter list, inflated from item_chapter_list by
 * the factory and returning itself as its view through ViewProvider.
 */
package com.dalreria.reader.ui.bookdetail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.CommonUtils.inflateView
import common.mvp.ViewProvider
import com.dortadex.android.pocket.R

/**
 * 章节目录每个章节视图
 */
class ChapterListItemView : ConstraintLayout, ViewProvider {

    /**
     * The cast requires the root of item_chapter_list to be this class.
     */
    companion object Factory {
        fun inflate(container: ViewGroup) =
            inflateView(container, R.layout.item_chapter_list) as ChapterListItemView
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun getView(): View = this

}
