package com.dalreria.android.ui.fragment.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.dalreria.android.R
import e.k.a.a.a.f
import e.k.a.a.a.i
import e.k.a.a.b.b
import e.k.a.a.f.a

/**
 * Header that shows an arrow while pulling and a loading drawable while refreshing or loading.
 */
class CommonRefreshHeader : a, f {

    /**
     * Property initialisers run before this body, so the drawable assigned here is not reset to
     * null; the views are looked up lazily, after inflate.
     */
    constructor(context: Context) : super(context, null, 0) {
        View.inflate(context, R.layout.refresh_header, this)
        loadingDrawable = c0.a.a.b.a(context.resources, R.drawable.refresh_header_loading)
        loadingView.setImageDrawable(loadingDrawable)
    }

    private val titleDelegate = lazy { findViewById<TextView>(R.id.title) }
    private val title by titleDelegate
    private val arrowViewDelegate = lazy { findViewById<ImageView>(R.id.animation_view) }
    private val arrowView by arrowViewDelegate
    private val loadingViewDelegate = lazy { findViewById<ImageView>(R.id.loading_view) }
    private val loadingView by loadingViewDelegate
    private var loadingDrawable: c0.a.a.b? = null


    /**
     * Starts on every call; whether the drawable is seen depends on the visibility set in the
     * state callback.
     */
    override fun a(refreshLayout: i, height: Int, extendHeight: Int) {
        loadingDrawable?.start()
    }


    override fun getSpinnerStyle(): b {
        return b.d
    }

    /**
     * Returns 200 for both success and failure; only the title text differs.
     */
    override fun a(refreshLayout: i, success: Boolean): Int {
        loadingDrawable?.stop()
        loadingDrawable?.a()
        loadingView.visibility = View.GONE
        title.text = if (success) "刷新完成" else "刷新失败"
        return 200
    }

    /**
     * ReleaseToRefresh changes only the text and rotation, so arrow and spinner keep the
     * visibility set by the pull state.
     */
    override fun a(refreshLayout: i, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.None, RefreshState.PullDownToRefresh -> {
                title.text = "下拉可以刷新"
                loadingView.visibility = View.GONE
                arrowView.visibility = View.VISIBLE
                // Rotating back to 0 flips the arrow again if the user drags back under the
                // release point.
                arrowView.animate().rotation(0f)
            }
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

    override fun a(): Boolean {
        return false
    }

    override fun getView(): View {
        return this
    }
}
