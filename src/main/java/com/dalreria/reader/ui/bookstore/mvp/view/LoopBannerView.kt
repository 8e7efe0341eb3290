/*
 * Wraps a BannerViewPager of StoreItemModel pages shown through BannerImageHolder inside a
 * FrameLayout. The companion inflate builds it from layout_loop_banner, and once inflation
 * finishes the pager field points at the child with id loopPager.
 */
package com.dalreria.reader.ui.bookstore.mvp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.util.CommonUtils
import common.mvp.ViewProvider
import app.ui.banner.BannerImageHolder
import com.dalreria.reader.main.model.StoreItemModel
import com.dortadex.android.pocket.R
import com.zhpan.bannerview.BannerViewPager

class LoopBannerView : FrameLayout, ViewProvider {

    /**
     * Set only in onFinishInflate, so reading it on an instance made directly with a constructor,
     * without XML inflation, throws UninitializedPropertyAccessException.
     */
    lateinit var bannerViewPager: BannerViewPager<StoreItemModel, BannerImageHolder>

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    public override fun onFinishInflate() {
        super.onFinishInflate()
        bannerViewPager = findViewById(R.id.loopPager)
    }

    override fun getView(): View {
        return this
    }

    companion object {
        fun inflate(parent: ViewGroup): LoopBannerView {
            return CommonUtils.inflateView(parent, R.layout.layout_loop_banner) as LoopBannerView
        }
    }
}
