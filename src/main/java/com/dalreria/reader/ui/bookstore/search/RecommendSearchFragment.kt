/*
 * Shows the recommendations page of book search: a two-column grid of hot search terms under an
 * optional title, followed by a block of recommended books. create puts the RecommendSearchBean
 * into the arguments Bundle, and initViews reads it back. The fragment therefore has to be made
 * through create, or initViews fails on the missing argument. TitlePresenter, HotSearchAdapter and
 * RecommendBookPresenter each bind one section of the view from that bean.
 */
package com.dalreria.reader.ui.bookstore.search

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookstore.title.RecommendBookPresenter
import app.bookstore.title.TitlePresenter
import app.core.util.CoreUtils
import app.network.NamedParams
import com.dalreria.android.ui.fragment.BaseFragment
import com.dalreria.reader.main.widget.TitleView
import com.dalreria.reader.ui.bookstore.mvp.model.RecommendBookModel
import com.dalreria.reader.ui.bookstore.mvp.model.TitleModel
import com.dalreria.reader.ui.bookstore.mvp.view.RecommendBookView
import com.dalreria.reader.ui.bookstore.search.bean.RecommendSearchBean
import com.dalreria.reader.ui.bookstore.search.mvp.HotSearchItemModel
import com.dortadex.android.pocket.R

class RecommendSearchFragment : BaseFragment() {
    companion object Factory {
        fun create(bean: RecommendSearchBean): RecommendSearchFragment {
            val fragment = RecommendSearchFragment()
            val args = Bundle()
            // The key "extra|model" must match the one read in initViews, and the bean is passed
            // as a Serializable.
            args.putSerializable("extra|model", bean)
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Set in initViews from the arguments; reading it earlier throws, because it is lateinit.
     */
    lateinit var model: RecommendSearchBean
    override fun getLayoutId(): Int {
        return R.layout.f_book_search_default
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        model = arguments!!.getSerializable("extra|model") as RecommendSearchBean
        // The hot-search title appears only when itemList has entries; otherwise the title view is
        // hidden, but the grid below is still attached with no items.
        if (CoreUtils.isNotEmptyCollection<HotSearchItemModel>(model.itemList)) {
            val titleView = requireView().findViewById<TitleView>(R.id.titleView)
            val titlePresenter = TitlePresenter(titleView)
            titlePresenter.bindModel(TitleModel("热门搜索"))
        } else {
            val titleView = requireView().findViewById<View>(R.id.titleView)
            titleView.visibility = View.GONE
        }

        val hotSearch = requireView().findViewById<RecyclerView>(R.id.hotSearch)
        hotSearch.layoutManager = GridLayoutManager(hotSearch.context, 2)
        val adapter = HotSearchAdapter()
        // A null itemList leaves the adapter empty instead of failing.
        if (model.itemList != null) {
            adapter.setItems(model.itemList!!)
        }
        hotSearch.adapter = adapter

        val hotBookView = requireView().findViewById<RecommendBookView>(R.id.hotBook)
        val presenter2 = RecommendBookPresenter(hotBookView)
        // bookList is passed on as it is, so it is null when the bean carries no
        // recommendBookModel.
        presenter2.bindModel(
            RecommendBookModel(
                TitleModel("人气热书"),
                model.recommendBookModel?.bookList,
                NamedParams("搜索-推荐-点击书籍", null)
            )
        )
    }
}
