/*
 * Loads the data for the search start screen on a background executor. It fetches hot search words
 * and an optional hot-book topic, combines them into one RecommendSearchBean and posts it to
 * recommendData for observers.
 */
package com.dalreria.reader.ui.bookstore.search

import androidx.lifecycle.MutableLiveData
import app.api2.SearchApi
import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.common.ui.base.BaseViewModel
import com.dalreria.reader.ui.bookstore.mvp.model.RecommendBookModel
import com.dalreria.reader.ui.bookstore.mvp.model.TitleModel
import com.dalreria.reader.ui.bookstore.search.bean.RecommendSearchBean

class SearchViewModel : BaseViewModel() {

    val recommendData: MutableLiveData<RecommendSearchBean> = MutableLiveData()

    private val api: SearchApi by lazy { SearchApi() }

    /**
     * postValue is used because this block runs off the main thread; each call starts a new fetch.
     */
    fun loadRecommend() {
        AppConfig.execute {
            val items = api.getHotSearchWords()
            val topicModel = api.getHotBook()
            recommendData.postValue(RecommendSearchBean().apply {
                itemList = items
                // When getHotBook returns null, recommendBookModel stays unset and only the word
                // list is delivered.
                topicModel?.let {
                    recommendBookModel = RecommendBookModel(TitleModel(it.topicName), it.bookList, null)
                }
            })
        }
    }
}
