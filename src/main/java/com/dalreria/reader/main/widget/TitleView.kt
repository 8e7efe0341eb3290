/*
 * Title bar view that is a RelativeLayout and hands itself out through ViewProvider. Callers get
 * one from Factory.inflate and the common title layout, not from the constructors.
 */
package com.dalreria.reader.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.dortadex.android.pocket.R

import app.util.CommonUtils
import common.mvp.ViewProvider

class TitleView : RelativeLayout, ViewProvider {

    companion object Factory {

        fun inflate(parent: ViewGroup): TitleView {
            // The cast only holds while the root of view_common_title is a TitleView.
            return CommonUtils.inflateView(parent, R.layout.view_common_title) as TitleView
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View {
        return this
    }
}
