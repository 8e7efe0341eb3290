/*
 * Holds the reader's background work; each method runs on AppConfig.execute and reports back
 * through LiveData. The methods add a book to the shelf with a local record that is then sent
 * through api, write downloaded chapter contents to files, unlock chapters and rewrite their
 * stored per-chapter flag, load unlock info, and place recharge orders. saveChapters tags each
 * outcome with a request number so observers can tell which batch it answers.
 */
package com.dalreria.reader.ui.reader

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dalreria.android.core.config.AppConfig
import app.util.CommonUtils
import com.dalreria.reader.bean.BookRecordBean
import com.dalreria.reader.bean.CollBookBean
import com.dalreria.reader.bean.GoodBean
import com.dalreria.reader.bean.UnlockChapterInfoBean
import com.dalreria.reader.lib.page.TxtChapter
import com.dalreria.reader.ui.BaseBookViewModel
import com.dalreria.reader.ui.my.recharge.bean.RechargeResultBean
import app.recharge.api.RechargeApi
import com.dortadex.android.pocket.Repository.BookRepository

class ReaderViewModel : BaseBookViewModel() {
    val chaptersSaved = MutableLiveData<Any>()
    val chaptersFailed = MutableLiveData<Any>()
    val unlockInfo = MutableLiveData<UnlockChapterInfoBean>()
    val goodInfo = MutableLiveData<GoodBean>()
    val rechargeResult = MutableLiveData<RechargeResultBean>()
    private val rechargeApi by lazy {
        RechargeApi()
    }

    fun addToShelf2(collBookBean: CollBookBean) {
        AppConfig.execute {
            // Only a recommended book is added through api here, but every book is still saved
            // locally below.
            if (collBookBean.isRecommend) {
                api.addToShelf(collBookBean.id)
            }
            try {
                // recordUpdateTime copies shelfUpdateTime, so both carry one timestamp.
                collBookBean.shelfUpdateTime = System.currentTimeMillis()
                collBookBean.recordUpdateTime = collBookBean.shelfUpdateTime
                collBookBean.addShelfSource = CollBookBean.BookSource.SELF.name
                collBookBean.onRecord = true
                BookRepository.saveBook(collBookBean)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // 存储记录到本地库中
            val record = BookRecordBean(
                collBookBean.id,
                BookRecordBean.BookRecordType.ADD_RECORD.name, collBookBean.curChapterId,
                collBookBean.curChapterOffset,
                collBookBean.curChapterSerial,
                System.currentTimeMillis()
            )
            // The record is stored before the api call and deleted only when that call returns
            // true, so a failed send leaves it in the local store.
            BookRepository.saveRecord(record)
            LocalBroadcastManager.getInstance(AppConfig.getContext())
                .sendBroadcast(Intent("com.dalreria.reader.ACTION_BOOK_SHELF_CHANGE"))
            val succ = api.addReadRecord(
                collBookBean.id, collBookBean.curChapterId, collBookBean.curChapterOffset,
                collBookBean.curChapterSerial
            )
            if (succ) {
                BookRepository.deleteRecord(record)
            }
        }
    }

    // 最近一次章节下载的序号
    @Volatile var latestDownload = 0

    fun saveChapters(bookId: Long, bookChapters: List<TxtChapter>) {
        // The number is taken on the calling thread before the task is queued, so on a fresh view
        // model two calls get 1 and 2 in call order, and 2 marks the newer batch even if its task
        // finishes first.
        val download = ++latestDownload
        AppConfig.execute {
            try {
                var chapterStr = ""
                for (chapter in bookChapters) {
                    // Ids 12 and 13 build the string 12,13, and the substring below then drops the
                    // trailing comma to leave 12,13.
                    chapterStr += chapter.chapterId.toString() + ","
                }
                // With an empty list the string is empty, so substring(0, -1) throws and the catch
                // posts chaptersFailed.
                chapterStr = chapterStr.substring(0, chapterStr.length - 1)
                val chapters = api.loadChapterContent(bookId, chapterStr)
                for (item in chapters) {
                    // A null content throws here; the catch then posts chaptersFailed while
                    // chapters written earlier in the loop stay written.
                    BookRepository.writeContentFile(CommonUtils.md5(bookId.toString()).toString(), item.chapterId.toString(), item.content!!)
                }
                chaptersSaved.postValue(download)
            } catch (e: Exception) {
                e.printStackTrace()
                chaptersFailed.postValue(download)
            }
        }
    }

    fun loadGoodInfo(bookId: Long, chapterId: Long, useCredit: Boolean) {
        AppConfig.execute {
            // useCredit chooses which api call performs the unlock, and either result may be null.
            val good = if (useCredit) api.unlockChapterWithCredit(bookId, chapterId) else api.unlockChapter(bookId, chapterId)
            good?.let {
                // Bit idx of the decoded unlock value is matched to the chapter at position idx of
                // the stored list, so both must follow the same order.
                val unlockChapters = CommonUtils.decodeBitSet(good.unlock)
                val dbChapters = BookRepository.loadChapters(bookId, false, false)
                dbChapters?.let {
                    val chapterItr = it.listIterator()
                    var idx = 0
                    while (chapterItr.hasNext()) {
                        val chapter = chapterItr.next()
                        val unlocked = unlockChapters[idx]
                        // Stores the inverse of the bit: with bits 1,0, the first chapter gets l
                        // false and the second gets l true.
                        chapter.l = !unlocked
                        idx++
                    }
                    // All chapters are written back in one call after every flag is set.
                    BookRepository.saveChapters(dbChapters)
                }
            }
            // Posted even when good is null, so observers also hear of a null result.
            goodInfo.postValue(good)
        }
    }

    fun loadUnlockInfo(bookId: Long, chapterId: Long) {
        AppConfig.execute {
            val result = api.getUnlockChapterInfo(bookId, chapterId)
            unlockInfo.postValue(result)
        }
    }

    fun recharge(planId: String, payType: String) {
        AppConfig.execute {
            // Uses its own RechargeApi rather than api, and posts the result to rechargeResult as
            // returned.
            rechargeResult.postValue(rechargeApi.requestRecharge(planId, payType))
        }
    }
}
