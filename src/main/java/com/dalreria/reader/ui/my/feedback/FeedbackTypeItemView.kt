/*
 * A checkbox used as a feedback type option, inflated from its layout and returned to MVP code as
 * its own ViewProvider.
 */
package com.dalreria.reader.ui.my.feedback

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatCheckBox

import com.dortadex.android.pocket.R

import app.util.CommonUtils
import common.mvp.ViewProvider

class FeedbackTypeItemView : AppCompatCheckBox, ViewProvider {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View {
        return this
    }

    companion object Factory {
        fun inflate(parent: ViewGroup): FeedbackTypeItemView {
            // The cast fails with ClassCastException unless the layout's inflated view is a
            // FeedbackTypeItemView.
            return CommonUtils.inflateView(parent, R.layout.feedback_item_type) as FeedbackTypeItemView
        }
    }
}
