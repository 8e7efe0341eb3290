/*
 * Backs the bookshelf screen: it removes books from the shelf, clears the reading history and
 * loads cached books. Each action runs inside a block passed to AppConfig.execute and reports back
 * through LiveData fields via postValue, which the UI observes. Removal saves its changes locally
 * and signals success before calling the server. Pending removal records are deleted only once the
 * server accepts the removal.
 */
package com.dalreria.reader.ui.bookshelf

import androidx.lifecycle.MutableLiveData
import app.util.CommonUtils
import app.api2.BookApi
import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.bean.BookRecordBean
import com.dalreria.reader.bean.BookRecordBean.BookRecordType.REMOVE_SHELF
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.common.ui.base.BaseViewModel
import com.dortadex.android.pocket.Repository.BookRepository

class ShelfViewModel : BaseViewModel() {

    val removeSuccess = MutableLiveData<Boolean>()

    val clearSuccess = MutableLiveData<Boolean>()

    val bookList = MutableLiveData<List<CollBookBean>>()

    private val api by lazy {
        BookApi()
    }

    fun removeFromShelf(list: List<CollBookBean>) {
        AppConfig.execute {
            val idList = ArrayList<Long>(list.size)
            val recordList = ArrayList<BookRecordBean>(list.size)
            list.forEach {
                idList.add(it.id)
                recordList.add(
                    BookRecordBean(
                        it.id,
                        REMOVE_SHELF.name, 0, 0, 0, System.currentTimeMillis()
                    )
                )
                // The flag is cleared on the passed beans themselves, and saveBooks below persists
                // that change.
                it.onShelf = false
            }
            CommonUtils.reportEventMap("书架管理-点击删除", mapOf("bookIdList" to idList))
            BookRepository.saveRecords(recordList)
            BookRepository.saveBooks(list)
            // Posted before the network call, so true here means only that the local save
            // finished, not that the server agreed.
            removeSuccess.postValue(true)
            //上报
            val arr = LongArray(idList.size)
            var i = 0
            for (value in idList) {
                arr[i++] = value
            }
            // If the server call fails, the REMOVE_SHELF records stay stored; they are deleted
            // only on success.
            if (api.removeFromShelf(arr)) {
                for (record in recordList) {
                    BookRepository.deleteRecord(record)
                }
            }
        }
    }

    fun clearAll() {
        AppConfig.execute {
            val success = api.removeRecordHistory()
            if (success) {
                BookRepository.resetOnRecord()
            }
            // Posts the server outcome; local records are reset only when it is true.
            clearSuccess.postValue(success)
        }
    }

    fun loadBookList() {
        AppConfig.execute {
            val list = BookRepository.getCachedBooks()
            bookList.postValue(list)
        }
    }

}
