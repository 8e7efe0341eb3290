/*
 * Builds a load-more footer for the refresh layout from an inflated layout holding a title text
 * and an animated GIF loading indicator. The layout drives it through onStateChanged while the
 * user drags up, onStartAnimator when loading starts and onFinish when loading ends, and each of
 * these updates the text and the GIF. The noMoreData flag set by setNoMoreData is shared by all
 * three and makes each return early, so the view stays as setNoMoreData left it until that is
 * called again with false.
 */
package com.dalreria.android.ui.fragment.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.dalreria.android.R
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import pl.droidsonroids.gif.GifDrawable

/**
 * Footer with two modes: normal load-more, or a no-more-data mode that freezes the view in the
 * state setNoMoreData(Boolean) leaves it.
 */
class CommonRefreshFooter : SimpleComponent, RefreshFooter {

    /**
     * Assigning this field directly skips the text and visibility update that setNoMoreData
     * performs.
     */
    var noMoreData: Boolean = false

    /**
     * Property initializers run before this body, so the lazy lookups already exist here; the
     * inflate must come first because their first access caches what findViewById returns.
     */
    constructor(context: Context) : super(context, null, 0) {
        View.inflate(context, R.layout.refresh_footer, this)
        loadingDrawable = GifDrawable.createFromResource(context.resources, R.drawable.refresh_header_loading)
        loadingView.setImageDrawable(loadingDrawable)
    }

    private val titleDelegate = lazy {  findViewById<TextView>(R.id.title) }
    private val title by titleDelegate
    private val loadingViewDelegate = lazy {  findViewById<ImageView>(R.id.loading_view) }
    private val loadingView by loadingViewDelegate
    private var loadingDrawable: GifDrawable? = null


    /**
     * Returning true tells the layout that this footer shows the no-more-data state itself.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        this.noMoreData = noMoreData
        if (noMoreData) {
            title.text = "没有更多数据了"
            loadingView.visibility = View.GONE
        } else {
            title.text = "正在加载更多..."
            loadingView.visibility = View.VISIBLE
        }
        return true
    }

    /**
     * In no-more-data mode the GIF stays stopped, because the indicator is hidden.
     */
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
        if (!noMoreData) {
            loadingDrawable?.start()
        }
    }

    /**
     * Returns the delay in milliseconds before the layout closes the footer; in no-more-data mode
     * that delay is 0. Otherwise reset rewinds the GIF so the next load starts from its first
     * frame.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        if (noMoreData) {
            return 0
        }
        loadingDrawable?.stop()
        loadingDrawable?.reset()
        loadingView.visibility = View.GONE
        title.text = if (success) "加载完成" else "加载失败"
        return super.onFinish(refreshLayout, success)
    }

    /**
     * States not listed leave the text and indicator as they were.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (noMoreData) {
            return
        }
        when (newState) {
            RefreshState.None, RefreshState.PullUpToLoad-> {
                title.text = "上拉可以加载更多"
                loadingView.visibility = View.GONE
            }
            RefreshState.ReleaseToLoad -> {
                title.text = "释放加载"
                loadingView.visibility = View.GONE
            }
            RefreshState.Loading -> {
                title.text = "正在加载更多..."
                loadingView.visibility = View.VISIBLE
            }
            else->{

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
