/*
 * List row view that serves as its own ViewProvider.
 */
package com.dalreria.reader.ui.my.recharge.record

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.CommonUtils
import common.mvp.ViewProvider
import com.dortadex.android.pocket.R

class RechargeRecordItemView : ConstraintLayout, ViewProvider {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    companion object {
        // The cast succeeds only when the root of item_recharge_record is this class; any other
        // root throws ClassCastException.
        fun inflate(parent: ViewGroup): RechargeRecordItemView {
            return CommonUtils.inflateView(parent, R.layout.item_recharge_record) as RechargeRecordItemView
        }
    }

    /**
     * Returns itself, so a caller asking the provider for its view gets this row directly.
     */
    override fun getView(): View {
        return this@RechargeRecordItemView
    }
}
