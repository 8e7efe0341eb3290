/*
 * Central singleton for book data that wraps a lazily created local database source and a remote
 * API source. Most public methods lock on the object itself, so DAO reads and writes run one at a
 * time. Reading records, shelf books and chapters goes local first and falls back to the remote
 * API. Remote chapter lists get their flags from the unlock string via applyChapterLocks before
 * they are stored locally. Failures are mostly printed and turned into null or an empty list.
 */
package com.dortadex.android.pocket.Repository

import app.book.BookPrefs
import app.core.CacheDirs
import app.util.CommonUtils
import app.core.util.CoreUtils
import com.dalreria.reader.bean.BookChapterBean
import com.dalreria.reader.bean.BookRecordBean
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.dao.BookChapterBeanDao
import com.dalreria.reader.dao.CollBookBeanDao
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException

object BookRepository {

    /**
     * Created on first access, so the remote client is only built once a method needs it.
     */
    val mRemoteSource: BookRemoteDataSource by lazy { BookRemoteDataSource() }

    val mLocalSource: BookLocalDataSource by lazy { BookLocalDataSource() }

    // 存储阅读记录
    fun saveRecord(recordBean: BookRecordBean) {
        synchronized(this) {
            try {
                // insertOrReplace lets the same record be saved repeatedly; any exception is
                // printed and dropped.
                mLocalSource.mBookRecordDao.insertOrReplace(recordBean)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 删除阅读记录
    fun deleteRecord(recordBean: BookRecordBean) {
        synchronized(this) {
            mLocalSource.mBookRecordDao.delete(recordBean)
        }
    }

    // 获取阅读记录
    @Synchronized
    fun getRecords(): List<BookRecordBean>? {
        try {
            // Returns null on any exception, so callers must tell null (failure) apart from an
            // empty list.
            return mLocalSource.getBookRecords()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    // 保存阅读记录
    fun saveRecords(list: List<BookRecordBean>) {
        synchronized(this) {
            mLocalSource.mBookRecordDao.insertOrReplaceInTx(list)
        }
    }

    @Synchronized
    fun findBook(id: Long): CollBookBean? {
        try {
            return mLocalSource.getCollBook(id)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    @Synchronized
    fun clearBooks() {
        mLocalSource.mCollBookDao.deleteAll()
    }

    fun saveBook(book: CollBookBean) {
        synchronized(this) {
            mLocalSource.mCollBookDao.insertOrReplace(book)
        }
    }

    // 加载章节列表：强制刷新或本地为空时从远端获取，并按解锁信息标记章节
    fun loadChapters(bookId: Long, forceClean: Boolean, justload: Boolean): List<BookChapterBean>? {
        // With forceClean, unlock info is fetched first, then the remote list. A non-empty list is
        // flagged, saved and returned at once. An empty one falls through to the remote fetch
        // below, reusing ulk. Without forceClean, the chapters come from the local table. Missing
        // unlock info or a null unlock string makes the whole call return null.
        synchronized(this) {
            var ulk: String? = null
            val chapters = if (forceClean) {
                val model = mRemoteSource.api.getUnlockInfo(bookId) ?: return null
                ulk = model.unlock
                if (ulk == null) {
                    return null
                }
                BookPrefs.instance.setUlzValue(model.unlockSize)
                val chapters2 = mRemoteSource.api.getChapterList(bookId)
                if (CoreUtils.isNotEmptyCollection(chapters2)) {
                    applyChapterLocks(ulk, chapters2!!)
                    return chapters2
                } else {
                    chapters2
                }
            } else {
                mLocalSource.mBookChapterDao.queryBuilder().where(BookChapterBeanDao.Properties.BookId.eq(bookId)).list()
            }
            if (CoreUtils.isNotEmptyCollection(chapters)) {
                // justload refreshes flags on chapters already stored locally, fetching the unlock
                // info again from the remote side.
                if (justload) {
                    val model = mRemoteSource.api.getUnlockInfo(bookId) ?: return null
                    val ulkStr = model.unlock ?: return null
                    BookPrefs.instance.setUlzValue(model.unlockSize)
                    applyChapterLocks(ulkStr, chapters!!)
                }
                return chapters
            } else {
                // ulk is still null only when forceClean was false and the local table held no
                // chapters for this book.
                if (ulk == null) {
                    val model = mRemoteSource.api.getUnlockInfo(bookId) ?: return null
                    ulk = model.unlock ?: return null
                    BookPrefs.instance.setUlzValue(model.unlockSize)
                }
                val chapters3 = mRemoteSource.api.getChapterList(bookId) ?: return null
                applyChapterLocks(ulk, chapters3)
                return chapters3
            }
        }
    }

    // 按解锁位图设置章节标记并保存
    fun applyChapterLocks(ulk: String?, chapters2: List<BookChapterBean>) {
        // Entry i of the decoded unlock value drives chapter i: a false entry gives setL(true) and
        // a true entry gives setL(false). For example, entries true, true, false over three
        // chapters give false, false, true. The whole list is then persisted.
        val check = CommonUtils.decodeBitSet(ulk)
        var i = 0
        val sz = chapters2.size
        while (i < sz) {
            chapters2[i].setL(!check[i])
            i++
        }
        saveChapters(chapters2)
    }

    fun saveChapters(chapterList: List<BookChapterBean>) {
        synchronized(this) {
            // insertOrReplaceInTx writes the whole list in one transaction, and existing rows with
            // the same key are replaced.
            mLocalSource.mSession.bookChapterBeanDao.insertOrReplaceInTx(chapterList)
        }
    }

    fun getChapter(bookId: Long, chapterId: Long): BookChapterBean? {
        try {
            // Matches both chapter id and book id; unique() throws if several rows match, and that
            // is caught and returned as null.
            return mLocalSource.mBookChapterDao.queryBuilder()
                .where(
                    BookChapterBeanDao.Properties.Id.eq(chapterId),
                    BookChapterBeanDao.Properties.BookId.eq(bookId)
                ).build().unique()
        } catch (e: Exception) {
            return null
        }
    }

    fun writeContentFile(folderName: String, fileName: String, content: String) {
        synchronized(this) {
            // The path is the cache dir, folder name, separator and file name plus ".swr" joined
            // as strings; folder "12/" and name "3" give cacheDir + "12/3.swr".
            val file = CommonUtils.ensureFile(CacheDirs.cacheDir + folderName + File.separator + fileName + ".swr")
            var writer: BufferedWriter? = null
            try {
                writer = BufferedWriter(FileWriter(file))
                writer.write(content)
                writer.flush()
            } catch (e: IOException) {
                e.printStackTrace()
                CoreUtils.closeStream(writer)
                // On a write error the partly written file is deleted, so no truncated content
                // stays in the cache.
                file.delete()
            } finally {
                CoreUtils.closeStream(writer)
            }
        }
    }

    @Synchronized
    fun deleteBook(bid: Long) {
        try {
            // Removes only the book's chapters through the local source; any exception is silently
            // ignored.
            mLocalSource.deleteChapters(bid)
        } catch (e: Exception) {
        }
    }

    fun saveBooks(books: List<CollBookBean>) {
        synchronized(this) {
            mLocalSource.saveCollBooks(books)
        }
    }

    @Synchronized
    fun getCollBooks(): List<CollBookBean> {
        try {
            val collBooks = mLocalSource.shelfBooks
            // A non-empty local shelf wins. Otherwise, or on error, the list is rebuilt from the
            // remote shelf but not saved here.
            if (CoreUtils.isNotEmptyCollection(collBooks)) {
                return collBooks!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val collBookBeans = ArrayList<CollBookBean>()
        val models = mRemoteSource.api.getShelfList()
        // A null remote response yields an empty list, never null.
        if (models != null) {
            for (model in models) {
                collBookBeans.add(CollBookBean.fromBookBean(model.book, model.customerBook))
            }
        }
        return collBookBeans
    }

    @Synchronized
    fun getCachedBooks(): List<CollBookBean>? {
        try {
            return mLocalSource.recordBooks
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    @Synchronized
    fun resetOnRecord() {
        val local = mLocalSource
        // All on-record books, not only the ten that getRecordBooks lists
        val onRecords = local.mCollBookDao.queryBuilder().where(CollBookBeanDao.Properties.OnRecord.eq(true)).list()
        if (onRecords != null) {
            for (book in onRecords) {
                // Flags are cleared in memory first, then written back in a single saveCollBooks
                // call.
                book.isOnRecord = false
            }
            local.saveCollBooks(onRecords)
        }
    }

}
