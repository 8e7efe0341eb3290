/*
 * Adds a book to the shelf in two stages. The shelf limit is checked on the calling thread. The
 * rest runs in a task given to AppConfig.execute: it marks and saves the book, broadcasts a shelf
 * change, then stores a pending record and tells the server. A true result only means the task was
 * queued.
 */
package com.dalreria.reader.ui

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.bean.BookRecordBean
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.common.ui.base.BaseViewModel
import com.dortadex.android.pocket.R
import com.dortadex.android.pocket.Repository.BookRepository

import app.api2.BookApi
import app.util.ToastUtils

open class BaseBookViewModel : BaseViewModel() {

    val api : BookApi by lazy { BookApi() }

    fun addToShelf(book: CollBookBean): Boolean {

        // Worked limit: with 199 books the add goes ahead; with 200 the shelf-full toast shows and
        // the book is left untouched.
        if (BookRepository.mLocalSource.countShelfBooks() >= 200) {
            ToastUtils.showToastRes(R.string.text_tips_shelf_full)
            return false
        }
        AppConfig.execute(Runnable {
            // The record is built before the flags below change and takes the book's current
            // chapter id, offset and serial.
            val record = BookRecordBean(
                    book.id,
                    BookRecordBean.BookRecordType.ADD_SHELF.name,
                    book.curChapterId,
                    book.curChapterOffset,
                    book.curChapterSerial,
                    System.currentTimeMillis()
            )
            try {
                book.shelfUpdateTime = System.currentTimeMillis()
                book.onShelf = true
                book.onRecord = true
                BookRepository.saveBook(book)
                LocalBroadcastManager.getInstance(AppConfig.getContext()).sendBroadcast(Intent("com.dalreria.reader.ACTION_BOOK_SHELF_CHANGE"));
            } catch (e: Exception) {
                // A failed save is only printed, and the record below is still saved and sent.
                e.printStackTrace()
            }


            saveRecord(record)
        })
        return true
    }

    private fun saveRecord(record: BookRecordBean) {
        BookRepository.saveRecord(record)
        // The pending record is only dropped once the server has accepted the change
        if (api.addToShelf(record.bookId)) {
            BookRepository.deleteRecord(record)
        }
    }
}
