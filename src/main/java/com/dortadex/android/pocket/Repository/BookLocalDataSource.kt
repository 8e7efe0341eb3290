/*
 * Reads and writes shelf books, chapters and reading records through the greenDAO session of the
 * AppDatabase singleton. Each DAO is created lazily from that one session on first use. Most
 * queries first call detachAll to clear the DAO's identity cache, so the entities returned reflect
 * the current database rows. The count query turns any failure into 0.
 */
package com.dortadex.android.pocket.Repository

import com.repo.core.data.source.BookDataSource
import com.dalreria.reader.bean.BookRecordBean
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.dao.BookChapterBeanDao
import com.dalreria.reader.dao.BookRecordBeanDao
import com.dalreria.reader.dao.CollBookBeanDao
import app.db2.AppDatabase

/**
 * @Desc: 本地存储数据源
 *
 */
class BookLocalDataSource : BookDataSource {
    /**
     * Obtained once on first access and shared by all DAO properties below.
     */
    val mSession by lazy {
        AppDatabase.getInstance().daoSession
    }

    val mCollBookDao by lazy {
        mSession.collBookBeanDao
    }

    val mBookChapterDao by lazy {
        mSession.bookChapterBeanDao
    }

    val mBookRecordDao by lazy {
        mSession.bookRecordBeanDao
    }

    fun getCollBook(bookId: Long): CollBookBean {
        // uniqueOrThrow throws when no row has this id.
        return mCollBookDao.apply { detachAll() }.queryBuilder().where(
            CollBookBeanDao.Properties.Id.eq(
                bookId
            )
        )
            .uniqueOrThrow()
    }

    fun getBookRecords(): MutableList<BookRecordBean>? {
        // Oldest client update first; goes through the session rather than mBookRecordDao.
        return mSession.bookRecordBeanDao.queryBuilder()
            .orderAsc(BookRecordBeanDao.Properties.ClientUpdateTime).list()
    }

    override fun getShelfBooks(): MutableList<CollBookBean>? {
        // Most recent shelf update first.
        return mCollBookDao.apply { detachAll() }
            .queryBuilder().where(CollBookBeanDao.Properties.OnShelf.eq(true))
            .orderDesc(CollBookBeanDao.Properties.ShelfUpdateTime).list()
    }

    override fun getRecordBooks(): MutableList<CollBookBean>? {
        // At most ten, newest record first; there is no detachAll here, so cached entity instances
        // may be returned.
        return mCollBookDao
            .queryBuilder().where(CollBookBeanDao.Properties.OnRecord.eq(true))
            .orderDesc(CollBookBeanDao.Properties.RecordUpdateTime).limit(10).list()
    }

    fun saveCollBooks(collBooks: List<CollBookBean>) {
        // Rows whose key already exists are replaced, all in one transaction.
        mCollBookDao.apply { detachAll() }.insertOrReplaceInTx(collBooks)
    }

    fun deleteChapters(bookId: Long) {
        mBookChapterDao.queryBuilder()
            .where(BookChapterBeanDao.Properties.BookId.eq(bookId))
            .buildDelete().executeDeleteWithoutDetachingEntities()
        // The delete skipped detaching, so clearing the cache here keeps deleted chapters from
        // being served from memory.
        mBookChapterDao.detachAll()
    }

    fun countShelfBooks(): Long {
        return try {
            mCollBookDao.apply {
                detachAll()
            }.queryBuilder().where(CollBookBeanDao.Properties.OnShelf.eq(true)).count()
        } catch (e: Exception) {
            // Any query failure is reported as an empty shelf.
            0
        }
    }
}
