/*
 * Builds a pull-to-refresh header that shows a title, an arrow and the same animated GIF. While
 * the user drags, onStateChanged turns the arrow; in the refreshing and loading states it swaps
 * the arrow for the GIF. onFinish then stops the GIF and shows the result text for 200 ms. There
 * is no no-more-data mode, so every callback always acts.
 */
package com.dalreria.android.ui.fragment.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.dalreria.android.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import pl.droidsonroids.gif.GifDrawable

class CommonRefreshHeader : SimpleComponent, RefreshHeader {

    /**
     * Same order as the footer: property initializers run before this body, and the inflate must
     * precede the first lazy lookup.
     */
    constructor(context: Context) : super(context, null, 0) {
        View.inflate(context, R.layout.refresh_header, this)
        loadingDrawable = GifDrawable.createFromResource(context.resources, R.drawable.refresh_header_loading)
        loadingView.setImageDrawable(loadingDrawable)
    }

    private val titleDelegate = lazy { findViewById<TextView>(R.id.title) }
    private val title by titleDelegate
    private val arrowViewDelegate = lazy { findViewById<ImageView>(R.id.animation_view) }
    private val arrowView by arrowViewDelegate
    private val loadingViewDelegate = lazy { findViewById<ImageView>(R.id.loading_view) }
    private val loadingView by loadingViewDelegate
    private var loadingDrawable: GifDrawable? = null


    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
        loadingDrawable?.start()
    }


    /**
     * Translate makes the header move along with the content as it is pulled, rather than staying
     * fixed behind it.
     */
    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    /**
     * The 200 returned is the delay in milliseconds that keeps the result text visible before the
     * header closes.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        loadingDrawable?.stop()
        loadingDrawable?.reset()
        loadingView.visibility = View.GONE
        title.text = if (success) "刷新完成" else "刷新失败"
        return 200
    }

    /**
     * The arrow points down at rotation 0 while pulling and turns to 180 once release would
     * refresh. The None case shows the arrow again and hides the GIF, which restores the header
     * after a finished refresh.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.None, RefreshState.PullDownToRefresh -> {
                title.text = "下拉可以刷新"
                loadingView.visibility = View.GONE
                arrowView.visibility = View.VISIBLE
                arrowView.animate().rotation(0f)
            }
            // Visibility is left untouched here, so it relies on the pull state having already
            // shown the arrow.
            RefreshState.ReleaseToRefresh -> {
                title.text = "释放立即刷新"
                arrowView.animate().rotation(180f)
            }
            RefreshState.Refreshing, RefreshState.RefreshReleased -> {
                title.text = "正在刷新..."
                arrowView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
            }
            RefreshState.Loading -> {
                title.text = "正在加载..."
                arrowView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
            }
            else -> {

            }
        }
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun getView(): View {
        return this
    }
}
