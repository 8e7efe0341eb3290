/*
 * Hosts book search, where one search box drives a single fragment container that swaps between
 * recommendations, search history and results. On create, a non-blank "searchKey" extra starts a
 * search at once; otherwise the view model loads recommendations. Its LiveData observer then shows
 * RecommendSearchFragment and hides the loading layout. search fills the box, shows a new
 * SearchResultFragment, hides the keyboard and moves the term to the front of a JSON history of at
 * most ten entries stored through BookPrefs. Focusing or emptying the box brings up
 * SearchHistoryFragment, whose item clicks call back into search.
 */
package com.dalreria.reader.ui.bookstore.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.book.BookPrefs
import app.reader.book.text.SimpleTextWatcher
import app.util.CommonUtils
import app.util.CommonUtils.setClickWithTrigger
import app.util.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.dalreria.reader.common.ui.base.BaseVMActivity
import com.dalreria.reader.ui.bookstore.search.mvp.SearchHistoryItemModel
import com.dortadex.android.pocket.R

/**
 * Registered with ARouter under this path, so the page can be opened by route with a searchKey
 * parameter as well as through start.
 */
@Route(path = "/book/search")
class SearchBookActivity : BaseVMActivity<SearchViewModel>() {
    @Autowired(name = "searchKey")
    @JvmField
    var searchKey: String? = null
    /**
     * Keeps the most recent result fragment so that emptying the box can reset it; it stays set
     * after another fragment replaces it.
     */
    var resultFragment: SearchResultFragment? = null
    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun observeErrors() {
        super.observeErrors()
        // A null value still hides the loading layout but leaves the container unchanged.
        viewModel.recommendData.observe(this, Observer { value ->
            if (value != null) {
                showFragment2(RecommendSearchFragment.create(value))
            }
            val loadingLayout =
                findViewById<FrameLayout>(R.id.loadingLayout)

            loadingLayout.visibility = View.GONE
        })
    }

    override fun getLayoutId2(): Int {
        return R.layout.a_search_book
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        searchKey = intent.getStringExtra("searchKey")
        if (CommonUtils.isNotBlank(searchKey)) {
            search(searchKey!!)
        } else {
            // Recommendations load only when no search term came in, and the result arrives
            // through the recommendData observer.
            viewModel.loadRecommend()
        }
        initListener()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing extra becomes an empty string, which search rejects with a toast.
        searchKey = intent?.getStringExtra("searchKey")?:""
        search(searchKey!!)
    }
    fun search(keyWord: String) {
        // The event is reported before the blank check, so blank submissions are reported too.
        CommonUtils.reportEventMap("搜索-点击搜索", mapOf( "query" to keyWord))
        if (CommonUtils.isBlank(keyWord)) {
            ToastUtils.showToast("请输入搜索词", false)
            return
        }
        val searchBox = findViewById<EditText>(R.id.searchBox)
        searchBox.setText(keyWord)
        // Puts the cursor at the end of the inserted text.
        Selection.setSelection(searchBox.text, keyWord.length)


        // Each search creates a new result fragment that replaces whatever the container shows.
        resultFragment = SearchResultFragment.newInstance(keyWord)
        showFragment2(resultFragment!!)
        // Hide the soft keyboard
        val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        if (imm != null) {
            imm.showSoftInput(window.decorView, InputMethodManager.SHOW_FORCED)
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }

// Save search history
        if (CommonUtils.isBlank(keyWord)) {
            return
        }
        // History is a JSON array of SearchHistoryItemModel; text that fails to parse is dropped
        // and the list starts empty.
        val historyString = BookPrefs.instance.getBookSearchHistory()
        val historyList: MutableList<SearchHistoryItemModel> =
            ArrayList<SearchHistoryItemModel>()
        if (CommonUtils.isNotBlank(historyString)) {
            try {
                historyList.addAll<SearchHistoryItemModel>(
                    JSON.parseArray(
                        historyString,
                        SearchHistoryItemModel::class.java
                    )
                )
            } catch (e: java.lang.Exception) {
// ignore
            }
        }
        val model: SearchHistoryItemModel = SearchHistoryItemModel(keyWord)
        // Removing an equal entry and then inserting at index 0 moves a repeated term to the front
        // instead of duplicating it; for example, history [a, b, c] with search "b" gives [b, a,
        // c].
        if (historyList.contains(model)) {
            historyList.remove(model)
        }
        historyList.add(0, model)
        // Only the last entry is dropped, so a list that held ten before the insert returns to
        // ten, and the oldest term is lost.
        if (historyList.size > 10) {
            historyList.removeAt(historyList.size - 1)
        }
        val toString = JSON.toJSONString(historyList)
        BookPrefs.instance.setBookSearchHistory(toString)
    }

    fun showFragment2(fragment: Fragment) {
        // Replace, not add, keeps one fragment in the container at a time; no back-stack entry is
        // recorded for these swaps.
        supportFragmentManager.beginTransaction().replace(
            R.id.frag_container,
            fragment
        )
            .commit()


    }

    override fun getPageName(): String {
        return "书籍搜索页面"
    }

    override fun initListener() {
        // Gaining focus swaps in the history list, and the input-box event is reported on both
        // focus gain and focus loss.
        findViewById<EditText>(R.id.searchBox).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    showFragment2(SearchHistoryFragment.create())
                }
                CommonUtils.reportEvent("搜索-点击输入框")
            }
        findViewById<EditText>(R.id.searchBox).addTextChangedListener(
            object : SimpleTextWatcher() {

                override fun afterTextChanged(s: Editable?) {
                    // Only an emptied box resets the previous result fragment and shows history;
                    // other edits leave the container as it is.
                    if (s != null && s.length == 0) {
                        resultFragment?.resetSearch()
                        showFragment2(SearchHistoryFragment.create())
                    }
                }
            }

        )
        findViewById<EditText>(R.id.searchBox).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchBox = findViewById<EditText>(R.id.searchBox)
                search(searchBox.text.toString())
                return@setOnEditorActionListener true
            }
            false
        }
        findViewById<TextView>(R.id.search).setClickWithTrigger {
            val searchBox = findViewById<EditText>(R.id.searchBox)
            search(searchBox.text.toString())
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
    }

    companion object Launcher {
        /**
         * A null context is ignored, and since this path passes no searchKey the activity opens on
         * recommendations.
         */
        fun start(context: Context?) {
            if (context != null) {
                context.startActivity(Intent(context, SearchBookActivity::class.java))
            }
        }
    }
}
