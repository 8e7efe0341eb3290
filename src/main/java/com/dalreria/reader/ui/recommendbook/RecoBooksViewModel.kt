/*
 * Loads books for one category on AppConfig's executor and publishes them through the books
 * LiveData with postValue, which delivers the value to observers on the main thread.
 */
package com.dalreria.reader.ui.recommendbook

import androidx.lifecycle.MutableLiveData
import app.api2.CategoryApi
import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.bean.BookBean
import com.dalreria.reader.common.ui.base.BaseViewModel

/**
 * 读完一本书后推荐同分类的书
 */
class RecoBooksViewModel : BaseViewModel() {
    val books = MutableLiveData<List<BookBean>?>()
    private val api by lazy { CategoryApi() }

    fun loadBooks(categoryId: Long) {
        AppConfig.execute {
            // 多取一本，留出被排除的当前这本书
            books.postValue(api.getCategoryBooks(categoryId, 0, 9))
        }
    }
}
