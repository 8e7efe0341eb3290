/*
 * Keeps the local bookshelf in step with the server's shelf held in ShelfApi. Reading records
 * queued in BookRepository are pushed first. The remote shelf replaces the local one only when no
 * records remain queued, so unsent local changes are not overwritten. All network and database
 * work runs through AppConfig.execute. showSyncDialog blocks the screen with a loading dialog and
 * posts its callback back through ToastUtils.mainHandler.
 */
package com.dalreria.reader

import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.MainThread
import app.log.LogUtils
import app.util.ToastUtils
import com.alibaba.fastjson.JSON
import com.mumu.dialog.R
import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.bean.CollBookBean
import com.dortadex.android.pocket.Repository.BookRepository
import app.api2.ShelfApi
import app.core.util.CoreUtils
import app.ui.dialog.LoadingDialog

object BookRecordSyncManager {
    /**
     * Created on first use.
     */
    val api by lazy { ShelfApi() }

    /**
     * showSyncDialog keeps the MainThread contract by posting every onFinish call through
     * ToastUtils.mainHandler.
     */
    interface FinishListener {
        @MainThread
        fun onFinish()
    }

    /**
     * Runs inside the background jobs. A null shelf list ends it with nothing changed. The shelf
     * is replaced only while the record queue is empty.
     */
    fun syncBooks(manager: BookRecordSyncManager) {
        val remoteBooks = api.shelfList ?: return
        val collBooks = remoteBooks.map { CollBookBean.fromBookBean(it.book, it.customerBook) }
        if (CoreUtils.isEmptyCollection(BookRepository.getRecords())) {
            try {
                // A remote copy whose contentUpdateTime is newer than the local one is deleted by
                // id. For example, local 100 and remote 200 calls deleteBook for that id.
                BookRepository.getCollBooks().forEach { localBook ->
                    val sameBooks = collBooks.filter { it.id == localBook.id }
                    sameBooks.forEach {
                        if (it.contentUpdateTime > localBook.contentUpdateTime) {
                            BookRepository.deleteBook(it.id)
                        }
                    }

                }
                // The whole local shelf becomes the remote list. Any exception is printed and
                // swallowed, which leaves the shelf as far as clearing and saving got.
                BookRepository.clearBooks()
                BookRepository.saveBooks(collBooks)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The lock covers only queuing the job; the job itself runs after this method returns.
     */
    @Synchronized
    fun syncRecords() {
        AppConfig.execute {
            val ts1 = System.currentTimeMillis()
            val records = BookRepository.getRecords()
            if (CoreUtils.isEmptyCollection(records)) {//本地没有记录，则拉取书架
                syncBooks(this@BookRecordSyncManager)
            } else {//同步记录
                // With exactly 10 records sync is true. With 11 the records are still sent, but
                // the shelf is not pulled.
                val sync = records!!.size <= 10//少于或等于10才同步远程书籍到本地
                val success = api.syncRecords(JSON.toJSONString(records), sync)
                // Records the server took leave the queue, so syncBooks may then replace the shelf
                if (success) records.forEach { BookRepository.deleteRecord(it) }
                // The shelf is pulled only when the server accepted the records and the batch was
                // small enough.
                if (success && sync) {
                    syncBooks(this@BookRecordSyncManager)
                }
            }
            // The time covers the whole job, including the network calls.
            LogUtils.debug(
                    "BookRecordSyncManager",
                    "sync books time used ${System.currentTimeMillis() - ts1}"
            )
        }
    }

    /**
     * Sends the records without deleting them, so they stay queued and the next syncRecords sends
     * them again.
     */
    fun pushLocalRecords() {
        AppConfig.execute {
            val records = BookRepository.getRecords()
            if (CoreUtils.isNotEmptyCollection(records)) {
                api.syncRecords(JSON.toJSONString(records), false)
            }
        }
    }

    /**
     * Must run on the main thread, since it inflates and shows a dialog. The dialog cannot be
     * cancelled, so the user waits until one of the three outcomes dismisses it: null shelf,
     * success or exception. Each of them calls back.
     */
    fun showSyncDialog(callback: FinishListener) {
        synchronized(this) {
            val context = AppConfig.currentActivity
            val dialogView =
                LayoutInflater.from(context).inflate(com.mumu.dialog.R.layout.dialog_loading, null)
            val dialog = LoadingDialog(context, R.style.MyDialogStyle)
            val tipTextView = dialogView.findViewById<TextView>(R.id.tipTextView)
            tipTextView.text = "正在同步书籍"
            dialog.setContentView(dialogView)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            AppConfig.execute {
                val remoteBooks = api.shelfList
                if (remoteBooks == null) {
                    ToastUtils.mainHandler.post {
                        dialog.dismiss()
                        callback.onFinish()
                    }
                    return@execute
                }
                val collBooks = remoteBooks.map {
                    CollBookBean.fromBookBean(it.book, it.customerBook)
                }
                try {
                    // Unlike syncBooks, this replaces the shelf even while records are queued.
                    // detachAll drops entities cached by the DAO, so later reads come from the
                    // newly saved rows.
                    BookRepository.clearBooks()
                    BookRepository.mLocalSource.mCollBookDao.detachAll()
                    BookRepository.saveBooks(collBooks)
                    ToastUtils.mainHandler.post {
                        dialog.dismiss()
                        callback.onFinish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.mainHandler.post {
                        dialog.dismiss()
                        callback.onFinish()
                    }
                }
            }

        }
    }
}
